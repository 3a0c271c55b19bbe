package com.priberix.sms.http;

/**
 *  基于 ApiSubscriber 的一个包装类
 *  给界面提供
 *  onStart, onFinish
 *  成功, 错误回调的三种返回值
 *
 */

public class RxResult<T> implements OnResultListener<T> {

    @Override
    public void onResponse(T data) {

    }

    @Override
    public void onFailure(String result, String code) {

    }

    public void onStart() {

    }

    public void onFinish(){

    }
}
