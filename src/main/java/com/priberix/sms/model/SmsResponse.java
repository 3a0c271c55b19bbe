/*
 * Generic envelope for server replies, made of a status code, a result message and a typed data
 * payload.
 */
package com.priberix.sms.model;

import com.priberix.sms.http.ApiConfig;

public class SmsResponse<T> {
    public String code;
    public String result;
    public T data;

    /**
     * Success depends only on code matching the shared success constant; result and data are not
     * consulted.
     */
    public boolean isSuccess() {
        return ApiConfig.API_CODE_SUCCESS.equals(code);
    }

    @Override
    public String toString() {
        return "SmsResponse{" +
                "code='" + code + '\'' +
                ", result='" + result + '\'' +
                ", data=" + data +
                '}';
    }
}
