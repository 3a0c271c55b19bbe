/*
 * Binds ForwardDeliverActivity's action bar and its two text inputs, and turns clicks on the back
 * icon into calls to its back method. The icon has no field on the activity, so the binding keeps
 * its own reference to remove the listener in unbind.
 */
package com.priberix.sms.activities.deliver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;
import com.priberix.sms.widgets.CustomActionBar;

public class ForwardDeliverActivity_ViewBinding<T extends ForwardDeliverActivity> implements Unbinder {
  protected T target;

  /**
   * The only holder of the back icon view; unbind needs it to clear the click listener.
   */
  private View ivBackView;

  @UiThread
  public ForwardDeliverActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cab = Utils.findRequiredViewAsType(source, R.id.cab, "field 'cab'", CustomActionBar.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    // Debounced, so a tap that arrives before clicks are re-enabled on the main looper is dropped
    // instead of calling back twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cab = null;
    target.etDes = null;
    target.etNum = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
