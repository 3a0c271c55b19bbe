package com.priberix.sms.activities.deliver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

/**
 * Wires DeliverActivity's three click handlers. No fields are injected, so unbind only detaches
 * listeners.
 */
public class DeliverActivity_ViewBinding<T extends DeliverActivity> implements Unbinder {
  protected T target;

  private View view2131492982;

  private View view2131492983;

  private View view2131492978;

  @UiThread
  public DeliverActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_forward_deliver, "method 'forwardTake'");
    // Each bound view is kept so unbind can remove its listener.
    view2131492982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardTake();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reverse_deliver, "method 'reverseTake'");
    view2131492983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverseTake();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131492978 = view;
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
    // A second unbind call throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    view2131492982.setOnClickListener(null);
    view2131492982 = null;
    view2131492983.setOnClickListener(null);
    view2131492983 = null;
    view2131492978.setOnClickListener(null);
    view2131492978 = null;

    this.target = null;
  }
}
