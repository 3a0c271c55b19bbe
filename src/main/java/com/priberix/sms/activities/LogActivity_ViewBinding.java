/*
 * Connects the log screen's two clickable views to LogActivity. The constructor looks up ll_log
 * and tv_upload in source and sends their debounced clicks to selectLog and upload. unbind
 * detaches both listeners and drops the references; it can run only once, and a second call
 * throws.
 */
package com.priberix.sms.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class LogActivity_ViewBinding<T extends LogActivity> implements Unbinder {
  protected T target;

  private View selectLogView;

  private View uploadView;

  @UiThread
  public LogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_log, "method 'selectLog'");
    selectLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'upload'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: unbind sets it to null as its last step, so a repeated call
    // lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    selectLogView.setOnClickListener(null);
    selectLogView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;

    this.target = null;
  }
}
