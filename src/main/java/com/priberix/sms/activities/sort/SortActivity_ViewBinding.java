package com.priberix.sms.activities.sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

/**
 * Butterknife自动生成代码插件生成的代码，
 * 使用View.findViewById绑定各种View
 */
public class SortActivity_ViewBinding<T extends SortActivity> implements Unbinder {

    protected T target;

    private View view2131492978;
    private View view2131493008;
    private View view2131493007;

    @UiThread
    public SortActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        view2131492978 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_backout, "method 'backout'");
        view2131493008 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backout();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_recheck, "method 'recheck'");
        view2131493007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recheck();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        view2131492978.setOnClickListener(null);
        view2131492978 = null;
        view2131493008.setOnClickListener(null);
        view2131493008 = null;
        view2131493007.setOnClickListener(null);
        view2131493007 = null;

        this.target = null;
    }
}
