/*
 * Wires a SettingActivity's views to its fields and click handlers, and undoes that wiring later.
 * The constructor looks up each required view in source and stores the two RelativeLayouts on the
 * target. It keeps every clickable view in a field and attaches debounced listeners that call
 * enterVersionManager, enterLogManager or back. unbind must be called once afterwards to clear the
 * target's fields and every listener.
 */
package com.priberix.sms.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View rlVersionView;

  private View rlLogView;

  private View btnBackView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_version, "field 'rl_version' and method 'enterVersionManager'");
    target.rl_version = Utils.castView(view, R.id.rl_version, "field 'rl_version'", RelativeLayout.class);
    rlVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterVersionManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_log, "field 'rl_log' and method 'enterLogManager'");
    target.rl_log = Utils.castView(view, R.id.rl_log, "field 'rl_log'", RelativeLayout.class);
    rlLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterLogManager();
      }
    });
    // btn_back is only given a click handler, so the target gets no field for it; the view is kept
    // here so that unbind can detach its listener.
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
    // A second unbind call reaches this throw, because the first call sets target to null as its
    // last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_version = null;
    target.rl_log = null;

    rlVersionView.setOnClickListener(null);
    rlVersionView = null;
    rlLogView.setOnClickListener(null);
    rlLogView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
