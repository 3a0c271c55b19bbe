/*
 * Checks app start-up. The account preference exists and the application has started DataService.
 * The splash finishes towards login when the stored account is cleared, and towards main after
 * logIn.
 */
package com.priberix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priberix.sms.activities.LoginActivity;
import com.priberix.sms.activities.MainActivity;
import com.priberix.sms.activities.SplashActivity;
import com.priberix.sms.service.DataService;
import com.priberix.sms.sp.AccountPreference;

import org.junit.Test;

/** The app starts, and the splash leads to login or main. */
public class StartTest extends AppTestBase {

    @Test
    public void splashLeadsToLoginWithoutTokenAndToMainWithOne() throws Exception {
        assertNotNull(AccountPreference.getInstance());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DataService.class.getName(), service.getComponent().getClassName());

        // update(null) clears the stored account, so the splash finds no token.
        AccountPreference.getInstance().update(null);
        final SplashActivity splash = start(SplashActivity.class);
        idleUntil(() -> splash.isFinishing());
        next(splash, LoginActivity.class);

        logIn();
        final SplashActivity again = start(SplashActivity.class);
        idleUntil(() -> again.isFinishing());
        next(again, MainActivity.class);
    }
}
