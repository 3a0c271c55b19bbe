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

/**
 * 默认错误处理
 */
public class DefaultRxErrorHandler<T> implements IRxErrorHandler<T> {
    private static final String TAG = "DefaultRxErrorHandler";
    private Context mContext;

    public DefaultRxErrorHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onHandle(SmsResponse<T> response) {
        // Same logout flow as DefaultErrorHandler, but it checks the already-unwrapped body.
        if (response != null && ErrorCode.CODE_COOKIE_TIMEOUT.equals(response.code)) {
            AccountPreference.getInstance().clear();
            LogUtil.d(TAG, ((SMSApp)mContext.getApplicationContext()).isLogoutDialog + " = isLogoutDialog");
            // The application-wide flag keeps one logout dialog at a time. It is set after show()
            // and cleared only when the button is pressed.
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
                        // Required because mContext may be a non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                AlertDialog dialog = builder.create();
                // The dialog cannot be cancelled, so the flag is always reset through the button.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                //标记Dialog已弹出，防止再次弹出
                ((SMSApp)mContext.getApplicationContext()).isLogoutDialog = true;
            }
        }

        // Returns false whether or not the timeout was handled.
        return false;
    }
}
