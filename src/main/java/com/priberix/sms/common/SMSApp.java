/*
 * Application class. Its onCreate initialises the app only in the main process: logging, API
 * environment from manifest metadata, account preferences, the API manager, the DataService, and
 * LitePal. It also holds state shared across screens: the intercept order list, base data, an
 * asset list, and the stack of open activities.
 */
package com.priberix.sms.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.antfortune.freeline.FreelineCore;
import com.priberix.sms.http.ApiConfig;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.model.BaseDataResponse;
import com.priberix.sms.service.DataService;
import com.priberix.sms.sp.AccountPreference;
import com.priberix.sms.utils.ComUtil;
import com.priberix.sms.utils.log.LogUtil;

import java.util.List;
import java.util.Stack;

import org.litepal.LitePalApplication;

public class SMSApp extends Application {
    private static final String TAG = "SMSApp";
    public boolean isLogoutDialog = false;

    /**
     * Written on the main thread by TakeActivity. volatile makes a newly assigned list reference
     * visible to other threads.
     */
    public volatile List<Long> mOrderIntercepts;

    //全局共通资源信息
    public BaseDataResponse mBaseDataResponse;

    public volatile List<String> mAssetsList;


    /**
     * Kept in sync by BaseActivity, which pushes each activity in onCreate and removes it in
     * onDestroy.
     */
    public Stack<Activity> activities = new Stack<>();
    private static Context sContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "SMSApp onCreate------------------");
        FreelineCore.init(this);
        String processName = ComUtil.getProcessName(this, android.os.Process.myPid());
        // onCreate runs in every process of the app, but only the main process is named exactly
        // after the package, so the other processes skip initialisation.
        if (processName != null) {
            boolean defaultProcess = processName.equals(Constants.PACKAGE_NAME);
            if (defaultProcess) {
                initAppForMainProcess();
                // Set only in the main process, so getContext returns null in any other process.
                sContext = this;
                LitePalApplication.initialize(this);
            }
        }
    }

    private void initAppForMainProcess() {
        // This default is kept only if the package lookup throws. Otherwise the value comes from
        // the manifest's ENV meta-data.
        String env = "DEV";
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            env = appInfo.metaData.getString("ENV");

        } catch (PackageManager.NameNotFoundException e) {

        }
        LogUtil.init(this);
        ApiConfig.initENV(env);
        AccountPreference.init(this);
        ApiManager.init(this);
        startService(new Intent(this, DataService.class));

    }

    public static Context getContext() {
        return sContext;
    }

    public void exitAllActivity() {
        // Pops each activity before finishing it, so the remove call in BaseActivity.onDestroy
        // later finds it already gone.
        while (!activities.empty()) {
            activities.pop().finish();
        }
    }
}
