/*
 * Sends rows queued in local LitePal tables to the server and deletes the rows once a success
 * callback runs for them. uploadByGroups reads all five tables: receive, deliver and packing rows
 * go as JSON arrays in chunks of GROUPS, sealed boxes go one request each, and pallet–box bindings
 * go in one request. Every upload returns at once, using Retrofit enqueue or an RxJava
 * subscription on the io scheduler, so the UI thread is never blocked by the network. Rows whose
 * upload fails stay in their tables, so a later uploadByGroups call sends them again.
 */
package com.priberix.sms.manager;

import android.content.Context;

import com.priberix.sms.http.ApiCallback;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.http.OnResultListener;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.model.db.BindDBModel;
import com.priberix.sms.model.db.GoodsDeliverDBModel;
import com.priberix.sms.model.db.GoodsPackingDBModel;
import com.priberix.sms.model.db.GoodsTakeDBModel;
import com.priberix.sms.model.db.PackDBModel;
import com.priberix.sms.utils.log.LogUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Call;

/**
 * 数据库管理,离线数据上传，不能影响UI
 */

public class DataOfflineManager {
    /**
     * Shared instance; the Context given on the first getInstance call is kept, and later
     * arguments are ignored.
     */
    private static DataOfflineManager instance;
    /**
     * Chunk size, e.g. 250 rows become chunks [0,100), [100,200) and a remainder [200,250).
     */
    private static final int GROUPS = 100;//每组的个数
    private static final String TAG = "DataOfflineManager";
    /**
     * Handed to every ApiCallback built by the Retrofit uploads.
     */
    private Context ctx;

    /**
     * Synchronized so two first callers cannot each build an instance.
     */
    public static synchronized DataOfflineManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DataOfflineManager(ctx);
        }
        return instance;
    }

    private DataOfflineManager(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Starts the five kinds of upload in this order, but replies can come back in any order since
     * none waits for another.
     */
    public void uploadByGroups() {

        List<GoodsTakeDBModel> goodsTakeDBModels = DataSupport.findAll(GoodsTakeDBModel.class);
        if (goodsTakeDBModels != null && goodsTakeDBModels.size() > 0) {
            // Integer division: 99 rows give 0, so the whole list goes as one request; 250 give 2
            // full chunks.
            int times = goodsTakeDBModels.size() / GROUPS;
            if (times == 0) {
                upload(goodsTakeDBModels);
            } else {
                for (int i = 0; i < times; i++) {
                    // subList is a view over the read list, so the chunk holds the same model
                    // objects whose delete() later removes their rows.
                    List<GoodsTakeDBModel> subInfos = goodsTakeDBModels.subList(i * GROUPS, (i + 1) * GROUPS);
                    upload(subInfos);
                }
                //上传不足一组的剩余数据
                if (goodsTakeDBModels.size() % GROUPS != 0) {
                    // For 250 rows, 250 % 100 is 50, so this sends indices 200 to 249; for exactly
                    // 200 rows nothing extra is sent.
                    upload(goodsTakeDBModels.subList(times * GROUPS, goodsTakeDBModels.size()));
                }
            }
        }


        List<GoodsDeliverDBModel> goodsDeliverDBModels = DataSupport.findAll(GoodsDeliverDBModel.class);
        if (goodsDeliverDBModels != null && goodsDeliverDBModels.size() > 0) {
            // Same chunking as the receive rows above.
            int times = goodsDeliverDBModels.size() / GROUPS;
            if (times == 0) {
                uploadDeliver(goodsDeliverDBModels);
            } else {
                for (int i = 0; i < times; i++) {
                    List<GoodsDeliverDBModel> subInfos = goodsDeliverDBModels.subList(i * GROUPS, (i + 1) * GROUPS);
                    uploadDeliver(subInfos);
                }
                //上传不足一组的剩余数据
                if (goodsDeliverDBModels.size() % GROUPS != 0) {
                    uploadDeliver(goodsDeliverDBModels.subList(times * GROUPS, goodsDeliverDBModels.size()));
                }
            }
        }

        List<GoodsPackingDBModel> goodsPackingDBModels = DataSupport.findAll(GoodsPackingDBModel.class);
        if (goodsPackingDBModels != null && goodsPackingDBModels.size() > 0) {
            // Same chunking again, using the RxJava upload.
            int times = goodsPackingDBModels.size() / GROUPS;
            if (times == 0) {
                uploadPacking(goodsPackingDBModels);
            } else {
                for (int i = 0; i < times; i++) {
                    List<GoodsPackingDBModel> subInfos = goodsPackingDBModels.subList(i * GROUPS, (i + 1) * GROUPS);
                    uploadPacking(subInfos);
                }
                //上传不足一组的剩余数据
                if (goodsPackingDBModels.size() % GROUPS != 0) {
                    uploadPacking(goodsPackingDBModels.subList(times * GROUPS, goodsPackingDBModels.size()));
                }
            }
        }

        List<PackDBModel> packDBModels = DataSupport.findAll(PackDBModel.class);
        if (packDBModels != null && packDBModels.size() > 0) {
            // Not chunked: uploadPacked makes one request per sealed box.
            uploadPacked(packDBModels);
        }

        //绑定托盘和箱
        List<BindDBModel> bindDBModels = DataSupport.findAll(BindDBModel.class);
        if (bindDBModels != null && bindDBModels.size() > 0) {
            // All bindings go in a single request whatever their count.
            uploadAssetsCode(bindDBModels);
        }
    }

    /**
     * 批量上传
     *
     * @param goodsTakeDBModels
     */
    public void upload(final List<GoodsTakeDBModel> goodsTakeDBModels) {

        // The whole chunk becomes one JSON array string, the single argument of batchReceive.
        String goods = new Gson().toJson(goodsTakeDBModels);
        LogUtil.d(TAG, "正在上传收货数据:" + goods);
        Call<SmsResponse<Object>> call = ApiManager.getApiService().batchReceive(goods);
        call.enqueue(new ApiCallback<>(ctx, false, new OnResultListener() {
            @Override
            public void onResponse(Object data) {
                // Every row of this chunk is deleted together, as one reply covers the whole
                // batch.
                for (GoodsTakeDBModel goodsTakeDBModel : goodsTakeDBModels) {
                    LogUtil.d(TAG, goodsTakeDBModel.toString() + " 收货数据上传成功已删除");
                    goodsTakeDBModel.delete();
                }
            }

            // Nothing is deleted here, so the chunk stays stored for the next uploadByGroups.
            @Override
            public void onFailure(String msg, String code) {
                //TODO:是否需要记录日志
            }
        }));
    }

    /**
     * 批量上传
     *
     * @param goodsDeliverDBModels
     */
    public void uploadDeliver(final List<GoodsDeliverDBModel> goodsDeliverDBModels) {

        String deliver = new Gson().toJson(goodsDeliverDBModels);
        LogUtil.d(TAG, "正在上传发货数据:" + deliver);
        // Same batch pattern as upload, but for delivery rows and the batchDeliver endpoint.
        Call<SmsResponse<Object>> call = ApiManager.getApiService().batchDeliver(deliver);
        call.enqueue(new ApiCallback<>(ctx, false, new OnResultListener() {
            @Override
            public void onResponse(Object data) {
                for (GoodsDeliverDBModel goodsDeliverDBModel : goodsDeliverDBModels) {
                    LogUtil.d(TAG, goodsDeliverDBModel.toString() + " 发货数据上传成功已删除");
                    goodsDeliverDBModel.delete();
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                //TODO:是否需要记录日志
            }
        }));
    }


    /**
     * 批量上传装箱数据
     *
     * @param goodsPackingDBModels
     */
    public void uploadPacking(final List<GoodsPackingDBModel> goodsPackingDBModels) {

        String packing = new Gson().toJson(goodsPackingDBModels);
        // Network work runs on the io scheduler and callbacks on the main thread, so the deletes
        // in onNext run there.
        ApiManager.getApiService().batchPacking(packing).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SmsResponse<Object>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Under Reactive Streams no item is delivered until requested; this asks
                        // for all of them.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(SmsResponse<Object> s) {
                        // Rows are deleted only when the server took them; a refusal keeps them.
                        if (!s.isSuccess()) {
                            return;
                        }
                        for (GoodsPackingDBModel goodsPackingDBModel : goodsPackingDBModels) {
                            LogUtil.d(TAG, goodsPackingDBModel.toString() + " 装箱数据上传成功已删除");
                            goodsPackingDBModel.delete();
                        }
                    }

                    // Errors are dropped, leaving the rows stored for a later attempt.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 批量上传已封箱数据！
     *
     * @param packDBModels
     */
    public void uploadPacked(final List<PackDBModel> packDBModels) {

        // This JSON is only logged; the server gets each box's three fields separately.
        String packed = new Gson().toJson(packDBModels);
        LogUtil.d(TAG, "正在上传封箱数据:" + packed);
        // packDBModel is final per pass, so each callback deletes only its own row and one failed
        // box keeps just that row.
        for (final PackDBModel packDBModel : packDBModels) {
            Call<SmsResponse<Object>> call = ApiManager.getApiService().sealing(
                    packDBModel.getSapId(),
                    packDBModel.getBoxId(),
                    packDBModel.getSealNum()
            );
            call.enqueue(new ApiCallback<>(ctx, false, new OnResultListener() {
                @Override
                public void onResponse(Object data) {
                    LogUtil.d(TAG, packDBModel.toString() + " 封箱数据上传成功已删除");
                    // Deletes only the row whose own sealing call this callback belongs to.
                    packDBModel.delete();
                }

                @Override
                public void onFailure(String msg, String code) {
                    //TODO:是否需要记录日志
                }
            }));
        }
    }

    /**
     * 绑定托盘和箱的关系
     */
    public void uploadAssetsCode(final List<BindDBModel> bindDBModels) {
        // Same batch pattern as uploadPacking, but with the bindPackageAssets endpoint.
        String bindBoxAssets = new Gson().toJson(bindDBModels);
        LogUtil.d(TAG, "正在上传绑定固资数据:" + bindBoxAssets);
        ApiManager.getApiService().bindPackageAssets(bindBoxAssets).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SmsResponse<Object>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item, as in uploadPacking; without it onNext never runs.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(SmsResponse<Object> s) {
                        // Deletion follows a successful answer only. On a refusal or an error
                        // every row is kept.
                        if (!s.isSuccess()) {
                            return;
                        }
                        for (BindDBModel bindDBModel : bindDBModels) {
                            LogUtil.d(TAG, bindDBModel.toString() + " 固资数据上传成功已删除");
                            bindDBModel.delete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
