/*
 * Connects an AssetAllActivity to its layout: the constructor finds each required view under
 * source, stores it in the matching target field, and routes taps on the back button to
 * target.back(). unbind() reverses this by clearing those fields, detaching the click listener and
 * dropping the target, so it can run only once.
 */
package com.priberix.sms.activities.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;
import com.priberix.sms.widgets.CustomActionBar;

public class AssetAllActivity_ViewBinding<T extends AssetAllActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value is how unbind() knows the
   * bindings were already released.
   */
  protected T target;

  /**
   * Kept only so that unbind() can remove the click listener it set on this view.
   */
  private View btnBackView;

  @UiThread
  public AssetAllActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing or the view is not a CustomActionBar; the description
    // string names the field in that error.
    target.cab = Utils.findRequiredViewAsType(source, R.id.cab, "field 'cab'", CustomActionBar.class);
    target.et_assets = Utils.findRequiredViewAsType(source, R.id.et_assets, "field 'et_assets'", EditText.class);
    target.et_container = Utils.findRequiredViewAsType(source, R.id.et_container, "field 'et_container'", EditText.class);
    target.tv_warehouse_name = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_name, "field 'tv_warehouse_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    // ButterKnife's debouncing listener drops a repeat tap that arrives before the previous click
    // has been handled, so back() is not run twice for one double tap.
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
    // A second call to unbind() lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cab = null;
    target.et_assets = null;
    target.et_container = null;
    target.tv_warehouse_name = null;

    // Removing the listener also drops the anonymous class's reference to target, so the view no
    // longer keeps the activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
