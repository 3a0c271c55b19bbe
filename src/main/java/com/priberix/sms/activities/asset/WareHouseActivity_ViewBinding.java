/*
 * Assigns WareHouseActivity's action bar, warehouse input and list fields from the layout, and
 * clears them again on unbind. No click handlers are set, so nothing else needs tracking. Each
 * lookup is required, so a layout missing any of the three ids fails as soon as binding starts.
 */
package com.priberix.sms.activities.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.sms.R;
import com.priberix.sms.widgets.CustomActionBar;

public class WareHouseActivity_ViewBinding<T extends WareHouseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WareHouseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cab = Utils.findRequiredViewAsType(source, R.id.cab, "field 'cab'", CustomActionBar.class);
    target.et_ware = Utils.findRequiredViewAsType(source, R.id.et_ware, "field 'et_ware'", EditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cab = null;
    target.et_ware = null;
    target.rv = null;

    this.target = null;
  }
}
