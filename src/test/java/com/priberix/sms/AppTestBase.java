package com.priberix.sms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priberix.sms.common.SMSApp;
import com.priberix.sms.http.ApiConfig;
import com.priberix.sms.model.UserResponse;
import com.priberix.sms.sp.AccountPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import smsserver.SmsServer;

/**
 * Starts SMSApp under Robolectric against the one server stand-in of this JVM, with stored state
 * cleared: no account, no caches, the server's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // On a device Retrofit posts callbacks to the main thread because the VM is Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected SMSApp app;
    protected SmsServer server;

    @Before
    public void startApp() throws Exception {
        app = (SMSApp) RuntimeEnvironment.getApplication();
        server = SmsServer.start();
        server.reset();
        ApiConfig.API_URL = server.url("sms/");
        ApiConfig.API_BRT_URL_SHORT = server.url("");
        AccountPreference.getInstance().clear();
        app.isLogoutDialog = false;
    }

    /** Runs what is left on the main looper, ButterKnife's re-enabling of clicks among it. */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a seeded user with a live token, as a login does. */
    protected UserResponse logIn() {
        UserResponse user = new Gson().fromJson(server.loginUser("zhangsan"), UserResponse.class);
        AccountPreference.getInstance().update(user);
        return user;
    }

    /** Runs the main looper, 10 ms of its clock a step, until the condition holds (five seconds at most). */
    protected void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Lets pending requests and posts finish. */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Types text and ends it with Enter, as the scanner's keyboard does. */
    protected void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The alert dialogs shown so far, oldest first (progress dialogs left out). */
    protected List<AlertDialog> alerts() {
        List<AlertDialog> alerts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                alerts.add((AlertDialog) dialog);
            }
        }
        return alerts;
    }

    protected String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Sends a scan as the scanner's broadcast. */
    protected void scan(String code) throws Exception {
        app.sendBroadcast(new Intent("com.android.scanservice.scancontext").putExtra("Scan_context", code));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
