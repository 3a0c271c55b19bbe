/*
 * Shared constants, including the package name that SMSApp compares against the process name,
 * update prompt modes, a timer, take/deliver/recheck success codes, and environment names.
 */
package com.priberix.sms.common;

public class Constants {
    public static final String PACKAGE_NAME = "com.priberix.sms";

    public static final int ERROR = 1;

    public static final int UPDATE_FORCED = 1; // 强制更新提示
    public static final int UPDATE_FORCED_FALSE = 2; // 非强制更新提示
    public static final int UPDATE_FORCED_NO_PROMPT = 3; // 强制更新不提示

    /**
     * 15 × 60 × 1000 = 900000 milliseconds, which is fifteen minutes.
     */
    public static final int TIMER = 15 * 60 * 1000;

    /**
     * Distinct codes: SUCCESS_DELIVER 0x1000 = 4096, SUCCESS_TAKE 0x2000 = 8192, SUCCESS_RECHECK
     * 0x3000 = 12288.
     */
    public static final int SUCCESS_TAKE = 0x2000;
    public static final int SUCCESS_DELIVER = 0x1000;
    public static final int SUCCESS_RECHECK = 0x3000;

    public static final String ENV_PRE = "PRE"; // 预发环境
    public static final String ENV_PRD = "PRD"; // 生产环境
    public static final String ENV_DEV = "DEV"; // 联调环境
    public static final String ENV_TEST = "TEST"; // 测试环境
}
