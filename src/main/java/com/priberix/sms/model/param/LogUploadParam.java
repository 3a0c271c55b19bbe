/*
 * Request body for a log upload, naming the user, device, app version, log type, file MD5 and the
 * phone's clock time.
 */
package com.priberix.sms.model.param;

public class LogUploadParam {
    /**
     * 用户编号
     */
    public String userId;

    /**
     * 文件MD5
     */
    public String MD5;

    /**
     * 用户使用设备
     */
    public String userAgent;

    /**
     * 绑定的devicedId
     */
    public String deviceId;

    /**
     * 日志类型
     */
    public int type;

    /**
     * app版本号
     */
    public String appVersionCode;

    /**
     * app版本名
     */
    public String appVersionName;

    /**
     * 手机当前时间
     */
    public long mobileTime;

    /**
     * Assigns each argument unchanged to the field of the same name; no argument is checked for
     * null.
     */
    public LogUploadParam(String userId, String MD5, String userAgent,
                          String deviceId, int type, String appVersionCode,
                          String appVersionName, long mobileTime) {
        this.userId = userId;
        this.MD5 = MD5;
        this.userAgent = userAgent;
        this.deviceId = deviceId;
        this.type = type;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
        this.mobileTime = mobileTime;
    }
}
