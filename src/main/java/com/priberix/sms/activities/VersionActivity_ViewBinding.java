/*
 * Binds VersionActivity's version text and update button to the layout, and routes clicks on the
 * update and back buttons to its update and back methods; unbind reverses all of this. The back
 * button has only a click handler and no activity field, so its view is held here and nowhere
 * else.
 */
package com.priberix.sms.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class VersionActivity_ViewBinding<T extends VersionActivity> implements Unbinder {
  protected T target;

  /**
   * The stored views let unbind detach listeners without relying on the target fields, which it
   * nulls first.
   */
  private View btnUpdateView;

  private View btnBackView;

  @UiThread
  public VersionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'update'");
    target.btn_update = Utils.castView(view, R.id.btn_update, "field 'btn_update'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    // If the layout lacks btn_back, this lookup fails at bind time with a message naming method
    // 'back'.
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
    // Calling unbind twice lands here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_version = null;
    target.btn_update = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
