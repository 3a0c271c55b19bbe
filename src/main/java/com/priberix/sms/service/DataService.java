/*
 * Background service that calls DataOfflineManager.uploadByGroups every ten seconds while a user
 * is logged in. Login and logout broadcasts start and stop that loop, and onStartCommand starts it
 * when ComUtil reports an existing login. Each start goes through postTask so a second loop is not
 * queued, and onDestroy unregisters the receiver and drops any queued run.
 */
package com.priberix.sms.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.priberix.sms.manager.DataOfflineManager;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataService extends Service {
    private static final String TAG = "DataService";
    /**
     * Bound to the Looper of the thread that creates the service, which is the main thread, so
     * each upload call runs there.
     */
    Handler handler = new Handler();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.priberix.sms.action.login.success".equals(intent.getAction())) {//接收到登陆成功广播
                LogUtil.d(TAG, "接收到登陆成功广播 开启handler定时器");
                postTask();
            } else if ("com.priberix.sms.action.logout.success".equals(intent.getAction())) {//接收到退出广播
                LogUtil.d(TAG, "接收到退出成功广播 停止handler定时器");
                handler.removeCallbacks(runnable);
            }
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            DataOfflineManager.getInstance(getApplicationContext()).uploadByGroups();
            // Reschedules itself after each run, so the period is 10 s plus the run time. Only
            // removeCallbacks, at logout or destroy, ends it.
            handler.postDelayed(this, TIME_UPLOAD);
        }
    };

    /**
     * 10,000 ms, used both as the delay before the first run and as the gap between runs.
     */
    private static final int TIME_UPLOAD = 1000 * 10;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.d(TAG, "onCreate");
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.priberix.sms.action.logout.success");
        filter.addAction("com.priberix.sms.action.login.success");
        // Registration happens in onCreate, before any start command, so a login broadcast during
        // the service's life reaches the receiver.
        registerReceiver(receiver, filter);

        initDataOffline();
    }

    private void initDataOffline() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts the loop for a session that was already logged in before the receiver existed.
        if (ComUtil.isLogin()) {
            postTask();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Cancelling the queued run here stops any upload from firing after the service is gone.
        unregisterReceiver(receiver);
        handler.removeCallbacks(runnable);
    }

    /**
     * 添加循环任务之前先检查一遍
     */
    private void postTask() {
        try {
            // Looks up Handler.hasCallbacks by reflection to learn whether runnable is already
            // queued, so repeated logins or start commands don't stack loops.
            Class clazz = handler.getClass();
            Method method = clazz.getDeclaredMethod("hasCallbacks", Runnable.class);
            method.setAccessible(true);
            boolean has = (boolean) method.invoke(handler, runnable);
            if (!has) {
                handler.postDelayed(runnable, TIME_UPLOAD);
            }
        } catch (NoSuchMethodException e) {
            // If the lookup or the call fails, the exception is only printed and nothing is
            // posted, so the loop does not start.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
