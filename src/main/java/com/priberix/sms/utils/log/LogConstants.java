package com.priberix.sms.utils.log;

import android.os.Environment;

/**
 * 日志常量
 */
public class LogConstants {
    /**
     * 日志文件目录，每天一个文件，以日期命名
     */
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/sms/log/";
}
