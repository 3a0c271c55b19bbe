/*
 * Base class for the app's screens. onCreate pushes the activity onto SMSApp's activity stack and
 * records the UI thread id. It then sets the subclass layout, binds views, and calls initData
 * followed by initListener. A scanner broadcast receiver is registered in onResume and removed in
 * onPause, and it forwards the scanned text to the scanResult hook. Toast helpers post to a
 * main-thread Handler when called off the UI thread. The progress dialog helpers toggle isAction.
 */
package com.priberix.sms.common;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    protected SMSApp app;

    /**
     * Compared with the caller's thread id in showToastSafe to decide between showing the toast
     * directly and posting it.
     */
    protected long mUIThreadId;

    protected Intent mIntent;

    protected Context ctx;

    private ProgressDialog progressDialog;

    /**
     * Cleared when showDialog shows the progress dialog and set back to true when dismissDialog
     * removes it.
     */
    protected boolean isAction = true;

    private DataReceivce mDataReceivce;

    private IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComUtil.setStatusBar(this.getWindow(), this);

        app = (SMSApp) getApplication();
        // Removed again in onDestroy. SMSApp.exitAllActivity pops this stack to finish every open
        // screen.
        app.activities.push(this);

        mUIThreadId = android.os.Process.myTid();
        ctx = this;
        mIntent = getIntent();
        // The layout must be set before ButterKnife.bind, and binding happens before initData, so
        // subclasses can use bound views in both init hooks.
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
        initData();
        initListener();

        // The receiver and filter are created once here and reused for every onResume/onPause
        // registration pair.
        mDataReceivce = new DataReceivce();
        filter = new IntentFilter();
        filter.addAction("com.android.scanservice.scancontext");
    }

    protected abstract int getLayoutRes();

    protected abstract void initData();

    protected abstract void initListener();

    protected void refreshData(int type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registering in onResume and unregistering in onPause means only the foreground activity
        // receives scan broadcasts.
        registerReceiver(mDataReceivce, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mDataReceivce != null) {
            unregisterReceiver(mDataReceivce);
        }
    }

    class DataReceivce extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "onReceive");
            if (intent.getAction().equals("com.android.scanservice.scancontext")) {
                String result = intent.getStringExtra("Scan_context");
                scanResult(result);
            }
        }

    }

    /**
     * Empty hook that subclasses override to handle scanned text. The value is null if the
     * broadcast lacks the Scan_context extra.
     */
    protected void scanResult(String result) {

    }

    public void showToastSafe(int resId, int duration) {
        if (android.os.Process.myTid() == mUIThreadId)
            Toast.makeText(getBaseContext(), resId, duration).show();
        else
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), resId, duration)
                            .show();
                }
            });
    }


    public void showToastSafe(final CharSequence text, final int duration) {
        if (android.os.Process.myTid() == mUIThreadId)
            Toast.makeText(getBaseContext(), text, duration).show();
        else
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), text, duration)
                            .show();
                }
            });
    }

    public boolean post(Runnable run) {
        return mHandler.post(run);
    }

    public boolean postDelayed(Runnable run, long delayMillis) {
        return mHandler.postDelayed(run, delayMillis);
    }

    public void removeCallbacks(Runnable run) {
        mHandler.removeCallbacks(run);
    }

    /**
     * Handler's no-argument constructor binds to the looper of the constructing thread, which is
     * the main thread for activities the system creates.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    protected void onHandleMessage(Message msg) {

    }

    public void showDialog(String strHint) {
        // Does nothing while the activity is finishing, so no dialog is shown on a window that is
        // being torn down.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ctx);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            // A second call while the dialog is showing is ignored, message included. For example,
            // showDialog("A") then showDialog("B") keeps "A".
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setMessage(strHint);
                isAction = false;
            }
        }
    }

    public void dismissDialog() {
        if (!isFinishing()) {
            if (null != progressDialog) {
                progressDialog.dismiss();
                // Nulling the field makes the next showDialog build a new dialog instead of
                // reusing a dismissed one.
                progressDialog = null;
                isAction = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cleanup is needed because dismissDialog does nothing once the activity is
        // finishing, so a dialog still showing at that point would be left open.
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        app.activities.remove(this);
    }

}
