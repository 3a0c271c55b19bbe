/*
 * Shows the entry screen for taking goods, with separate forward and reverse take actions and a
 * back button. Forward take first checks the network. When offline, it asks the user whether to
 * continue in offline mode. When online, it fetches the intercept order list into
 * SMSApp.mOrderIntercepts under a progress dialog and opens ForwardTakeActivity from onFinish
 * rather than onResponse. Reverse take opens its screen directly.
 */
package com.priberix.sms.activities.take;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.ApiSubscriber;
import com.priberix.sms.http.RxResult;
import com.priberix.sms.model.OrderInterceptResponse;
import com.priberix.sms.utils.ComUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TakeActivity extends BaseActivity {
    private static final String TAG = "TakeActivity";

    /**
     * Opens this screen from any context with a bare intent that carries no extras.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, TakeActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_take;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.ll_forward_take)
    void forwardTake() {
        // In offline mode, confirming opens ForwardTakeActivity without fetching, so
        // app.mOrderIntercepts keeps its previous value, which is null if no fetch has succeeded
        // yet.
        if (!ComUtil.isNetworkAvailable(ctx)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ForwardTakeActivity.startAction(ctx);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // 创建对话框
            AlertDialog dialog = builder.create();
            dialog.setMessage("当前网络不可用，是否进入离线模式！");
            // With both cancel paths disabled, the dialog can only be closed through one of the
            // two buttons.
            dialog.setCancelable(false); //禁止取消
            dialog.setCanceledOnTouchOutside(false); // 禁止点击对话框之外的界面取消对话框
            dialog.show();
        } else {
            // The request runs on the IO scheduler and the callbacks run on the main thread,
            // because they show and dismiss dialogs and start an activity.
            ApiManager.getApiService().getInterceptOrders()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<>(app, new RxResult<OrderInterceptResponse>() {
                        @Override
                        public void onResponse(OrderInterceptResponse data) {
                            // If the response or its list is null, the previously stored list
                            // stays in place. A non-null but empty list does replace it.
                            if (null != data && null != data.interceptOrders) {
                                app.mOrderIntercepts = data.interceptOrders;
                            }

                        }

                        // Failure needs no handling here, since the progress dialog is dismissed
                        // in onFinish and navigation happens there too.
                        @Override
                        public void onFailure(String result, String code) {
                        }

                        @Override
                        public void onStart() {
                            showDialog("加载中");
                        }

                        @Override
                        public void onFinish() {
                            // The progress dialog is dismissed before the next screen starts, so
                            // it does not remain attached to this activity's window.
                            dismissDialog();
                            ForwardTakeActivity.startAction(ctx);
                        }
                    }));
        }

    }

    @OnClick(R.id.ll_reverse_take)
    void reverseTake() {
        ReverseTakeActivity.startAction(ctx);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }
}
