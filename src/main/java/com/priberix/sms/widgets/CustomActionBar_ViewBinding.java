/*
 * Looks up each child view of a CustomActionBar by id in the given source view and stores it in
 * the bar's fields. It also attaches click listeners that call back, clickMenuOne and
 * clickTvMenuOne. The views that carry listeners are kept here as well, so that unbind can detach
 * them. unbind clears every field it set, and calling it a second time throws.
 */
package com.priberix.sms.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class CustomActionBar_ViewBinding<T extends CustomActionBar> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View iconBackView;

  private View iconMenuOneView;

  private View tvMenuOneView;

  @UiThread
  public CustomActionBar_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewRoot = Utils.findRequiredView(source, R.id.rootView, "field 'viewRoot'");
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'ivback' and method 'back'");
    target.ivback = view;
    iconBackView = view;
    // The debouncing listener ignores clicks that follow too quickly, so a fast double tap calls
    // back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewMenu = Utils.findRequiredView(source, R.id.view_menu, "field 'viewMenu'");
    target.viewMenuOne = Utils.findRequiredView(source, R.id.view_menu_one, "field 'viewMenuOne'");
    view = Utils.findRequiredView(source, R.id.icon_menu_one, "field 'iconMenuOne' and method 'clickMenuOne'");
    // castView throws if the view found is not an ImageView, and names the field in its message.
    target.iconMenuOne = Utils.castView(view, R.id.icon_menu_one, "field 'iconMenuOne'", ImageView.class);
    iconMenuOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_one, "field 'tvMenuOne' and method 'clickTvMenuOne'");
    target.tvMenuOne = Utils.castView(view, R.id.tv_menu_one, "field 'tvMenuOne'", TextView.class);
    tvMenuOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvMenuOne();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewRoot = null;
    target.ivback = null;
    target.tvTitle = null;
    target.viewMenu = null;
    target.viewMenuOne = null;
    target.iconMenuOne = null;
    target.tvMenuOne = null;

    // The anonymous listeners capture target, so detaching them removes the views' references to
    // the bar.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
    iconMenuOneView.setOnClickListener(null);
    iconMenuOneView = null;
    tvMenuOneView.setOnClickListener(null);
    tvMenuOneView = null;

    this.target = null;
  }
}
