package com.priberix.sms.http.error;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.priberix.sms.activities.LoginActivity;
import com.priberix.sms.common.SMSApp;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.sp.AccountPreference;
import com.priberix.sms.utils.log.LogUtil;

import retrofit2.Response;

/**
 * 默认错误处理
 */
public class DefaultErrorHandler<T> implements IErrorHandler<T> {
    private static final String TAG = "DefaultErrorHandler";
    private Context mContext;

    public DefaultErrorHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onHandle(Response<SmsResponse<T>> response) {
        // Only the cookie-timeout code is acted on. The stored account is cleared on every such
        // response, even while a logout dialog is already showing.
        if (response != null && response.body() != null && ErrorCode.CODE_COOKIE_TIMEOUT.equals(response.body().code)) {
            AccountPreference.getInstance().clear();
            LogUtil.d(TAG, ((SMSApp)mContext.getApplicationContext()).isLogoutDialog + " = isLogoutDialog");
            // The flag lives on the application object, so only one logout dialog appears across
            // all handlers and screens. It is set after show() and cleared only by the button
            // below.
            // The dialog is built on the newest open screen, as mContext need not be an Activity;
            // with no screen open the account is cleared and the next start leads to Login.
            if (!((SMSApp)mContext.getApplicationContext()).isLogoutDialog
                    && !((SMSApp)mContext.getApplicationContext()).activities.empty()) {
                LogUtil.d(TAG, "........您的账号已经在其他设备上登陆");
                AlertDialog.Builder builder = new AlertDialog.Builder(((SMSApp)mContext.getApplicationContext()).activities.peek());
                builder.setMessage("您的账号已经在其他设备上登陆，当前设备已退出登陆！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((SMSApp)mContext.getApplicationContext()).isLogoutDialog = false;
                        ((SMSApp)mContext.getApplicationContext()).exitAllActivity();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // mContext need not be an Activity, and starting an activity from a
                        // non-Activity context requires this flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                AlertDialog dialog = builder.create();
                // Back and outside taps are blocked, so the button is the only way out and the
                // only place the flag is reset.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                //标记Dialog已弹出，防止再次弹出
                ((SMSApp)mContext.getApplicationContext()).isLogoutDialog = true;
            }
        }

        // Returns false in every case, including after the logout path has run.
        return false;
    }
}
