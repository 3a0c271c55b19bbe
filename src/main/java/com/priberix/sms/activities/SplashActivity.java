/*
 * Shows the splash layout and broadcasts two scan-service intents, the second with
 * Scan_output_foreground set to false. After a two-second pause it opens the login screen when the
 * stored account token is empty, or the main screen otherwise, and then closes itself.
 */
package com.priberix.sms.activities;

import android.content.Intent;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.sp.AccountPreference;
import com.priberix.sms.utils.ComUtil;

/**
 * 闪屏页
 */

public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        //扫描启动
        Intent mIntent = new Intent("com.android.scanservice.scan.on");
        sendBroadcast(mIntent);

        Intent keyIntent = new Intent("com.android.scanservice.output.foreground");
        keyIntent.putExtra("Scan_output_foreground", false);
        sendBroadcast(keyIntent);

        // The pause runs on a background thread, so the UI thread is not blocked; the screen
        // switch and finish are called from that thread.
        new Thread() {
            @Override
            public void run() {
                //延迟2秒后根据登录状态跳转
                try {
                    Thread.sleep(2000);
                    if (ComUtil.isEmpty(AccountPreference.getInstance().getAccount().token)) {
                        LoginActivity.startAction(ctx);
                    } else {
                        MainActivity.startAction(ctx);
                    }
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (ComUtil.isEmpty(AccountPreference.getInstance().getAccount().token)) {
                        LoginActivity.startAction(ctx);
                    } else {
                        MainActivity.startAction(ctx);
                    }
                    finish();
                }
            }
        }.start();
    }

    @Override
    protected void initListener() {

    }
}
