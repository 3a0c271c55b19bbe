/*
 * Attaches AssetActivity's two EditTexts and its back button, and detaches them later. The
 * constructor assigns etNum and etAsset from source and keeps the back view so that its debounced
 * listener, which calls back, can be cleared. unbind nulls those fields and the listener, and
 * throws if called twice because it nulls target last.
 */
package com.priberix.sms.activities.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class AssetActivity_ViewBinding<T extends AssetActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  @UiThread
  public AssetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.etAsset = Utils.findRequiredViewAsType(source, R.id.et_assetNum, "field 'etAsset'", EditText.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etNum = null;
    target.etAsset = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
