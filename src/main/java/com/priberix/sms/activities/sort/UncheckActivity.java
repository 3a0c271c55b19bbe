/*
 * Screen for taking an order or parcel back out of a box. The user first enters a box number,
 * which the server checks. Then comes an order or parcel number, which is sent with the box number
 * to be revoked. Both fields accept typed input confirmed with Enter, and scanner broadcasts that
 * go to whichever field has focus. A successful box check moves focus to the order field and a
 * failed one clears the box field. The order field is cleared after every revoke attempt, ready
 * for the next parcel.
 */
package com.priberix.sms.activities.sort;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.http.ApiCallback;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.OnResultListener;
import com.priberix.sms.model.SealingResponse;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;

import retrofit2.Call;

public class UncheckActivity extends BaseActivity {

    private static final String TAG = "UncheckActivity";
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.et_order)
    EditText etOrder;

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, UncheckActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_uncheck;
    }

    /**
     * Creates the receiver and its filter only; registration is left to onResume and removal to
     * onPause, so scans are handled only while this screen is in front.
     */
    @Override
    protected void initData() {
        mDataReceivce = new DataReceivce();
        filter = new IntentFilter();
        filter.addAction("com.android.scanservice.scancontext");
    }

    @Override
    protected void initListener() {
        // Only the key-up of Enter is acted on and consumed by returning true; every other key
        // returns false and gets normal EditText handling.
        etNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (ComUtil.isEmpty(etNum.getText().toString().trim())) {
                        showToastSafe("箱号不能为空", Toast.LENGTH_SHORT);
                    } else {
                        verifyNum();
                    }
                    return true;
                }
                return false;
            }
        });
        etOrder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // The order field's Enter also checks the box field, since a revoke needs both
                    // numbers; the box field is tested first, so with both empty only the
                    // box-number message appears.
                    if (ComUtil.isEmpty(etNum.getText().toString().trim())) {
                        showToastSafe("箱号不能为空", Toast.LENGTH_SHORT);
                    } else if (ComUtil.isEmpty(etOrder.getText().toString().trim())) {
                        showToastSafe("订单号/包裹号不能为空", Toast.LENGTH_SHORT);
                    } else {
                        uncheck();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }


    /**
     * Both are set in initData and read by onResume and onPause.
     */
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
    }

    /**
     * Handles scanner broadcasts, reading the scanned text from the Scan_context extra. With the
     * box field focused, the scan replaces its text and starts the check at once. With the order
     * field focused, it is used only when a box number is already present; otherwise a toast asks
     * for the box number first. With neither field focused the scan is dropped.
     */
    class DataReceivce extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "onReceive");
            if (intent.getAction().equals("com.android.scanservice.scancontext")) {
                //获取从广播传入的数据的key：Scan_context的值
                String message = intent.getStringExtra("Scan_context");
                if (etNum.isFocused()) {
                    etNum.setText(message);
                    verifyNum();
                } else if (etOrder.isFocused()) {
                    if (ComUtil.isEmpty(etNum.getText().toString().trim())) {
                        showToastSafe("请先输入箱号", Toast.LENGTH_SHORT);
                    } else {
                        etOrder.setText(message);
                        uncheck();
                    }
                }
            }
        }
    }

    /**
     * Runs only while isAction is true; otherwise nothing is sent and no dialog appears. The box
     * number stays after either outcome, so several parcels can be revoked from one box, while the
     * order field is cleared each time. Only a failure shows a toast, carrying the server's
     * message.
     */
    private void uncheck() {
        if (isAction) {
            showDialog("撤销中");
            Call<SmsResponse<Object>> call = ApiManager.getApiService().revokeFromBox(etNum.getText().toString().trim(),
                    etOrder.getText().toString().trim());
            call.enqueue(new ApiCallback<>(ctx, true, new OnResultListener() {
                @Override
                public void onResponse(Object data) {
                    dismissDialog();
                    etOrder.setText("");
                }

                @Override
                public void onFailure(String result, String code) {
                    dismissDialog();
                    showToastSafe(result, Toast.LENGTH_SHORT);
                    etOrder.setText("");
                }
            }));
        }
    }

    /**
     * Guarded by isAction like uncheck. Sends the trimmed box number with two empty strings; the
     * returned SealingResponse is not read, so success alone matters.
     */
    private void verifyNum() {
        if (isAction) {
            showDialog("验证箱号");
            Call<SmsResponse<SealingResponse>> call = ApiManager.getApiService().boxValidate(etNum.getText().toString().trim(), "", "");
            call.enqueue(new ApiCallback<>(ctx, true, new OnResultListener<SealingResponse>() {
                @Override
                public void onResponse(SealingResponse data) {
                    dismissDialog();
                    // Moving focus to the order field also steers the next scanner broadcast
                    // there, because the receiver routes scans by focus.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            etOrder.requestFocus();
                        }
                    }, 200);
                }

                @Override
                public void onFailure(String result, String code) {
                    dismissDialog();
                    showToastSafe(result, Toast.LENGTH_SHORT);
                    // Clearing the box field after a failed check means a following order scan is
                    // refused with a toast until a valid box number is entered.
                    etNum.setText("");
                }
            }));
        }
    }


}
