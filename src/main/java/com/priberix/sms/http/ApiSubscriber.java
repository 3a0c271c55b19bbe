/*
 * Adapts a Reactive Streams Flowable of SmsResponse to RxResult callbacks. onSubscribe requests
 * items and then calls onStart. Each onNext is first offered to the IRxErrorHandler, and only
 * unclaimed responses reach onResponse or onFailure based on isSuccess. onError reports a failure
 * and then onFinish, while onComplete calls only onFinish, so a listener gets exactly one onFinish
 * per terminated stream.
 */
package com.priberix.sms.http;

import android.content.Context;

import com.priberix.sms.http.error.DefaultRxErrorHandler;
import com.priberix.sms.http.error.IRxErrorHandler;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.utils.log.LogUtil;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * rx 配置
 */

public class ApiSubscriber<T> implements Subscriber<SmsResponse<T>> {

    private static final String TAG = "ApiSubscriber";
    private RxResult mOnResultListener;
    private IRxErrorHandler errorHandler;

    public ApiSubscriber(Context mContext,RxResult l){
        this.mOnResultListener = l;
        errorHandler = new DefaultRxErrorHandler<T>(mContext);
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests as many items as an int allows, in practice unbounded for these single-response
        // calls; without a request, onNext is never delivered.
        s.request(Integer.MAX_VALUE);
        if (mOnResultListener != null) {
            LogUtil.d(TAG,"onStart");
            mOnResultListener.onStart();
        }
    }

    @Override
    public void onNext(SmsResponse<T> response) {
        // A claimed response gets no listener callback, though onFinish still follows when the
        // stream completes.
        if (errorHandler != null && errorHandler.onHandle(response)) {
            // 错误码已被处理

        }else {
            if (mOnResultListener != null && response != null) {
                // Unlike ApiCallback, success is judged by SmsResponse.isSuccess rather than by
                // comparing the code here.
                if (response.isSuccess()) {
                    // 成功
                    if (mOnResultListener != null) {
                        LogUtil.d(TAG,"onResponse");
                        mOnResultListener.onResponse(response.data);
                    }
                } else {
                    if (mOnResultListener != null) {
                        LogUtil.d(TAG,"onFailure");
                        mOnResultListener.onFailure(response.result, response.code);

                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (mOnResultListener != null) {
            LogUtil.d(TAG,"onFailure");
            // Stream errors use code "9999", whereas ApiCallback uses "999999" for transport
            // failures.
            mOnResultListener.onFailure("网络异常", "9999");
            LogUtil.d(TAG,"onFinish onError");
            mOnResultListener.onFinish();
        }
    }

    @Override
    public void onComplete() {
        if (mOnResultListener != null) {
            LogUtil.d(TAG,"onFinish onComplete");
            mOnResultListener.onFinish();
        }
    }

    /**
     * Returns this for chaining before subscribe; passing null skips the handler step.
     */
    public ApiSubscriber<T> setErrorHandler(IRxErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }


}
