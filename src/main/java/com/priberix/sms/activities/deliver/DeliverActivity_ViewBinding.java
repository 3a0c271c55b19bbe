/*
 * Connects a DeliverActivity's three clickable views to its forwardDeliver(), reverseDeliver() and
 * back() methods through debouncing click listeners. The constructor looks up each view by id and
 * keeps it in a field. unbind() detaches the three listeners and clears the target, so a second
 * call throws.
 */
package com.priberix.sms.activities.deliver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class DeliverActivity_ViewBinding<T extends DeliverActivity> implements Unbinder {
  protected T target;

  /**
   * Each view is stored only so that unbind() can remove the listener that was set on it.
   */
  private View forwardDeliverView;

  private View reverseDeliverView;

  private View btnBackView;

  @UiThread
  public DeliverActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in source, naming the bound method in the error
    // through the description string.
    view = Utils.findRequiredView(source, R.id.ll_forward_deliver, "method 'forwardDeliver'");
    forwardDeliverView = view;
    // Each listener calls the target method directly, which works because those methods are
    // package-private in the same package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardDeliver();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reverse_deliver, "method 'reverseDeliver'");
    reverseDeliverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverseDeliver();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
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
    // A null target means unbind() already ran, so repeat calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // There are no view fields on the target to clear, so unbinding only detaches listeners, which
    // releases their references to target.
    forwardDeliverView.setOnClickListener(null);
    forwardDeliverView = null;
    reverseDeliverView.setOnClickListener(null);
    reverseDeliverView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
