package com.priberix.sms.http;

import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.model.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * 上门配服务接口
 */
public interface ApiServiceBRTShort {

    /** version */
    @POST("version/checkUpdate")
    Call<SmsResponse<UpdateResponse>> version();

}
