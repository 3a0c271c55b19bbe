/*
 * Turns Retrofit Call results into OnResultListener callbacks. onResponse sends an HTTP 200
 * through onResult and reports any other status as a network failure carrying that code. onResult
 * first lets the IErrorHandler claim the response. When the handler does not claim it, the body's
 * code field picks between onResponse with the data and onFailure with the server's result text
 * and code. When isFeedback is set, the device also gives sound or vibration feedback.
 */
package com.priberix.sms.http;

import android.content.Context;

import com.priberix.sms.http.error.DefaultErrorHandler;
import com.priberix.sms.http.error.IErrorHandler;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description : 网络请求回调
 */

public class ApiCallback<T> implements Callback<SmsResponse<T>> {

    private static final String TAG = "ApiCallback";
    private OnResultListener mOnResultListener;
    /**
     * When true, results also trigger sound or vibration through ComUtil, using mContext.
     */
    private boolean isFeedback;
    private IErrorHandler errorHandler;
    private Context mContext;

    public ApiCallback(Context context, OnResultListener l) {
        this(context, false, l);
    }

    public ApiCallback(Context context, boolean isFeedback, OnResultListener l) {
        this.isFeedback = isFeedback;
        this.mOnResultListener = l;
        this.mContext = context;
        // Installs DefaultErrorHandler by default; setErrorHandler can replace it or set it to
        // null.
        errorHandler = new DefaultErrorHandler<T>(mContext);
    }

    @Override
    public void onResponse(Call<SmsResponse<T>> call, Response<SmsResponse<T>> response) {
        // Only status 200 reaches onResult; every other status becomes onFailure with a message
        // like "http code = 500".
        if (response.code() == 200) {
            onResult(response);
        } else {
            if (mOnResultListener != null) {
                mOnResultListener.onFailure("网络异常", "http code = " + response.code());
            }
        }
    }


    @Override
    public void onFailure(Call<SmsResponse<T>> call, Throwable t) {
        // Transport failures are only logged by message and reported with the fixed code "999999",
        // so the listener cannot tell them apart.
        LogUtil.e(TAG, t.getMessage());
        if (mOnResultListener != null) {
            mOnResultListener.onFailure("网络异常", "999999");
        }
    }

    private void onResult(Response<SmsResponse<T>> response) {

        // A response the handler claims never reaches the listener; the caller only gets the
        // failure feedback.
        if (errorHandler != null && errorHandler.onHandle(response)) {
            // 错误码已被处理
            if (isFeedback) {
                ComUtil.Vibrate(mContext, 1000);
                ComUtil.playSoundSuccess(mContext, 1);
            }
        } else {
            if (mOnResultListener != null && response != null) {
                if (response.isSuccessful()) {
                    // The body code must equal "0000" exactly; for example "0001" goes to
                    // onFailure with the body's result and code.
                    if (ApiConfig.API_CODE_SUCCESS.equals(response.body().code)) {
                        // code = 0000 成功
                        if (mOnResultListener != null) {
                            if (isFeedback) {
                                ComUtil.playSoundSuccess(mContext);
                            }
                            mOnResultListener.onResponse(response.body().data);
                        }
                    } else {
                        if (mOnResultListener != null) {
                            if (isFeedback) {
                                ComUtil.Vibrate(mContext, 1000);
                                ComUtil.playSoundSuccess(mContext, 1);
                            }
                            mOnResultListener.onFailure(response.body().result, response.body().code);
                        }
                    }
                } else {
                    if (mOnResultListener != null) {
                        if (isFeedback) {
                            ComUtil.Vibrate(mContext, 1000);
                            ComUtil.playSoundSuccess(mContext, 1);
                        }
                        mOnResultListener.onFailure("网络异常(" + response.code() + ")", response.code() + "");
                    }
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor before it is passed to enqueue.
     */
    public ApiCallback<T> setErrorHandler(IErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }
}
