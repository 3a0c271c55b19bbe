/*
 * Static helpers used across the app: input format checks, MD5 hashing, login and network state,
 * app and OS version lookup, a header-safe user agent, and scan feedback through tones and
 * vibration. The only shared state is one ToneGenerator, created on the first tone and reused for
 * every later one.
 */
package com.priberix.sms.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.priberix.sms.R;
import com.priberix.sms.model.UserResponse;
import com.priberix.sms.sp.AccountPreference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 通用工具
 */
public class ComUtil {
    /**
     * Created lazily by playSoundSuccess on the notification stream at full volume, and not
     * released anywhere in this class.
     */
    private static ToneGenerator sTone;

    public static boolean isEmpty(String str) {
        // Whitespace counts as content, so callers trim before checking.
        return str == null || str.length() == 0;
    }

    /**
     * 32 位小写 MD5
     */
    public static String MD5(String str) {
        // On an unsupported algorithm or charset, the result is the empty string rather than an
        // exception.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -1 print as ff instead of a
                // sign-extended value; sixteen bytes give thirty-two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 包裹号(格式:x...x-x-x)：订单号-数字-数字
     */
    public static boolean isPackageId(String str) {
        // matches requires the whole string to fit the pattern: 123-1-2 passes, while 123-1 and
        // 123-1-2x fail; null is false.
        return str != null && str.matches("\\d+-\\d+-\\d+");
    }

    /**
     * 箱号(eg:M1809120003)：一个大写字母加数字
     */
    public static boolean isBoxId(String str) {
        // A lowercase first letter or a second letter fails, as in m123 or MM123; null is false.
        return str != null && str.matches("[A-Z]\\d+");
    }

    public static boolean isLogin() {
        UserResponse user = AccountPreference.getInstance().getAccount();
        // Logged in means the stored account carries a non-empty token.
        return !isEmpty(user.token);
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getProcessName(Context ctx, int pid) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null when no running process has that pid or the process list is unavailable.
        return null;
    }

    public static String getAppVersion(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        // An empty name and a code of 0 are the fallbacks when the package cannot be found.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 请求头里的设备信息，OkHttp 只接受 ASCII
     */
    public static String getUserAgent() {
        // When the system agent is missing, one is built from the OS release and the device model.
        String agent = System.getProperty("http.agent");
        if (isEmpty(agent)) {
            agent = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
        }
        // Every character outside 0x20 to 0x7e is removed, so a model name with non-ASCII letters
        // keeps only its ASCII part.
        return agent.replaceAll("[^\\x20-\\x7e]", "");
    }

    public static void Vibrate(Context ctx, long milliseconds) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void playSoundSuccess(Context ctx) {
        playSoundSuccess(ctx, 0);
    }

    /**
     * type 0 成功提示音，1 错误提示音
     */
    public static void playSoundSuccess(Context ctx, int type) {
        if (sTone == null) {
            sTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }
        // Any type other than 1 plays the beep, and each tone lasts 200 ms.
        sTone.startTone(type == 1 ? ToneGenerator.TONE_PROP_NACK : ToneGenerator.TONE_PROP_BEEP, 200);
    }

    public static void isShowKeyboard(Context ctx, EditText et, boolean show) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding needs the field's window token rather than the field itself.
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public static void setStatusBar(Window window, Activity activity) {
        // This flag must be set for the status bar colour to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.common_blue));
    }
}
