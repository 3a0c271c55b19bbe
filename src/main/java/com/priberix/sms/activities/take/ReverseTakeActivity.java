/*
 * Screen for reverse receiving of boxes. Each box id, typed and confirmed with Enter or delivered
 * by a scanner broadcast, is sent to the server's reverseReceive call. Ids failing ComUtil.isBoxId
 * are dropped locally by clearing the field. The request runs on an io thread and its result is
 * handled on the main thread. Success gives a sound and a half-second vibration, failure a toast
 * with the server message and code, and the field is emptied in every outcome, ready for the next
 * box.
 */
package com.priberix.sms.activities.take;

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
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.ApiSubscriber;
import com.priberix.sms.http.RxResult;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReverseTakeActivity extends BaseActivity {

    private static final String TAG = "ReverseTakeActivity";
    @BindView(R.id.et_num)
    EditText mEtNum;

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, ReverseTakeActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_take_reverse;
    }

    /**
     * Only builds the receiver and filter; onResume registers it and onPause unregisters it, so
     * scans are taken only while the screen is in front.
     */
    @Override
    protected void initData() {
        mDataReceivce = new DataReceivce();
        filter = new IntentFilter();
        filter.addAction("com.android.scanservice.scancontext");
    }

    @Override
    protected void initListener() {
        // Only the key-up of Enter is handled and consumed; an empty field shows a toast, and any
        // other text goes to reverseTake.
        mEtNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int key, KeyEvent keyEvent) {
                if (key == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    String id = mEtNum.getText().toString().trim();
                    if (ComUtil.isEmpty(id)) {
                        showToastSafe("箱号不能为空", Toast.LENGTH_SHORT);
                    } else {
                        reverseTake(id);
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



    class DataReceivce extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "onReceive");
            if (intent.getAction().equals("com.android.scanservice.scancontext")) {
                //获取从广播传入的数据的key：Scan_context的值
                String message = intent.getStringExtra("Scan_context");
                // Unlike typed input, a scan is not checked for emptiness here; the text goes into
                // the field and straight to reverseTake, whose isBoxId check decides whether it is
                // sent.
                mEtNum.setText(message);
                reverseTake(message.trim());
            }
        }
    }

    private void reverseTake(String id) {
        if (!ComUtil.isBoxId(id)) {
            mEtNum.setText("");
            return;
        }

        // The loading dialog is shown in onStart and dismissed in onFinish rather than in the
        // outcome callbacks, so both success and failure paths leave that to the subscriber's
        // start and finish hooks.
        ApiManager.getApiService().reverseReceive(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(app, new RxResult<Object>() {
                    @Override
                    public void onResponse(Object data) {
                        ComUtil.playSoundSuccess(app);
                        ComUtil.Vibrate(app, 500L);
                        mEtNum.setText("");
                    }

                    @Override
                    public void onFailure(String result, String code) {
                        // For a failure with message m and code c the toast reads m(c), for
                        // example "box closed(409)" from result "box closed" and code "409".
                        showToastSafe(result + "(" + code + ")", Toast.LENGTH_SHORT);
                        mEtNum.setText("");
                    }

                    @Override
                    public void onStart() {
                        showDialog("加载中");
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                    }
                }));
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }


}
