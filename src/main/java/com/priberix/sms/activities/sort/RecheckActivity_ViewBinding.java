/*
 * Binds RecheckActivity's box and order inputs and its store and count labels to the layout, and
 * routes clicks on the seal and back buttons to its seal and back methods. The two buttons have no
 * fields on the activity, so their views are held here only so that unbind can remove the
 * listeners again. unbind may run only once.
 */
package com.priberix.sms.activities.sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.sms.R;

public class RecheckActivity_ViewBinding<T extends RecheckActivity> implements Unbinder {

    protected T target;

    /**
     * Held only so unbind can still reach these button views after the activity fields are
     * cleared.
     */
    private View sealView;
    private View backView;

    @UiThread
    public RecheckActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
        target.etOrder = Utils.findRequiredViewAsType(source, R.id.et_order, "field 'etOrder'", EditText.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_seal, "method 'seal'");
        sealView = view;
        // Debounced, so a quick second tap before the main looper re-enables clicks cannot seal
        // the box twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seal();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        backView = view;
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
        // A second unbind throws here, because the first one already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.etNum = null;
        target.etOrder = null;
        target.tvStore = null;
        target.tvCount = null;

        sealView.setOnClickListener(null);
        sealView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
