package com.priberix.sms.http;

/**
 * Description : rxjava第一层过滤下的回调
 * 第一层过滤主要是解决了 服务端网络错误和后台返回错误的处理
 */

public interface OnResultListener<T> {
    /**
     * rsp success
     * @param data
     */
    void onResponse(T data);

    /**
     * error result
     * @param result
     * @param code
     */
    void onFailure(String result, String code);
}
