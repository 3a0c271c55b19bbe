/*
 * Binds a container code to an asset code on the server for the selected warehouse. The
 * warehouse's display code and ID are kept in CommonPreference under WARE_ID_KEY and
 * WARE_ID_VALUE. initData shows the stored code and opens WareHouseActivity when none is stored; a
 * WareHouseEvent received over EventBus either stores a new selection or, when its ewmId is empty,
 * finishes the activity. Codes arrive by the Enter key or by scanResult into the focused field,
 * the container code must pass checkContainerNum before focus moves on, and bind sends the pair to
 * the server as a one-element JSON list.
 */
package com.priberix.sms.activities.asset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.event.WareHouseEvent;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.ApiSubscriber;
import com.priberix.sms.http.RxResult;
import com.priberix.sms.model.param.WareHouseBindParam;
import com.priberix.sms.sp.CommonPreference;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.widgets.CustomActionBar;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 容器与固资绑定
 */

public class AssetAllActivity extends BaseActivity {
    private static final String TAG = AssetAllActivity.class.getSimpleName();
    @BindView(R.id.tv_warehouse_name)
    TextView tv_warehouse_name;
    @BindView(R.id.et_container)
    EditText et_container;//容器编码
    @BindView(R.id.et_assets)
    EditText et_assets;//固资

    /**
     * Holds the displayed warehouse code (sapHouseId); WARE_ID_VALUE holds the ewmId sent with
     * each bind request.
     */
    public static final String WARE_ID_KEY = "ware_id_key";//仓库编码对应的key
    public static final String WARE_ID_VALUE = "ware_id_value";//仓库ID对应的key

    @BindView(R.id.cab)
    CustomActionBar cab;

    public static void startAction(Context ctx) {
        Intent mIntent = new Intent(ctx, AssetAllActivity.class);
        ctx.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so warehouse selections posted while this
        // instance exists reach onWareHouseEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_asset_all;
    }

    @Override
    protected void initData() {
        String wareID = CommonPreference.getString(WARE_ID_KEY, "");
        cab.setMenuOneText(wareID + " >");
        tv_warehouse_name.setText(wareID);
        cab.setMenuOneTvVisibility(true);
        cab.setMenuTvListener(new CustomActionBar.MenuTvListener() {
            @Override
            public void clickTvMenuOne() {
                WareHouseActivity.startAction(ctx);
            }
        });
        // The menu listener is set before this check, so the warehouse screen can be reopened
        // later from the action bar.
        if (ComUtil.isEmpty(wareID)) {
            WareHouseActivity.startAction(ctx);
        }
    }

    @Override
    protected void initListener() {
        et_container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (ComUtil.isEmpty(et_container.getText().toString().trim())) {
                        showToastSafe("容器编码不能为空", Toast.LENGTH_SHORT);
                    } else if (checkContainerNum()) {
                        // Enter on the container field only validates the code and moves focus; it
                        // never binds.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                et_assets.requestFocus();
                            }
                        }, 200);
                    }
                    return true;
                }
                return false;
            }
        });
        et_assets.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Enter on the asset field binds without re-running checkContainerNum; it only
                    // checks that neither field is empty.
                    if (ComUtil.isEmpty(et_container.getText().toString().trim())) {
                        showToastSafe("容器编码不能为空", Toast.LENGTH_SHORT);
                    } else if (ComUtil.isEmpty(et_assets.getText().toString().trim())) {
                        showToastSafe("固资号不能为空", Toast.LENGTH_SHORT);
                    } else {
                        bind();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void scanResult(String result) {
        // A scanned code replaces the field's content before validation, so an invalid container
        // code is cleared again by checkContainerNum.
        if (et_container.isFocused()) {
            et_container.setText(result);
            if (checkContainerNum()) {
                //延迟200毫秒输入固资号
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_assets.requestFocus();
                    }
                }, 200);
            }
        } else if (et_assets.isFocused()) {
            et_assets.setText(result);
            if (ComUtil.isEmpty(et_container.getText().toString().trim())) {
                showToastSafe("容器编码不能为空", Toast.LENGTH_SHORT);
            } else {
                bind();
            }
        }
    }

    //校验容器编码是否符合规则
    private boolean checkContainerNum() {
        // Accepts codes starting with 9, 5 or 7 whose lengths are 9, 12 and 10 respectively. For
        // example, a 5 followed by 11 digits passes, while a 9 followed by 9 digits (10
        // characters) fails with a toast. Every failure clears the field and returns false.
        boolean valid = false;
        String code = et_container.getText().toString().trim();
        // Reads the first character, so the field must hold at least one character; the Enter path
        // checks this before calling.
        String firstCode = code.substring(0, 1);
        if ("9".equals(firstCode)|| "5".equals(firstCode) || "7".equals(firstCode)) {
            if ("9".equals(firstCode) && code.length() != 9) {
                showToastSafe("容器编码是9开头，则位长必须是9位", Toast.LENGTH_SHORT);
                et_container.setText("");
            } else if ("5".equals(firstCode) && code.length() != 12) {
                showToastSafe("容器编码是5开头，则位长必须是12位", Toast.LENGTH_SHORT);
                et_container.setText("");
            } else if ("7".equals(firstCode) && code.length() != 10) {
                showToastSafe("容器编码是7开头，则位长必须是10位", Toast.LENGTH_SHORT);
                et_container.setText("");
            } else {
                valid = true;
            }
        } else {
            showToastSafe("请扫描9或5或7开头的容器条码", Toast.LENGTH_SHORT);
            et_container.setText("");
        }
        return valid;
    }

    /**
     * 绑定容器与固资
     */
    private void bind() {
        // The request takes a JSON array, so the single trimmed pair is wrapped in a list of one.
        List<WareHouseBindParam> bindList = new ArrayList<>();
        WareHouseBindParam wareHouseBindParam = new WareHouseBindParam();
        wareHouseBindParam.assetsCode = et_assets.getText().toString().trim();
        wareHouseBindParam.containerId = et_container.getText().toString().trim();
        bindList.add(wareHouseBindParam);

        Gson gson = new Gson();
        // The request runs on the IO scheduler and its callbacks arrive on the main thread, where
        // they touch the views. onStart shows the loading dialog, and onFinish or onFailure
        // dismiss it.
        ApiManager.getApiService().bindContainerAssets(gson.toJson(bindList), CommonPreference.getString(WARE_ID_VALUE, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(app, new RxResult<Object>() {
                    @Override
                    public void onResponse(Object data) {
                        //扫码成功语音提示
                        ComUtil.playSoundSuccess(app);
                        //扫码振动提示
                        ComUtil.Vibrate(app, 500);
                        // On success both fields are cleared and focus returns to the container
                        // field after 200 ms, ready for the next pair.
                        et_container.setText("");
                        et_assets.setText("");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                et_container.requestFocus();
                            }
                        }, 200);
                    }

                    @Override
                    public void onFailure(String result, String code) {
                        dismissDialog();
                        // This callback shows a toast only for code 9999; in every failure the
                        // asset field is cleared and the container code is kept for a retry.
                        if ("9999".equals(code)) {
                            showToastSafe("网络异常", Toast.LENGTH_SHORT);
                        }
                        et_assets.setText("");
                    }

                    @Override
                    public void onStart() {
                        showDialog("加载中");
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                    }
                }));
    }

    //返回
    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    /**
     * 接受eventbus发来的event
     */
    @Subscribe
    public void onWareHouseEvent(WareHouseEvent event) {
        // An empty ewmId is treated as no warehouse chosen and closes this screen; otherwise both
        // preference keys and the two labels are updated.
        if (ComUtil.isEmpty(event.data.ewmId)) {
            finish();
        } else {
            CommonPreference.save(WARE_ID_KEY, event.data.sapHouseId);
            CommonPreference.save(WARE_ID_VALUE, event.data.ewmId);
            cab.setMenuOneText(event.data.sapHouseId + " >");
            tv_warehouse_name.setText(event.data.sapHouseId);
        }
    }
}
