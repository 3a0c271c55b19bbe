/*
 * Home screen after login. It shows the account's dcName and nickname in the action bar, checks
 * for a new app version on start, and routes taps to the take, sort, deliver and asset screens,
 * settings, logout and a cache reset. The asset entry first fetches the asset list into the shared
 * app object, which clear also empties along with the other cached data. Logout clears
 * AccountPreference, broadcasts a logout-success intent and returns to LoginActivity. Back must be
 * pressed twice within two seconds to leave.
 */
package com.priberix.sms.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.activities.asset.AssetActivity;
import com.priberix.sms.activities.asset.AssetAllActivity;
import com.priberix.sms.activities.deliver.DeliverActivity;
import com.priberix.sms.activities.sort.SortActivity;
import com.priberix.sms.activities.take.TakeActivity;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.common.Constants;
import com.priberix.sms.http.ApiCallback;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.ApiSubscriber;
import com.priberix.sms.http.OnResultListener;
import com.priberix.sms.http.RxResult;
import com.priberix.sms.model.AssetsResponse;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.model.UpdateResponse;
import com.priberix.sms.sp.AccountPreference;
import com.priberix.sms.utils.log.LogUtil;
import com.priberix.sms.widgets.CustomActionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";


    @BindView(R.id.cab)
    CustomActionBar mCab;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        mCab.setMenuOneText("设置");
        mCab.setMenuOneTvVisibility(true);
        mCab.setMenuTvListener(new CustomActionBar.MenuTvListener() {
            @Override
            public void clickTvMenuOne() {
                SettingActivity.startAction(ctx);
            }
        });
        mCab.setTitle(AccountPreference.getInstance().getAccount().dcName + " " + AccountPreference.getInstance().getAccount().nickname);
        // The version check runs on every initData; a failure is ignored and the screen stays
        // usable.
        Call<SmsResponse<UpdateResponse>> call = ApiManager.getApiServiceBRTShort().version();
        call.enqueue(new ApiCallback<UpdateResponse>(ctx, new OnResultListener<UpdateResponse>() {
            @Override
            public void onResponse(final UpdateResponse data) {
                if (data.hasUpdate) {
                    // The update is forced when the server's flag equals Constants.UPDATE_FORCED;
                    // the dialog then cannot be cancelled, and both buttons close this activity.
                    final boolean forceUpdate = data.versionInfo.forcedUpdate == Constants.UPDATE_FORCED ? true : false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("发现新版本:" + data.versionInfo.versionName);
                    builder.setMessage("更新说明:\n" + data.versionInfo.info);
                    builder.setPositiveButton(forceUpdate ? "强制更新" : "更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // Hands the download path to whichever app handles a VIEW intent for
                            // that URI.
                            Uri content_url = Uri.parse(data.versionInfo.downloadPath);
                            intent.setData(content_url);
                            startActivity(intent);
                            if (forceUpdate) {
                                finish();
                            }
                        }
                    });
                    builder.setCancelable(forceUpdate ? false : true);
                    builder.setNegativeButton(forceUpdate ? "退出" : "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (forceUpdate) {
                                finish();
                            }
                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onFailure(String result, String code) {

            }
        }));
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.ll_take)
    void actionTake() {
        TakeActivity.startAction(ctx);
    }

    @OnClick(R.id.ll_sort)
    void actionSort() {
        SortActivity.startAction(ctx);
    }

    @OnClick(R.id.ll_deliver)
    void actionDeliver() {
        DeliverActivity.startAction(ctx);
    }

    @OnClick(R.id.ll_asset)
    void actionAsset() {
        getAssetList();
    }

    @OnClick(R.id.ll_asset_all)
    void actionAssetAll() {
        AssetAllActivity.startAction(ctx);
    }

    private void getAssetList() {
        // The request runs on the io scheduler and its callbacks on the main thread, so they can
        // show dialogs and start activities.
        ApiManager.getApiService().getAssets().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<AssetsResponse>(app, new RxResult<AssetsResponse>() {

            @Override
            public void onResponse(AssetsResponse data) {
                if (data != null) {
                    // An empty or missing list keeps the previously cached app.mAssetsList rather
                    // than replacing it.
                    if (data.assetsList != null && data.assetsList.size() > 0) {
                        app.mAssetsList = data.assetsList;
                    }
                }
            }

            @Override
            public void onFailure(String result, String code) {
                dismissDialog();
                showToastSafe(result + "(" + code + ")", Toast.LENGTH_SHORT);
            }

            @Override
            public void onStart() {
                showDialog("加载中");
            }

            // The asset screen is opened here, not in onResponse, so opening it does not depend on
            // the list being non-empty; it reads whatever app.mAssetsList then holds.
            @Override
            public void onFinish() {
                dismissDialog();
                AssetActivity.startAction(ctx);
            }
        }));

    }

    @OnClick(R.id.btn_logout)
    void logout() {
        showDialog("正在退出登录");
        Call<SmsResponse<Object>> call = ApiManager.getApiService().logout("00");
        call.enqueue(new ApiCallback<Object>(getApplicationContext(), new OnResultListener() {
            @Override
            public void onResponse(Object data) {
                dismissDialog();
                showToastSafe("退出成功", Toast.LENGTH_SHORT);
                // Account data is cleared only after the server accepts the logout; on failure the
                // user stays signed in on this screen.
                AccountPreference.getInstance().clear();
                LogUtil.d(TAG, "退出登陆发送广播关闭上传");
                sendBroadcast(new Intent("com.priberix.sms.action.logout.success"));
                LoginActivity.startAction(ctx);
                finish();
            }

            @Override
            public void onFailure(String result, String code) {
                dismissDialog();
                showToastSafe(result, Toast.LENGTH_SHORT);
            }
        }));
    }

    @OnClick(R.id.btn_clear)
    void clear() {
        // Sets the three app-level caches to null; app.mAssetsList is filled again by the asset
        // button.
        app.mBaseDataResponse = null;
        app.mOrderIntercepts = null;
        app.mAssetsList = null;
        showToastSafe("已清除缓存数据", Toast.LENGTH_SHORT);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A press at time t shows the hint and sets exitTime to t. A second press at t+1500 ms
            // is within 2000 ms, so scanning is switched off by broadcast and the activity
            // finishes. A press at t+2500 ms only shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent scanIntent = new Intent("com.android.scanservice.scan.off");
                sendBroadcast(scanIntent);
                finish();
            }
            // Returning true consumes the back key, so the default finish does not run on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        ctx.startActivity(intent);
    }
}
