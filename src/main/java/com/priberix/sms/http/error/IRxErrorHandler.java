/*
 * Same contract as IErrorHandler, but given only the parsed SmsResponse body.
 */
package com.priberix.sms.http.error;

import com.priberix.sms.model.SmsResponse;

/**
 * 统一的错误处理接口
 */
public interface IRxErrorHandler<T> {
    boolean onHandle(SmsResponse<T> response);
}
