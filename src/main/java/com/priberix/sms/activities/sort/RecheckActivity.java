/*
 * Box packing screen that first validates a box number with the server, then records each scanned
 * package against that box in the local database, and finally records the sealing of the box.
 * Input arrives either as typed text ending in Enter or as a scanner result; both paths call
 * verifyNum for the box field and pack for the order field. verifyNum fills mBoxId, mBox and
 * mCount, while pack and seal refuse to run until mBox is set. seal clears mBox, so the next box
 * must be validated again, and the mismatch alert held in dialog blocks scanner input while it is
 * showing.
 */
package com.priberix.sms.activities.sort;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.http.ApiCallback;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.OnResultListener;
import com.priberix.sms.model.SealingResponse;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.model.db.GoodsPackingDBModel;
import com.priberix.sms.model.db.PackDBModel;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;

import retrofit2.Call;

/**
 * 复核装箱：验证箱号后把包裹装入该箱(离线保存)，最后封箱
 */
public class RecheckActivity extends BaseActivity {

    private static final String TAG = "RecheckActivity";
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.et_order)
    EditText etOrder;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * The box number as it was when validation was sent, not the current text of etNum.
     */
    private String mBoxId;
    /**
     * Validated box data from the server; null means no box is ready, and pack and seal check this
     * first.
     */
    private SealingResponse mBox;
    /**
     * Packages in the box: starts from the server's count and grows by one for each newly saved
     * package.
     */
    private int mCount;
    /**
     * The last mismatch alert created by pack; scanResult ignores scans while it is showing.
     */
    private AlertDialog dialog;

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, RecheckActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_recheck;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        etNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the release of Enter triggers, so one Enter from the scanner validates
                // once, not twice; the event is consumed whether or not the field is empty.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (ComUtil.isEmpty(etNum.getText().toString().trim())) {
                        showToastSafe("箱号不能为空", Toast.LENGTH_SHORT);
                    } else {
                        verifyNum();
                    }
                    return true;
                }
                return false;
            }
        });
        etOrder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (ComUtil.isEmpty(etOrder.getText().toString().trim())) {
                        showToastSafe("订单号/包裹号不能为空", Toast.LENGTH_SHORT);
                    } else {
                        // The trimmed text is passed on, and pack clears the field itself.
                        pack(etOrder.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void scanResult(String result) {
        // Scans are dropped while the mismatch alert is up, so the operator must confirm it before
        // scanning again.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A scan goes to whichever field has focus; if neither field is focused, the scan is
        // discarded.
        if (etNum.isFocused()) {
            etNum.setText(result);
            verifyNum();
        } else if (etOrder.isFocused()) {
            pack(result.trim());
        }
    }

    private void verifyNum() {
        // Nothing is requested unless the base class flag isAction is set.
        if (isAction) {
            showDialog("验证箱号");
            // Captured before the call, so the stored box number matches the one validated even if
            // the field changes while the request is in flight.
            final String boxId = etNum.getText().toString().trim();
            Call<SmsResponse<SealingResponse>> call = ApiManager.getApiService().boxValidate(boxId, "", "");
            call.enqueue(new ApiCallback<>(ctx, true, new OnResultListener<SealingResponse>() {
                @Override
                public void onResponse(SealingResponse data) {
                    dismissDialog();
                    mBoxId = boxId;
                    mBox = data;
                    mCount = data.packageCount;
                    tvStore.setText("门店：" + data.storeName);
                    tvCount.setText("已装包裹数：" + mCount);
                    // Focus moves to the order field after 200 ms, so scanResult routes the next
                    // scan to pack.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            etOrder.requestFocus();
                        }
                    }, 200);
                }

                @Override
                public void onFailure(String result, String code) {
                    dismissDialog();
                    showToastSafe(result, Toast.LENGTH_SHORT);
                    // On failure the field is cleared and mBox is nulled, so pack and seal refuse
                    // to run until a valid box is entered.
                    etNum.setText("");
                    mBox = null;
                }
            }));
        }
    }

    /**
     * 装箱：包裹的订单在基础数据里发往本箱门店时离线保存
     */
    private void pack(String packageId) {
        if (mBox == null) {
            showToastSafe("请先输入箱号", Toast.LENGTH_SHORT);
            return;
        }
        // The field is cleared before the format check, so an invalid id is dropped silently and
        // the field is ready for the next scan.
        etOrder.setText("");
        if (!ComUtil.isPackageId(packageId)) {
            return;
        }
        // The order number is the part before the first dash: for 12345-1-2 the orders lookup uses
        // 12345. With no base data, sapId stays null and the package is treated as a mismatch.
        String sapId = app.mBaseDataResponse == null ? null
                : app.mBaseDataResponse.orders.get(packageId.split("-")[0]);
        if (mBox.sapId != null && mBox.sapId.equals(sapId)) {
            GoodsPackingDBModel goodsPackingDBModel = new GoodsPackingDBModel();
            goodsPackingDBModel.setPackageId(packageId);
            goodsPackingDBModel.setBoxId(mBoxId);
            goodsPackingDBModel.setAssetsCode(mBox.assetsCode);
            goodsPackingDBModel.setSapId(mBox.sapId);
            goodsPackingDBModel.setTime(System.currentTimeMillis());
            // A package already stored under any box is not saved or counted again, yet the count
            // is still redrawn and the success tone still plays.
            if (goodsPackingDBModel.saveIfNotExist("packageId = ?", packageId)) {
                LogUtil.d(TAG, "装箱 " + goodsPackingDBModel.toString() + " 已存入数据库");
                mCount++;
            }
            tvCount.setText("已装包裹数：" + mCount);
            ComUtil.playSoundSuccess(ctx);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage("该包裹目的门店与箱号门店不匹配");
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
            // Type 1 plays the error tone, followed by a one-second vibration.
            ComUtil.playSoundSuccess(ctx, 1);
            ComUtil.Vibrate(ctx, 1000);
        }
    }

    /**
     * 封箱：离线保存，由 DataOfflineManager 上传
     */
    @OnClick(R.id.btn_seal)
    void seal() {
        if (mBox == null) {
            showToastSafe("请先输入箱号", Toast.LENGTH_SHORT);
            return;
        }
        PackDBModel packDBModel = new PackDBModel();
        packDBModel.setSapId(mBox.sapId);
        packDBModel.setBoxId(mBoxId);
        packDBModel.setSealNum(mBox.sealNum);
        // Saving is keyed on boxId, so sealing the same box twice stores only one record.
        packDBModel.saveIfNotExist("boxId = ?", mBoxId);
        ComUtil.playSoundSuccess(ctx);
        // Clearing mBox and the fields returns the screen to its starting state, with focus back
        // on the box field.
        mBox = null;
        etNum.setText("");
        etOrder.setText("");
        tvStore.setText("门店：");
        tvCount.setText("已装包裹数：0");
        etNum.requestFocus();
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }
}
