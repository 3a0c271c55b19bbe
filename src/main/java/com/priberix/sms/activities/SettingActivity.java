/*
 * Settings screen with two rows that open the version screen and the log screen, plus a back
 * button that closes it. ButterKnife binds the rows and routes all three clicks, and the empty
 * init hooks add nothing beyond the base layout.
 */
package com.priberix.sms.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;

/**
 * 设置：版本管理、日志管理
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.rl_version)
    RelativeLayout rl_version;
    @BindView(R.id.rl_log)
    RelativeLayout rl_log;

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, SettingActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Each row handler launches its screen through that screen's own startAction, using the base
     * class context.
     */
    @OnClick(R.id.rl_version)
    void enterVersionManager() {
        VersionActivity.startAction(ctx);
    }

    @OnClick(R.id.rl_log)
    void enterLogManager() {
        LogActivity.startAction(ctx);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }
}
