/*
 * Delivery menu screen. Its three click handlers are bound by the ButterKnife @OnClick
 * annotations. Forward delivery first refreshes the app-wide base store data and then opens
 * ForwardDeliverActivity. Reverse delivery only shows a toast, and back finishes the screen. The
 * fetched data is cached in app.mBaseDataResponse, so a later network failure can still open the
 * forward screen with the earlier copy.
 */
package com.priberix.sms.activities.deliver;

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

public class DeliverActivity extends BaseActivity {

    private static final String TAG = "DeliverActivity";

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, DeliverActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_deliver;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.ll_forward_deliver)
    void forwardDeliver() {
        loadBaseData();
    }

    /**
     * The dialog is opened before the call is queued and is closed in both callbacks, so it stays
     * up until the request succeeds or fails.
     */
    private void loadBaseData(){
        showDialog("加载门店数据中");
        Call<SmsResponse<BaseDataResponse>> call = ApiManager.getApiService().getTodayOrders("");
        call.enqueue(new ApiCallback<>(ctx, false, new OnResultListener<BaseDataResponse>() {
            @Override
            public void onResponse(BaseDataResponse data) {
                dismissDialog();
                // A null body leaves the cached app.mBaseDataResponse unchanged, and a non-null
                // one replaces it; both cases open the forward screen.
                if (data == null) {
                    LogUtil.d(TAG, "基础数据没有更新");
                    ForwardDeliverActivity.startAction(ctx);
                } else {
                    LogUtil.d(TAG, "基础数据更新");
                    app.mBaseDataResponse = data;
                    ForwardDeliverActivity.startAction(ctx);
                }
            }

            @Override
            public void onFailure(String result, String code) {
                dismissDialog();
                // When the request fails, the forward screen still opens if an earlier call cached
                // base data. Only when nothing is cached does the user get an error toast and stay
                // here.
                if (app.mBaseDataResponse != null) {
                    ForwardDeliverActivity.startAction(ctx);
                } else {
                    showToastSafe("获取门店基础资料失败，请检查网络后重试！", Toast.LENGTH_SHORT);
                }
            }
        }));
    }

    @OnClick(R.id.ll_reverse_deliver)
    void reverseDeliver() {
        showToastSafe("开发中", Toast.LENGTH_SHORT);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

}
