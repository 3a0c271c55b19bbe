/*
 * Binds a package number to an asset number and stores the pair locally with LitePal. Input comes
 * either from the Enter key in one of the two fields or from scanResult, which routes a scan to
 * whichever field has focus. A valid package number moves focus to the asset field. An asset
 * number is accepted only after checkNum confirms the package field; the pair is then saved by
 * packageId, either by overwriting the asset code of the first existing row or by inserting a new
 * timestamped row. Both fields are then cleared and focus returns to the package field.
 */
package com.priberix.sms.activities.asset;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.model.db.BindDBModel;
import com.priberix.sms.utils.ComUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 固资与包裹绑定
 */

public class AssetActivity extends BaseActivity {
    private static final String TAG = AssetActivity.class.getSimpleName();

    @BindView(R.id.et_num)
    EditText etNum;//包裹号
    @BindView(R.id.et_assetNum)
    EditText etAsset;//固资号

    public static void startAction(Context ctx) {
        Intent mIntent = new Intent(ctx, AssetActivity.class);
        ctx.startActivity(mIntent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_asset;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        etNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter is handled only on key release and is then consumed, so the EditText does
                // not also act on it; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (ComUtil.isEmpty(etNum.getText().toString().trim())) {
                        showToastSafe("包裹号不能为空", Toast.LENGTH_SHORT);
                    } else {
                        inputNum(etNum.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        etAsset.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (ComUtil.isEmpty(etAsset.getText().toString().trim())) {
                        showToastSafe("固资号不能为空", Toast.LENGTH_SHORT);
                    } else if (checkNum()) {
                        inputAsset(etAsset.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @Override
    protected void scanResult(final String result) {
        // A scan arriving while neither field has focus is dropped.
        if (etNum.isFocused()) {//扫码输入包裹号
            inputNum(result);
        } else if (etAsset.isFocused()) {//扫码输入固资号
            // checkNum shows its own toast when it fails, so nothing else is reported here.
            if (checkNum()) {
                inputAsset(result);
            }
        }
    }

    /**
     * 输入固资号前，包裹号须已输入且格式正确
     */
    private boolean checkNum() {
        if (ComUtil.isEmpty(etNum.getText().toString().trim())) {
            showToastSafe("请先输入包裹号", Toast.LENGTH_SHORT);
            return false;
        } else if (!ComUtil.isPackageId(etNum.getText().toString().trim())) {
            showToastSafe("包裹号格式不正确，请重新输入(格式:x...x-x-x)", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 手动/扫描输入包裹号
     */
    private void inputNum(String str) {
        // An invalid package number only clears the field, with no toast or sound.
        if (!ComUtil.isPackageId(str)) {
            etNum.setText("");
        } else {
            etNum.setText(str);
            //扫码成功语音提示
            ComUtil.playSoundSuccess(ctx);
            //延迟200毫秒输入固资号
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAsset.requestFocus();
                }
            }, 200);
        }
    }

    /**
     * 手动/扫描输入固资号
     */
    private void inputAsset(String str) {
        // A code failing isBoxId only clears the field; when app.mAssetsList is null the list
        // check is skipped, so any code passing isBoxId is accepted.
        if (!ComUtil.isBoxId(str)) {//不是保温箱的固资号
            etAsset.setText("");
        } else if (app.mAssetsList != null && !app.mAssetsList.contains(str)) {
            showToastSafe("固资号不存在或固资不是保温箱!", Toast.LENGTH_SHORT);
            etAsset.setText("");
            //扫码错误语音提示
            ComUtil.playSoundSuccess(ctx, 1);
        } else {
            //本地绑定关系处理
            etAsset.setText(str);
            // The lookup uses the trimmed package field text, which checkNum has already validated
            // on both paths that reach this method.
            List<BindDBModel> bindDBModels = DataSupport.where("packageId = ?", etNum.getText().toString().trim()).find(BindDBModel.class);
            // Only the first matching row is updated; the new asset code replaces its old one and
            // its time is left unchanged.
            if (bindDBModels != null && bindDBModels.size() > 0) {//已经存在此包裹号的绑定关系
                bindDBModels.get(0).setAssetsCode(str);
                bindDBModels.get(0).save();
            } else {
                BindDBModel bindDBModel = new BindDBModel();
                bindDBModel.setPackageId(etNum.getText().toString().trim());
                bindDBModel.setAssetsCode(str);
                bindDBModel.setTime(System.currentTimeMillis());
                bindDBModel.save();
            }

            ComUtil.playSoundSuccess(ctx);
            etNum.setText("");
            etAsset.setText("");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etNum.requestFocus();
                }
            }, 200);
        }
    }
}
