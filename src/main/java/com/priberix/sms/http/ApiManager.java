/*
 * Builds and caches the Retrofit services lazily, using double-checked locking on the class. Each
 * service shares an OkHttpClient setup in which the first interceptor stamps account, app and
 * device headers on every request and the second logs it. The base URL comes from ApiConfig at
 * first build, and later changes to ApiConfig do not reach a service that already exists. init
 * must supply a Context before the first request, because the header step reads app version data
 * through it.
 */
package com.priberix.sms.http;

import android.content.Context;

import com.priberix.sms.model.UserResponse;
import com.priberix.sms.sp.AccountPreference;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description : Api 请求的一些包装
 */

public class ApiManager {

    private static final String TAG = "ApiManager";

    /**
     * Set by init. setupHeader passes it to ComUtil to read the app version name and code for the
     * headers.
     */
    private static Context sContext = null;
    /**
     * volatile lets the unsynchronized first check see a fully built service that another thread
     * published.
     */
    private static volatile ApiService mService = null;
    private static volatile ApiServiceBRTShort mServiceBRTShort = null;
    private static volatile ApiManager instance = null;

    /**
     * Double-checked lazy singleton; the instance holds no state of its own, because all fields
     * are static.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context ctx){
        sContext = ctx;
    }


    public static ApiService getApiService() {

        if (mService == null) {
            synchronized (ApiManager.class) {
                if (mService == null) {

                    Retrofit.Builder builder = new Retrofit.Builder();
                    // ApiConfig.API_URL is read once here, so the service keeps that base URL for
                    // the life of the process.
                    mService = builder.baseUrl(ApiConfig.API_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(genericClient())
                            .build()
                            .create(ApiService.class);

                    // The builder still holds the base URL, converter, RxJava2 call adapter and
                    // client, so this second build replaces mService with an equally configured
                    // instance.
                    mService = builder
                        .build().create(ApiService.class);

                }
            }
        }



        return mService;
    }

    public static ApiServiceBRTShort getApiServiceBRTShort() {

        if (mServiceBRTShort == null) {
            synchronized (ApiManager.class) {
                if (mServiceBRTShort == null) {

                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(ApiConfig.API_BRT_URL_SHORT)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(genericClient())
                            .build()
                            .create(ApiService.class);

                    // This builder has no RxJava2 call adapter, so ApiServiceBRTShort can only
                    // declare Call return types.
                    mServiceBRTShort = builder
                            .build().create(ApiServiceBRTShort.class);

                }
            }
        }



        return mServiceBRTShort;
    }


    /**
     * @Description: 带拦截器的配置
     * @return OkHttpClient
     */
    public static OkHttpClient genericClient() {
        // 拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines with sizes, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Each call builds a new client, so each service gets its own client instance.
        OkHttpClient httpClient  = new OkHttpClient.Builder()
                // token 拦截器
                .addInterceptor(
                        new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // setup
                                Request request = setupHeader(chain);
                                // The rewritten request carrying the added headers continues down
                                // the chain, so the logging interceptor sees it.
                                return chain.proceed(request);
                            }
                        })
                // log 拦截器
                .addInterceptor(logging)
                .build();

        return httpClient;
    }

    private static Request setupHeader(Interceptor.Chain chain) {
        Request.Builder builder = chain.request().newBuilder();

        // Account data is read on every request, so a new login token applies without rebuilding
        // the service.
        UserResponse user = AccountPreference.getInstance().getAccount();
        // token and dcId are sent only together, and only when a token is present.
        if(!ComUtil.isEmpty(user.token)){
            builder.addHeader("token", user.token);
            builder.addHeader("dcId", user.dcId);
        }
        builder.addHeader("version",ComUtil.getAppVersion(sContext));
        builder.addHeader("sysVersion",ComUtil.getVersion());
        builder.addHeader("device",ComUtil.getUserAgent());
        builder.addHeader("apiVersion","1.0.0");
        builder.addHeader("platform","ANDROID");
        // versionName repeats the value already sent as version.
        builder.addHeader("versionName",ComUtil.getAppVersion(sContext));
        builder.addHeader("versionCode",""+ComUtil.getAppVersionCode(sContext));
        builder.addHeader("appCode","com.priberix.sms");
        builder.addHeader("appType","5");

        LogUtil.d(TAG,"versionName = " + ComUtil.getAppVersion(sContext));
        LogUtil.d(TAG,"versionCode = " + ComUtil.getAppVersionCode(sContext));
        LogUtil.d(TAG,"appCode = " + "com.priberix.sms");


        return builder.build();
    }

}
