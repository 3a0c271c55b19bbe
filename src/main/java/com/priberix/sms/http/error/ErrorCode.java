/*
 * Holds the server's result codes as strings; the default error handlers compare
 * CODE_COOKIE_TIMEOUT with a response's code by equals, so a match must be the exact same text,
 * not a number.
 */
package com.priberix.sms.http.error;

/**
 * 错误码code
 */

public class ErrorCode {
    public static final String CODE_COOKIE_TIMEOUT = "10001";//cookies无效
    public static final String SMS_BOX_NOT_EXIST = "11001";//箱码不存在
    public static final String SMS_BOX_STORE_NOT_MATCH = "11002";//箱的仓库与当前仓库不匹配
    public static final String SMS_ORDER_EXIST = "11003";//收货时订单已经加入运单
    public static final String SMS_PACKAGE_EXIST = "11004";//创建运单时，订单已经加入运单
    public static final String SMS_ALREADY_SEALED = "11005";//运单已经封车
    public static final String SMS_ORDER_INTERCEPT = "11006";//订单已经拦截
    public static final String SMS_ASSETSCODE_NOT_EXIST = "11022";//箱码或者托盘不存在
    public static final String SMS_STORE_TARGET_NOT_MATCH = "11011";//虚拟仓库和目标仓库不匹配
}
