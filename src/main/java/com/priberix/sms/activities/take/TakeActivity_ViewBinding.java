/*
 * Binds TakeActivity's three clickable views. Each view is looked up as required, and a debounced
 * click listener is attached that calls the matching forwardTake, reverseTake or back method on
 * the target. unbind detaches the listeners and drops every view and target reference, and it can
 * run only once.
 */
package com.priberix.sms.activities.take;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class TakeActivity_ViewBinding<T extends TakeActivity> implements Unbinder {
  protected T target;

  private View forwardTakeView;

  private View reverseTakeView;

  private View backView;

  @UiThread
  public TakeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the handler in that error message.
    view = Utils.findRequiredView(source, R.id.ll_forward_take, "method 'forwardTake'");
    forwardTakeView = view;
    // Butter Knife's debouncing listener filters out rapid repeat clicks, so a double tap does not
    // open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardTake();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reverse_take, "method 'reverseTake'");
    reverseTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverseTake();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listeners removes the anonymous classes' captured reference to the activity, so
    // the views no longer keep it reachable.
    forwardTakeView.setOnClickListener(null);
    forwardTakeView = null;
    reverseTakeView.setOnClickListener(null);
    reverseTakeView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
