/*
 * Connects the three clickable views of SortActivity's layout to its back, backout and recheck
 * methods, and undoes that on unbind. The constructor looks up each view by id in the source view
 * and keeps it in a field. It then sets a debouncing click listener that forwards to the target.
 * unbind clears those listeners and fields and drops the target.
 */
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

    private View btnBackView;
    private View backoutView;
    private View recheckView;

    @UiThread
    public SortActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        // findRequiredView fails when the id is missing from the layout; the description string
        // names the bound method for that error message.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_backout, "method 'backout'");
        backoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backout();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_recheck, "method 'recheck'");
        recheckView = view;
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
        // A second unbind finds target null and throws, so each binding can be released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Removing the listeners stops later clicks from calling back into the activity through
        // target after it has been released.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        backoutView.setOnClickListener(null);
        backoutView = null;
        recheckView.setOnClickListener(null);
        recheckView = null;

        this.target = null;
    }
}
