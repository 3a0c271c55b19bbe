/*
 * Screen for recording forward takes of parcels, keeping each accepted parcel id in a local table.
 * Ids come from the order field's Enter key or from scanner broadcasts, and all go through
 * takeOffline. It checks the id format and shows a blocking warning when the id's leading number
 * is in the app-wide list of intercepted orders. It then saves the id if it is not yet stored and
 * plays a success sound. A repeating handler task refreshes the intercept list from the server
 * until onDestroy removes it.
 */
package com.priberix.sms.activities.take;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.common.Constants;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.ApiSubscriber;
import com.priberix.sms.http.RxResult;
import com.priberix.sms.model.OrderInterceptResponse;
import com.priberix.sms.model.db.GoodsTakeDBModel;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForwardTakeActivity extends BaseActivity {

    private static final String TAG = "ForwardTakeActivity";
    @BindView(R.id.et_order)
    EditText mEtOrder;
    private Handler handler = new Handler();
    /**
     * Reposts itself after each run, so a single post keeps the refresh going every
     * Constants.TIMER milliseconds until onDestroy removes the callback.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //每个15分钟自动获取一次拦截件订单
            timerTask();
            handler.postDelayed(this, Constants.TIMER);
        }
    };

    /**
     * Replaces app.mOrderIntercepts only when the response and its list are both non-null; a
     * failed or empty reply keeps the previous list, which isInterceptsOrder goes on using.
     */
    private void timerTask() {
        ApiManager.getApiService().getInterceptOrders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(app, new RxResult<OrderInterceptResponse>() {
                    @Override
                    public void onResponse(OrderInterceptResponse data) {
                        if (data != null && data.interceptOrders != null) {
                            app.mOrderIntercepts = data.interceptOrders;
                        }
                    }
                    @Override
                    public void onFailure(String result, String code) {}


                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, ForwardTakeActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_take_forward;
    }

    @Override
    protected void initData() {
        mDataReceivce = new DataReceivce();
        filter = new IntentFilter();
        filter.addAction("com.android.scanservice.scancontext");
        // The first refresh comes one full interval after the screen opens, not at once; until
        // then isInterceptsOrder uses whatever list the app already holds.
        handler.postDelayed(runnable, Constants.TIMER);
    }

    @Override
    protected void initListener() {
        // Only the key-up of Enter is handled and consumed; empty text shows a toast, and any
        // other text goes to takeOffline.
        mEtOrder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int key, KeyEvent keyEvent) {
                LogUtil.d(TAG, "key = " + key);
                if (key == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    LogUtil.d(TAG, "initListener onKey");
                    String orderNum = mEtOrder.getText().toString().trim();
                    if (ComUtil.isEmpty(orderNum)) {
                        showToastSafe("订单号/包裹号不能为空", Toast.LENGTH_SHORT);
                    } else {
                        takeOffline(orderNum);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private IntentFilter filter;
    private DataReceivce mDataReceivce;

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mDataReceivce, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDataReceivce != null) {
            unregisterReceiver(mDataReceivce);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }


    /**
     * Most recent intercept warning, or null before the first one; the receiver checks it to
     * ignore scans while a warning is on screen.
     */
    private AlertDialog dialog;

    class DataReceivce extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "onReceive");
            if (intent.getAction().equals("com.android.scanservice.scancontext")) {
                //获取从广播传入的数据的key：Scan_context的值
                String message = intent.getStringExtra("Scan_context");
                // Scans arriving while the intercept warning is showing are dropped, not queued,
                // so the parcel must be scanned again after the warning is confirmed.
                if (dialog == null || !dialog.isShowing()) {
                    takeOffline(message.trim());
                }
            }
        }
    }

    private void takeOffline(String packageId) {
        // Ids failing ComUtil.isPackageId are ignored without feedback: no toast, no save, no
        // sound, and the field is left as it was.
        if (ComUtil.isPackageId(packageId)) {
            // The warning does not stop the take; after the dialog is shown the parcel is still
            // saved and the success sound played.
            if (isInterceptsOrder(packageId)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog = builder.create();
                dialog.setMessage("该订单是拦截订单！");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            // The id is shown and then cleared a few lines later in the same call, so the field
            // ends empty after every accepted id.
            mEtOrder.setText(packageId.trim());
            GoodsTakeDBModel goodsTakeDBModel = new GoodsTakeDBModel();
            goodsTakeDBModel.setPackageId(packageId);
            goodsTakeDBModel.setTime(System.currentTimeMillis());
            // isSave only decides whether the save is logged; the success sound plays whether or
            // not a row was written.
            boolean isSave = goodsTakeDBModel.saveIfNotExist("packageId = ?", packageId);
            if (isSave) {
                LogUtil.d(TAG, "扫码 " + goodsTakeDBModel.toString() + " 已存入数据库");
            }
            ComUtil.playSoundSuccess(ctx);
            mEtOrder.setText("");
        }
    }


    /**
     * 判断某个订单是否是拦截订单
     * @param packageId 包裹号
     */
    private boolean isInterceptsOrder(String packageId) {
        // Only the part before the first '-' is compared, as a long: for 12345-2 the lookup uses
        // 12345. A non-numeric prefix is logged and counted as not intercepted, as is any id when
        // the intercept list is null.
        boolean contain = false;
        if (app.mOrderIntercepts != null) {
            try {
                long longNum = Long.parseLong(packageId.split("-")[0]);
                contain = app.mOrderIntercepts.contains(longNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "扫描包裹格式化Long错误 " + packageId);
            }
        }
        return contain;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }
}
