/*
 * Shows a searchable list of warehouses fetched from the API and reports the user's choice as a
 * WareHouseEvent on the default EventBus. initData() wires the action-bar back button, a text
 * filter, the RecyclerView adapter and an asynchronous request whose result fills wareHouses on
 * the main thread. Tapping a row posts that warehouse and finishes the screen. Leaving by the
 * action bar or the hardware back key instead posts a WareHouseInfo rebuilt from the "ware_id_key"
 * and "ware_id_value" preferences. wareHouses stays null until a response arrives, and the filter
 * does nothing until then.
 */
package com.priberix.sms.activities.asset;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.event.WareHouseEvent;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.ApiSubscriber;
import com.priberix.sms.http.RxResult;
import com.priberix.sms.model.WareHouseInfo;
import com.priberix.sms.model.WareHouseResponse;
import com.priberix.sms.sp.CommonPreference;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;
import com.priberix.sms.widgets.CustomActionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WareHouseActivity extends BaseActivity {

    private static final String TAG = "WareHouseActivity";
    @BindView(R.id.cab)
    CustomActionBar cab;
    @BindView(R.id.et_ware)
    EditText et_ware;
    @BindView(R.id.rv)
    RecyclerView rv;

    private WareAdapter mWareAdapter;
    /**
     * Null until the request succeeds, and it stays null after a failure; afterTextChanged treats
     * null as "not loaded yet".
     */
    private List<WareHouseInfo> wareHouses;
    /**
     * A single buffer reused by every filter pass; the adapter copies its contents in setData, so
     * clearing it later does not change the rows already shown.
     */
    private List<WareHouseInfo> filterWareHouses = new ArrayList<>();

    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, WareHouseActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ware_house;
    }

    @Override
    protected void initData() {
        // The back button posts the warehouse stored in preferences rather than the list
        // selection; with nothing stored, both ids are the empty default.
        cab.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                LogUtil.d(TAG, "cab back");
                String key = CommonPreference.getString("ware_id_key", "");
                String value = CommonPreference.getString("ware_id_value", "");
                WareHouseInfo wareHouseInfo = new WareHouseInfo();
                wareHouseInfo.sapHouseId = key;
                wareHouseInfo.ewmId = value;
                EventBus.getDefault().post(new WareHouseEvent(wareHouseInfo));
                // The event is posted before finish() so that any subscriber gets it while this
                // screen is closing.
                finish();
            }
        });

        et_ware.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d(TAG, "afterTextChanged = " + s.toString());
                // nothing to filter until the warehouse list has loaded
                if (wareHouses == null) {
                    return;
                }
                // Empty text shows the whole list again instead of an empty filter result.
                if (ComUtil.isEmpty(s.toString())) {
                    mWareAdapter.setData(wareHouses);
                } else {
                    filterWareHouses.clear();
                    for (WareHouseInfo wareHouse : wareHouses) {
                        // This is a case-insensitive substring match on sapHouseId only, so typing
                        // "wh" keeps both "WH01" and "AWH2".
                        if (wareHouse.sapHouseId.toLowerCase().contains(s.toString().toLowerCase())) {
                            filterWareHouses.add(wareHouse);
                        }
                    }
                    mWareAdapter.setData(filterWareHouses);
                }
            }
        });

        // The adapter exists before the request starts, so onResponse can call setData at once.
        // The text watcher uses it only after wareHouses is set.
        mWareAdapter = new WareAdapter();
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.setAdapter(mWareAdapter);

        // The request runs on the io scheduler and its callbacks run on the main thread, which
        // lets onResponse update the adapter and the views directly.
        ApiManager.getApiService().getWareHouses("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(ctx, new RxResult<WareHouseResponse>() {
                    @Override
                    public void onResponse(WareHouseResponse data) {
                        LogUtil.d(TAG, data.toString());
                        // The loaded list replaces wareHouses and is shown unfiltered.
                        wareHouses = data.wareHouses;
                        mWareAdapter.setData(wareHouses);
                    }

                    @Override
                    public void onFailure(String result, String code) {
                        // The toast shows the message followed by the code in brackets, for
                        // example result "Error" and code "404" give "Error(404)".
                        Toast.makeText(ctx, result + "(" + code + ")", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        // The progress dialog opened here is closed in onFinish.
                        showDialog("加载中");
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                    }
                }));

    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled. It posts the same preference-based warehouse as the
        // action-bar button and then lets the default back handling continue through super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                String key = CommonPreference.getString("ware_id_key", "");
                String value = CommonPreference.getString("ware_id_value", "");
                WareHouseInfo wareHouseInfo = new WareHouseInfo();
                wareHouseInfo.sapHouseId = key;
                wareHouseInfo.ewmId = value;
                EventBus.getDefault().post(new WareHouseEvent(wareHouseInfo));
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows one row per warehouse, labelled with its sapHouseId. A tapped row posts its
     * WareHouseInfo and closes the activity.
     */
    public class WareAdapter extends RecyclerView.Adapter<WareHouseViewHolder> {

        private List<WareHouseInfo> data = new ArrayList<>();

        @Override
        public WareHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ware_house, parent, false);
            return new WareHouseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WareHouseViewHolder holder, final int position) {
            holder.tv_item_ware_name.setText(data.get(position).sapHouseId);
            // The listener uses the position from the moment of binding, so it posts whatever item
            // sits at that index in data when the row is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new WareHouseEvent(data.get(position)));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * The incoming list is copied into this adapter's own list rather than kept, so later
         * changes to wareHouses or filterWareHouses do not show until setData is called again.
         * notifyDataSetChanged then rebinds every row.
         */
        public void setData(List<WareHouseInfo> data) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public class WareHouseViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_item_ware_name;

        public WareHouseViewHolder(View view) {
            super(view);
            tv_item_ware_name = view.findViewById(R.id.tv_item_ware_name);
        }
    }
}
