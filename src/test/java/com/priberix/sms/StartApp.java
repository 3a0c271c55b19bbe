package com.priberix.sms;

import android.app.Activity;

import com.priberix.sms.activities.SplashActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): SMSApp from the manifest under Robolectric, pointed at
 * the server stand-in, then SplashActivity; prints the screen that it reaches.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        final Activity splash = start(SplashActivity.class);
        System.out.println("SMSApp started, server stand-in at " + server.url("sms/"));
        idleUntil(() -> splash.isFinishing());
        System.out.println("Screen reached: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
