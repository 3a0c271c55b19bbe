/*
 * Binds ForwardTakeActivity's order input from the layout and sends clicks on the back button to
 * its back method. unbind clears the field, detaches the listener and drops the activity. The
 * button has no activity field, so its view is kept here for unbind to reach.
 */
package com.priberix.sms.activities.take;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class ForwardTakeActivity_ViewBinding<T extends ForwardTakeActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  @UiThread
  public ForwardTakeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtOrder = Utils.findRequiredViewAsType(source, R.id.et_order, "field 'mEtOrder'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    // The only reference to the back button view, used by unbind to remove the listener.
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
    // Fails on a second unbind, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtOrder = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
