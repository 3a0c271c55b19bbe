/*
 * Runs a two-step scan-to-deliver screen: the operator first enters or scans a destination store,
 * then scans box or package numbers, and each number is checked against store data held on the app
 * object. Scans come in two ways: a barcode broadcast caught by DataReceivce, or the Enter key in
 * either field, and the focused field decides which step runs. Numbers the local data can decide
 * are recorded locally through GoodsDeliverDBModel. Other numbers go to the server through
 * deliver. A self-repeating timer refreshes the store data while the screen exists, and the menu
 * button forces a refresh that also clears the chosen store.
 */
package com.priberix.sms.activities.deliver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.common.Constants;
import com.priberix.sms.http.ApiCallback;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.OnResultListener;
import com.priberix.sms.http.error.ErrorCode;
import com.priberix.sms.model.BaseDataResponse;
import com.priberix.sms.model.GoodsDeliverSuccessResponse;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.model.StoreResponse;
import com.priberix.sms.model.db.GoodsDeliverDBModel;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;
import com.priberix.sms.widgets.CustomActionBar;

import java.util.HashMap;

import retrofit2.Call;

public class ForwardDeliverActivity extends BaseActivity {


    @BindView(R.id.cab)
    CustomActionBar cab;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.et_num)
    EditText etNum;
    private static final String TAG = "ForwardDeliverActivity";
    /**
     * Created in initData and registered only while the screen is resumed, so scans arriving while
     * paused are not handled.
     */
    private DataReceivce mDataReceivce;
    private IntentFilter filter;
    private StoreResponse mStoreInfo;
    /**
     * Holds only the store-mismatch dialog built in deliverOffline; the receiver checks it to
     * ignore scans while that dialog is open.
     */
    private AlertDialog dialog;
    private Handler handler = new Handler();
    /**
     * Refreshes the base data, then schedules itself again every Constants.TIMER, so polling
     * continues until onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadBaseDataByTask();
            handler.postDelayed(this, Constants.TIMER);
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_deliver_forward;
    }

    @Override
    protected void initData() {
        mDataReceivce = new DataReceivce();
        filter = new IntentFilter();
        filter.addAction("com.android.scanservice.scancontext");
        // The first poll runs one Constants.TIMER after start, not at once, so until then the
        // screen works on whatever base data the app already holds.
        handler.postDelayed(runnable, Constants.TIMER);
    }

    @Override
    protected void initListener() {
        cab.setMenuOneVisibility(true);
        cab.setMenuListener(new CustomActionBar.MenuListener() {
            @Override
            public void clickMenuOne() {
                loadBaseData();
            }
        });
        etDes.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.d(TAG, "keyCode =" + keyCode + " keyAction = " + event.getAction());
                // Acts only on key release, so one Enter press triggers one lookup; the matching
                // key-down returns false and is left to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    LogUtil.d(TAG, "etDes KEYCODE_ENTER && ACTION_UP");
                    if (ComUtil.isEmpty(etDes.getText().toString().trim())) {
                        showToastSafe("目的地输入不能为空", Toast.LENGTH_SHORT);
                    } else {
                        queryDesOffline();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        etNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    LogUtil.d(TAG, "输入内容 = " + etNum.getText().toString().trim());
                    if (ComUtil.isEmpty(etNum.getText().toString().trim())) {
                        showToastSafe("箱号/包裹号不能为空", Toast.LENGTH_SHORT);
                    } else if (mStoreInfo == null) {
                        showToastSafe("请先输入门店", Toast.LENGTH_SHORT);
                    } else {
                        deliverOffline(etNum.getText().toString().trim());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Clears the chosen store so the operator must pick it again after a manual refresh; focus
     * moves back to the destination field after 200 ms.
     */
    private void reset() {
        etDes.setText("");
        mStoreInfo = null;
        showToastSafe("切换目的地", Toast.LENGTH_SHORT);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                etDes.requestFocus();
            }
        }, 200);
    }


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mDataReceivce, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mDataReceivce != null) {
            unregisterReceiver(mDataReceivce);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    /**
     * 离线模式派发货件
     */
    private void deliverOffline(String str) {
        LogUtil.d(TAG, "deliverOffline");
        etNum.setText(str);
        // Both maps come from the shared base data and map a box or order id to the sapId of its
        // target store.
        HashMap<String, String> boxes = app.mBaseDataResponse.boxes;
        HashMap<String, String> orders = app.mBaseDataResponse.orders;
        if (ComUtil.isPackageId(str)) {
            // Package numbers are looked up as a whole in boxes, or by the part before the first
            // dash in orders; for example "A100-3" is looked up as "A100".
            if (boxes.containsKey(str) || orders.containsKey(str.split("-")[0])) { //箱号包含
                // boxes.get returns null for an unknown key, so equals is false and the check
                // falls through to the order lookup.
                if (mStoreInfo.sapId.equals(boxes.get(str)) || mStoreInfo.sapId.equals(orders.get(str.split("-")[0]))) {
                    GoodsDeliverDBModel goodsDeliverDBModel = new GoodsDeliverDBModel();
                    goodsDeliverDBModel.setSapId(mStoreInfo.sapId);
                    goodsDeliverDBModel.setPackageId(str);
                    goodsDeliverDBModel.setTime(System.currentTimeMillis());
                    // Keyed by packageId, so scanning the same package twice leaves one local
                    // record.
                    goodsDeliverDBModel.saveIfNotExist("packageId = ?", str);
                    ComUtil.playSoundSuccess(ctx);
                    etNum.setText("");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage("该包裹/箱号目的门店不匹配");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Mismatch is signalled by the dialog, the alternate sound and a one-second
                    // vibration, and the field is cleared for the next scan.
                    ComUtil.playSoundSuccess(ctx, 1);
                    ComUtil.Vibrate(ctx, 1000);
                    etNum.setText("");
                }
            } else {
                // A package number missing from the local data is sent to the server with isBox
                // false, so no package-count dialog follows.
                deliver(str,false);
            }
        } else {
            // Anything that is not a package id is treated as a box and sent online; on success
            // the server's total package count is shown.
            deliver(str,true);
        }
    }

    /**
     * 直接派发
     */
    private void deliver(final String str,final boolean isBox) {
        // When isAction is false the call is skipped and the scan is dropped; both result dialogs
        // below set it false and turn it back on when dismissed.
        if (isAction) {
            etNum.setText(str);
            showDialog("发货中");
            Call<SmsResponse<GoodsDeliverSuccessResponse>> call = ApiManager.getApiService()
                    .deliverGoods(mStoreInfo.sapId, etNum.getText().toString().trim());
            call.enqueue(new ApiCallback<GoodsDeliverSuccessResponse>(ctx, true, new OnResultListener<GoodsDeliverSuccessResponse>() {
                        @Override
                        public void onResponse(GoodsDeliverSuccessResponse data) {
                            dismissDialog();
                            etNum.setText("");
                            // Only box deliveries show a dialog; a successful package delivery
                            // just clears the field.
                            if (isBox) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                                builder.setMessage("发货包裹数：" + data.totalPackageNum + "!");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        isAction = true;
                                    }
                                });
                                builder.show();
                                isAction = false;
                            }
                        }

                        @Override
                        public void onFailure(String result, String code) {
                            dismissDialog();
                            etNum.setText("");
                            // These three codes get a dialog that must be dismissed before the
                            // next online call; any other failure only shows a short toast.
                            if (code.equals("11019")||ErrorCode.SMS_STORE_TARGET_NOT_MATCH.equals(code)||ErrorCode.SMS_BOX_STORE_NOT_MATCH.equals(code)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                                builder.setMessage(result);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        isAction = true;
                                    }
                                });
                                builder.show();
                                isAction = false;
                            } else {
                                showToastSafe(result, Toast.LENGTH_SHORT);
                            }
                        }
                    }
            ));
        }
    }

    /**
     * 离线模式查询目的地
     */
    private void queryDesOffline() {
        // Keyed by store sapId; each inner map holds at least a "name" entry read below.
        HashMap<String, HashMap<String, String>> stores = app.mBaseDataResponse.stores;
        LogUtil.d(TAG, "queryDesOffline \n" + stores.toString() + " et = " + etDes.getText().toString().trim());
        if (stores.containsKey(etDes.getText().toString().trim())) {
            String name = stores.get(etDes.getText().toString().trim()).get("name");
            ComUtil.playSoundSuccess(ctx);
            mStoreInfo = new StoreResponse();
            mStoreInfo.sapId = etDes.getText().toString().trim();
            // The field then shows "sapId||name", while mStoreInfo keeps the bare sapId for
            // matching and for server calls.
            etDes.setText(etDes.getText().toString().trim() + "||" + name);
            mStoreInfo.storeName = name;
            // The 200 ms delay lets the field update settle before focus moves, so the next scan
            // lands in the number field.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etNum.requestFocus();
                }
            }, 200);
        } else {
            //在线查询门店
            queryDes();
        }
    }

    /**
     * 查询目的地
     */
    private void queryDes() {
        if (isAction) {
            showDialog("查询门店");
            Call<SmsResponse<StoreResponse>> call = ApiManager.getApiService()
                    .getStoreInfo(etDes.getText().toString().trim());
            call.enqueue(new ApiCallback<StoreResponse>(ctx, true, new OnResultListener<StoreResponse>() {
                @Override
                public void onResponse(StoreResponse data) {
                    dismissDialog();
                    mStoreInfo = data;
                    // A successful call with no store body counts as a failed lookup: the field is
                    // cleared and the alternate sound plays.
                    if (mStoreInfo == null) {
                        etDes.setText("");
                        showToastSafe("查询失败，请重试", Toast.LENGTH_SHORT);
                        ComUtil.playSoundSuccess(ctx, 1);
                    } else {
                        etDes.setText(mStoreInfo.sapId + "||" + mStoreInfo.storeName);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                etNum.requestFocus();
                            }
                        }, 200);
                    }
                }

                @Override
                public void onFailure(String result, String code) {
                    dismissDialog();
                    // Clearing mStoreInfo makes the number field refuse scans until a store is
                    // found again.
                    mStoreInfo = null;
                    etDes.setText("");
                    showToastSafe(result, Toast.LENGTH_SHORT);
                }
            }));
        }
    }

    /**
     * 加载基础数据
     */
    private void loadBaseData() {
        showDialog("加载门店数据中");
        Call<SmsResponse<BaseDataResponse>> call = ApiManager.getApiService().getTodayOrders("");
        call.enqueue(new ApiCallback<BaseDataResponse>(ctx, false, new OnResultListener<BaseDataResponse>() {
            @Override
            public void onResponse(BaseDataResponse data) {
                dismissDialog();
                if (data == null) {
                    LogUtil.d(TAG, "基础数据没有更新");
                    reset();
                } else {
                    LogUtil.d(TAG, "基础数据更新");
                    app.mBaseDataResponse = data;
                    reset();
                }
            }

            @Override
            public void onFailure(String result, String code) {
                dismissDialog();
                reset();
            }
        }));
    }

    /**
     * 轮询定时加载基础数据
     */
    private void loadBaseDataByTask() {
        Call<SmsResponse<BaseDataResponse>> call = ApiManager.getApiService().getTodayOrders("");
        call.enqueue(new ApiCallback<BaseDataResponse>(ctx, false, new OnResultListener<BaseDataResponse>() {
            @Override
            public void onResponse(BaseDataResponse data) {
                if (data != null) {
                    app.mBaseDataResponse = data;
                }
            }

            @Override
            public void onFailure(String result, String code) {

            }
        }));
    }

    /**
     * 接受数据
     */
    class DataReceivce extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "onReceive");
            // Only the scan-service action is handled; its barcode text arrives in the
            // "Scan_context" extra.
            if (intent.getAction().equals("com.android.scanservice.scancontext")) {
                String scanContext = intent.getStringExtra("Scan_context");
                // While the mismatch dialog is showing, scans are ignored so the operator must
                // acknowledge it first.
                if (dialog != null && dialog.isShowing()) {
                    return;
                } else if (etDes.isFocused()) {
                    etDes.setText(scanContext);
                    queryDesOffline();
                } else if (etNum.isFocused()) {
                    if (mStoreInfo == null) {
                        showToastSafe("请先输入门店", Toast.LENGTH_SHORT);
                    } else {
                        deliverOffline(scanContext);
                    }
                }
            }
        }
    }

    /**
     * Opens this screen from any Context with no extras; everything it needs is read from the
     * shared base data.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, ForwardDeliverActivity.class);
        ctx.startActivity(intent);
    }

}
