/*
 * Signs a user in with an account name and an MD5 hash of the password, and can keep that hash
 * locally so the next launch logs in without retyping. The kept hash sits in spPwd, while the
 * password field shows only filler characters of the same length. Any edit to the field clears
 * spPwd, so login then hashes the typed text instead. On success it saves the account, updates
 * AccountPreference, broadcasts a login-success intent, opens MainActivity and closes itself.
 */
package com.priberix.sms.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.http.ApiCallback;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.OnResultListener;
import com.priberix.sms.model.LoginResponse;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.sp.AccountPreference;
import com.priberix.sms.sp.CommonPreference;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;

import hugo.weaving.DebugLog;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    @BindView(R.id.et_acc)
    EditText etAcc;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * MD5 hash loaded from preferences, or empty once the user edits the password field; when it
     * is non-empty, login sends it instead of hashing the field text.
     */
    private String spPwd;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        LogUtil.d(TAG, AccountPreference.getInstance().getAccount().toString());
        String acc = CommonPreference.getString("acc", "");
        spPwd = CommonPreference.getString("pwd", "");
        // Stored length of the plain password, used only to size the filler text; 0 when nothing
        // is remembered.
        int len = CommonPreference.getInt("len", 0);
        if (!ComUtil.isEmpty(acc)) {
            etAcc.setText(acc);
        }
        if (!ComUtil.isEmpty(spPwd)) {
            // Placeholder characters matching the length of the stored password
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < len; i++) {
                sb.append("0");
            }
            etPwd.setText(sb.toString());
        }
        cb.setChecked(CommonPreference.getBoolean("rememberPwd", false));
    }

    @Override
    protected void initListener() {
        etAcc.setOnFocusChangeListener(new ETOnfocusChangeListener(etAcc));
        etPwd.setOnFocusChangeListener(new ETOnfocusChangeListener(etPwd));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saved at once on each toggle, so onResponse reads the current choice from
                // preferences rather than from cb.
                CommonPreference.saveBoolean("rememberPwd", isChecked);
            }
        });
        // Any change, including typing over the filler, clears spPwd. This watcher must be
        // attached after initData fills the field; otherwise that setText would clear the stored
        // hash at once.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                spPwd = "";
            }
        });
    }


    @OnClick(R.id.btn_login)
    @DebugLog
    void login() {
        final String acc = etAcc.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and shows
        // the required-fields toast.
        if (!ComUtil.isEmpty(acc) && !ComUtil.isEmpty(pwd)) {
            StringBuffer sb = new StringBuffer();
            if (!ComUtil.isEmpty(spPwd)) {
                sb.append(spPwd);
            } else {
                sb.append(ComUtil.MD5(pwd));
            }
            showDialog("登录中....");
            LogUtil.d(TAG, "acc = " + acc);
            Call<SmsResponse<LoginResponse>> call = ApiManager.getApiService().login(acc, sb.toString(), "00");
            call.enqueue(new ApiCallback<LoginResponse>(getApplicationContext(), new OnResultListener<LoginResponse>() {
                @Override
                public void onResponse(LoginResponse data) {
                    dismissDialog();
                    CommonPreference.save("acc", acc);
                    // There are three cases. With remember on and a freshly typed password, its
                    // hash and length are saved: abc12 stores MD5(abc12) and 5, shown next time as
                    // 00000. With remember off, both values are wiped. With remember on and a
                    // reused stored hash, they are left as they are.
                    if (CommonPreference.getBoolean("rememberPwd", false) && ComUtil.isEmpty(spPwd)) {
                        CommonPreference.save("pwd", ComUtil.MD5(pwd));
                        CommonPreference.saveInt("len", pwd.length());
                    } else if (!CommonPreference.getBoolean("rememberPwd", false)) {
                        CommonPreference.save("pwd", "");
                        CommonPreference.saveInt("len", 0);
                    }
                    AccountPreference.getInstance().update(data.user);
                    LogUtil.d(TAG, "登陆发送广播开启上传");
                    // Other components can react to a finished login through this fixed action
                    // string.
                    sendBroadcast(new Intent("com.priberix.sms.action.login.success"));
                    MainActivity.startAction(ctx);
                    finish();
                }

                @Override
                public void onFailure(String result, String code) {
                    dismissDialog();
                    showToastSafe(result, Toast.LENGTH_SHORT);
                }
            }));
        } else {
            showToastSafe("账号和密码不能为空", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Turns the field it was built with blue and shows the keyboard when focus arrives; when focus
     * leaves, it restores black text and hides the keyboard.
     */
    private class ETOnfocusChangeListener implements View.OnFocusChangeListener {
        private EditText et;

        public ETOnfocusChangeListener(EditText et) {
            this.et = et;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                et.setTextColor(getResources().getColor(R.color.common_blue));
                ComUtil.isShowKeyboard(ctx, et, true);
            } else {
                et.setTextColor(getResources().getColor(android.R.color.black));
                ComUtil.isShowKeyboard(ctx, et, false);
            }
        }
    }

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(intent);
    }
}
