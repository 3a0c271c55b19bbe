/*
 * Fills UncheckActivity's two EditText fields from the layout and wires its back button to back();
 * unbind reverses both. Each field lookup is typed, so a view of another class under that id fails
 * at bind time rather than later inside the activity.
 */
package com.priberix.sms.activities.sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

/**
 * Butterknife自动生成代码插件生成的代码，
 * 使用View.findViewById绑定各种View
 */
public class UncheckActivity_ViewBinding<T extends UncheckActivity> implements Unbinder {

    protected T target;

    private View btnBackView;

    @UiThread
    public UncheckActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        target.etNum = Utils.findRequiredViewAsType(source,
                R.id.et_num, "field 'etNum'", EditText.class);

        target.etOrder = Utils.findRequiredViewAsType(source,
                R.id.et_order, "field 'etOrder'", EditText.class);

        // Only the back button gets a listener here; the two fields are driven by key listeners
        // and the receiver set up in the activity itself.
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // After unbind the activity's etNum and etOrder are null, so its key listeners and scan
        // receiver must not run past this point.
        target.etNum = null;
        target.etOrder = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;

        this.target = null;
    }
}
