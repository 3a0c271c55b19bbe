/*
 * Logging helper that sends each debug or error line to logcat and appends it to a file for the
 * current day. init creates the directory and turns on file output; before init runs, lines reach
 * logcat only.
 */
package com.priberix.sms.utils.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：输出到 logcat，并按天写入 LogConstants.LOG_PATH 下以日期命名的文件
 */
public class LogUtil {
    /**
     * Stays false until init runs, and write checks it before touching any file.
     */
    private static boolean sInit = false;

    public static void init(Context context) {
        new File(LogConstants.LOG_PATH).mkdirs();
        sInit = true;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        write("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    /**
     * Synchronized so lines from different threads do not interleave. Each call reopens that day's
     * yyyy-MM-dd.log file in append mode and writes one line in the form HH:mm:ss.SSS level/tag:
     * message.
     */
    private static synchronized void write(String level, String tag, String msg) {
        if (!sInit) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(LogConstants.LOG_PATH, day + ".log"), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed write is reported to logcat only, and that line is missing from the file.
            Log.e("LogUtil", "write log failed: " + e.getMessage());
        }
    }
}
