/*
 * Shows the installed app version and asks the server whether an update exists. initData fills the
 * version label and calls updateVersion, whose callback stores the response in mUpdateResponse and
 * isUpdate and sets the update button's text, colour and enabled state. A click on the button
 * reads that stored response to build a dialog that opens downloadPath in a viewer, or re-runs the
 * query when no update was flagged. When the version record marks the update as forced, the dialog
 * cannot be cancelled and both of its buttons close the activity.
 */
package com.priberix.sms.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.common.Constants;
import com.priberix.sms.http.ApiCallback;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.OnResultListener;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.model.UpdateResponse;
import com.priberix.sms.utils.ComUtil;

import retrofit2.Call;

/**
 * 检测版本更新
 */

public class VersionActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.btn_update)
    Button btn_update;
    /**
     * Stays false until a response arrives with hasUpdate set, so a click before any successful
     * query re-queries instead of reading mUpdateResponse.
     */
    private boolean isUpdate = false;

    private UpdateResponse mUpdateResponse;

    public static void startAction(Context ctx) {
        Intent mIntent = new Intent(ctx, VersionActivity.class);
        ctx.startActivity(mIntent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_version;
    }

    @Override
    protected void initData() {
        tv_version.setText("当前版本：" + ComUtil.getAppVersion(ctx));
        updateVersion();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 版本升级查询
     */
    private void updateVersion() {
        showDialog("加载中");
        Call<SmsResponse<UpdateResponse>> call = ApiManager.getApiServiceBRTShort().version();
        call.enqueue(new ApiCallback<>(ctx, new OnResultListener<UpdateResponse>() {
            @Override
            public void onResponse(final UpdateResponse data) {
                dismissDialog();
                mUpdateResponse = data;
                isUpdate = data.hasUpdate;
                if (data.hasUpdate) {
                    btn_update.setEnabled(true);
                    btn_update.setText("升级到最新版本");
                    btn_update.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    btn_update.setEnabled(false);
                    btn_update.setText("已经更新到最新版本");
                    btn_update.setTextColor(getResources().getColor(android.R.color.darker_gray));
                }
            }

            @Override
            public void onFailure(String result, String code) {
                // On failure isUpdate, mUpdateResponse and the button keep their previous state;
                // the toast shows the message followed by the code in brackets.
                dismissDialog();
                showToastSafe(result + "(" + code + ")", Toast.LENGTH_SHORT);
            }
        }));
    }

    @OnClick(R.id.btn_update)
    void update() {
        if (isUpdate) {
            // Forced only when forcedUpdate equals Constants.UPDATE_FORCED; the flag is final so
            // the dialog listeners below can read it.
            final boolean isForce = mUpdateResponse.versionInfo.forcedUpdate == Constants.UPDATE_FORCED;//是否强制更新

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("发现新版本:" + mUpdateResponse.versionInfo.versionName);
            builder.setMessage("更新说明:\n" + mUpdateResponse.versionInfo.info);
            builder.setPositiveButton(isForce ? "强制更新" : "更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // With no download path a toast is shown instead, and the activity stays open
                    // even for a forced update.
                    if (mUpdateResponse.versionInfo != null && !TextUtils.isEmpty(mUpdateResponse.versionInfo.downloadPath)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(mUpdateResponse.versionInfo.downloadPath);
                        intent.setData(content_url);
                        startActivity(intent);
                        // For a forced update this activity is closed once the viewer has been
                        // started.
                        if (isForce) {
                            finish();
                        }
                    } else {
                        showToastSafe("升级连接不存在，请联系管理员", Toast.LENGTH_SHORT);
                    }
                }
            });
            // A forced dialog ignores back presses and outside taps, leaving its two buttons as
            // the only way out, and both of them finish the activity.
            builder.setCancelable(isForce ? false : true);
            builder.setNegativeButton(isForce ? "退出" : "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (isForce) {
                        finish();
                    }
                }
            });
            builder.show();
        } else {
            // With no update flagged, the click re-runs the server query.
            updateVersion();
        }
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }
}
