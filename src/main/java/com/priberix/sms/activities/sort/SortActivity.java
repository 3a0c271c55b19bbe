/*
 * Screen with three actions: a back button that closes it, a row that opens UncheckActivity, and a
 * row that refreshes the shared base data before opening RecheckActivity. The refresh runs through
 * loadBaseData. It stores any returned data on the app object and moves on to the recheck screen.
 * If the request fails, it still moves on when earlier data is held, and otherwise stays here and
 * shows a toast.
 */
package com.priberix.sms.activities.sort;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.http.ApiCallback;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.OnResultListener;
import com.priberix.sms.model.BaseDataResponse;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.utils.log.LogUtil;

import retrofit2.Call;

public class SortActivity extends BaseActivity {

    private static final String TAG = "SortActivity";

    /**
     * Starts this screen from any Context; the Intent carries no extras, so the screen needs no
     * input from its caller.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, SortActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sort;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.ll_backout)
    void backout() {
        UncheckActivity.startAction(ctx);
    }

    @OnClick(R.id.ll_recheck)
    void recheck() {
        loadBaseData();
    }

    /**
     * A progress dialog is shown before the request and dismissed first thing in each callback, so
     * it does not outlive the result.
     */
    private void loadBaseData() {
        showDialog("加载门店数据中");
        Call<SmsResponse<BaseDataResponse>> call = ApiManager.getApiService().getTodayOrders("");
        call.enqueue(new ApiCallback<BaseDataResponse>(ctx, false, new OnResultListener<BaseDataResponse>() {
            @Override
            public void onResponse(BaseDataResponse data) {
                dismissDialog();
                // A null result leaves app.mBaseDataResponse untouched and still opens the recheck
                // screen, which then works with whatever data was held before.
                if (data == null) {
                    LogUtil.d(TAG, "基础数据没有更新");
                    RecheckActivity.startAction(ctx);
                } else {
                    LogUtil.d(TAG, "基础数据更新");
                    app.mBaseDataResponse = data;
                    RecheckActivity.startAction(ctx);
                }
            }

            @Override
            public void onFailure(String result, String code) {
                dismissDialog();
                //本地已有基础数据时仍进入复核页面
                if (app.mBaseDataResponse != null) {
                    RecheckActivity.startAction(ctx);
                } else {
                    showToastSafe("获取门店基础资料失败，请检查网络后重试！", Toast.LENGTH_SHORT);
                }
            }
        }));
    }
}
