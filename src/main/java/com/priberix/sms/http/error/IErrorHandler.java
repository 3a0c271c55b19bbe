/*
 * Contract for a handler given the whole Retrofit response, not just its body.
 */
package com.priberix.sms.http.error;

import com.priberix.sms.model.SmsResponse;

import retrofit2.Response;

/**
 * 统一的错误处理接口
 */
public interface IErrorHandler<T> {
    boolean onHandle(Response<SmsResponse<T>> response);
}
