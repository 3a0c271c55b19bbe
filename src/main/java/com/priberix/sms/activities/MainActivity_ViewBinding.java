/*
 * Binds MainActivity's layout. The constructor assigns the action bar to mCab and gives seven
 * clickable views debounced listeners that call the matching action method on target. It keeps
 * each view so unbind can detach it. unbind nulls mCab, removes every listener and clears target,
 * after which another call throws.
 */
package com.priberix.sms.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;
import com.priberix.sms.widgets.CustomActionBar;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value here is how a repeated
   * unbind is detected.
   */
  protected T target;

  private View takeView;

  private View sortView;

  private View deliverView;

  private View assetView;

  private View assetAllView;

  private View logoutView;

  private View clearView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looks up the view by id and casts it to CustomActionBar; the description string names the
    // field in the error raised when the id is missing or the view has another type.
    target.mCab = Utils.findRequiredViewAsType(source, R.id.cab, "field 'mCab'", CustomActionBar.class);
    view = Utils.findRequiredView(source, R.id.ll_take, "method 'actionTake'");
    takeView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionTake();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'actionSort'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deliver, "method 'actionDeliver'");
    deliverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionDeliver();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_asset, "method 'actionAsset'");
    assetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_asset_all, "method 'actionAssetAll'");
    assetAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionAssetAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'clear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // mCab is cleared so the activity no longer holds the bound view after unbinding.
    target.mCab = null;

    takeView.setOnClickListener(null);
    takeView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    deliverView.setOnClickListener(null);
    deliverView = null;
    assetView.setOnClickListener(null);
    assetView = null;
    assetAllView.setOnClickListener(null);
    assetAllView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
