/*
 * Declares the Retrofit endpoints, with paths relative to ApiConfig.API_URL as bound by
 * ApiManager.getApiService. Most endpoints are form-encoded POSTs whose @Field names become the
 * body keys, so renaming a parameter changes nothing while renaming a field string changes the
 * request. Methods that return Call match ApiCallback, which implements Callback of SmsResponse.
 * Methods that return Flowable match ApiSubscriber and rely on the RxJava2 adapter that
 * getApiService installs. Every reply is wrapped in SmsResponse, whose code "0000" marks success.
 * Batch and bind endpoints take their lists as a single pre-encoded string field.
 */
package com.priberix.sms.http;

import com.priberix.sms.model.AssetsResponse;
import com.priberix.sms.model.BaseDataResponse;
import com.priberix.sms.model.GoodsDeliverSuccessResponse;
import com.priberix.sms.model.LoginResponse;
import com.priberix.sms.model.OrderInterceptResponse;
import com.priberix.sms.model.SealingResponse;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.model.StoreResponse;
import com.priberix.sms.model.WareHouseResponse;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 上门配服务接口
 */
public interface ApiService {

    /**
     * 配货装箱操作
     */
    @FormUrlEncoded
    @POST("packing")
    Call<SmsResponse<Object>> packing(@Field("sapId") String sapId, @Field("boxId") String boxId, @Field("orderid") String orderid,@Field("assetsCode") String assetsCode);

    /**
     * 下发耗材
     */
    @FormUrlEncoded
    @POST("assets/bindPackageAssets")
    Flowable<SmsResponse<Object>> bindPackageAssets(@Field("bindList") String bindList);

    /**
     * 批量装箱操作
     */
    @FormUrlEncoded
    @POST("batchPacking")
    Flowable<SmsResponse<Object>> batchPacking(@Field("packageList") String packageList);



    /**
     * 验证所需的 配货单号和箱号的条码编码是否匹配
     */
    @FormUrlEncoded
    @POST("boxValidate")
    Call<SmsResponse<SealingResponse>> boxValidate(@Field("boxId") String boxId, @Field("sapId") String sapId, @Field("assetsCode") String assetsCode);

    /**
     * 封箱操作
     */
    @FormUrlEncoded
    @POST("sealing")
    Call<SmsResponse<Object>> sealing(@Field("sapId") String sapId, @Field("boxId") String boxId, @Field("sealNum") String sealNum);
    
    
    /**
     * 登录接口 
     */
    @FormUrlEncoded
    @POST("login")
    Call<SmsResponse<LoginResponse>> login(@Field("loginId") String loginId,@Field("pwd") String pwd,@Field("clientId") String clientId);

    /**
     * 登出接口
     */
    @FormUrlEncoded
    @POST("logout")
    Call<SmsResponse<Object>> logout(@Field("clientId") String clientId);

    /**
     * Looks up store details by sapId and returns a StoreResponse inside the wrapper.
     */
    @FormUrlEncoded
    @POST("getStoreInfo")
    Call<SmsResponse<StoreResponse>> getStoreInfo(@Field("sapId") String sapId);

    /**
     * feedback log
     * @param file
     */
    @Multipart
    @POST("uploadAppLog")
    Flowable<SmsResponse<Object>> uploadAppLog(@Part MultipartBody.Part file);

    /**
     * deliverGoods
     */
    @FormUrlEncoded
    @POST("deliverGoods")
    Call<SmsResponse<GoodsDeliverSuccessResponse>> deliverGoods(@Field("sapId") String sapId,@Field("boxId") String boxId);

    /**
     * get today order list
     */
    @FormUrlEncoded
    @POST("getTodayOrders")
    Call<SmsResponse<BaseDataResponse>> getTodayOrders(@Field("null") String user);

    /**
     * batchDeliver 批量发货
     */
    @FormUrlEncoded
    @POST("batchDeliver")
    Call<SmsResponse<Object>> batchDeliver(@Field("packageList") String packageList);


    /**
     * revokeFromBox 撤销装箱
     */
    @FormUrlEncoded
    @POST("revokeFromBox")
    Call<SmsResponse<Object>> revokeFromBox(@Field("boxId") String boxId,@Field("orderid") String orderid);

    /**
     * 取件
     */
    @FormUrlEncoded
    @POST("receive")
    Call<SmsResponse<Object>> receive(@Field("orderid") String orderid);

    /**
     * 逆向批量取件
     */
    @FormUrlEncoded
    @POST("batchReceive")
    Call<SmsResponse<Object>> batchReceive(@Field("packageList") String packageList);

    /**
     * 逆向下载面单
     */
    @FormUrlEncoded
    @POST("reverseReceive")
    Flowable<SmsResponse<Object>> reverseReceive(@Field("boxId") String boxId);

    /**
     * 获取拦截订单
     */
    @GET("getInterceptOrders")
    Flowable<SmsResponse<OrderInterceptResponse>> getInterceptOrders();


    /**
     * GET with no parameters; the account headers added by the client interceptor are the only
     * request context.
     */
    @GET("assets/getPackageAssetsList")
    Flowable<SmsResponse<AssetsResponse>> getAssets();

    /**
     * Sends the bind list as one string field together with the ewmId container key.
     */
    @FormUrlEncoded
    @POST("container/bindContainerAssets")
    Flowable<SmsResponse<Object>> bindContainerAssets(@Field("bindList") String bindList,@Field("ewmId") String ewmId);


    /**
     * Takes its query as a single string field named obj and returns a WareHouseResponse.
     */
    @FormUrlEncoded
    @POST("container/getWareHouses")
    Flowable<SmsResponse<WareHouseResponse>> getWareHouses(@Field("obj") String obj);

    
}
