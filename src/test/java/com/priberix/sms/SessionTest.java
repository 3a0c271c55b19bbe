/*
 * Exercises login, the main screen, logout, and what happens once the server no longer knows the
 * stored token. Login results are read from AccountPreference, from the broadcasts Robolectric
 * recorded, and from the next started activity. Update offers depend on the version the server is
 * told to report. The token test resets the server so authenticated requests are refused. It then
 * checks that repeated refusals show a single dialog, and that confirming it, on whichever screen
 * is open, ends at login.
 */
package com.priberix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priberix.sms.activities.LoginActivity;
import com.priberix.sms.activities.MainActivity;
import com.priberix.sms.activities.SettingActivity;
import com.priberix.sms.activities.take.ReverseTakeActivity;
import com.priberix.sms.common.Action;
import com.priberix.sms.model.UserResponse;
import com.priberix.sms.sp.AccountPreference;
import com.priberix.sms.widgets.CustomActionBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in, the main screen, log out, session timeout. */
public class SessionTest extends AppTestBase {

    @Test
    public void loginNeedsBothFieldsAndTheRightPasswordThenOpensMain() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        EditText acc = login.findViewById(R.id.et_acc);
        EditText pwd = login.findViewById(R.id.et_pwd);
        // With both fields empty, the click only shows a toast.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());

        acc.setText("zhangsan");
        pwd.setText("wrong");
        settle();
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password fails asynchronously, so the test waits for the error toast.
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        pwd.setText("123456");
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        settle();
        // With the remember box checked, a correct login finishes this screen, stores an account
        // with a non-empty token, and broadcasts ACTION_LOGIN_SUCCESS.
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);
        UserResponse user = AccountPreference.getInstance().getAccount();
        assertEquals("张三", user.nickname);
        assertFalse(user.token.isEmpty());
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= Action.ACTION_LOGIN_SUCCESS.equals(intent.getAction());
        }
        assertTrue(sent);
        next(login, MainActivity.class);

        final LoginActivity remembered = start(LoginActivity.class);
        // The remembered screen fills the password field with 000000 instead of the typed text.
        // Logging in from it still succeeds, and once the box is unchecked the next login screen
        // starts with an empty password.
        assertEquals("000000", ((EditText) remembered.findViewById(R.id.et_pwd)).getText().toString());
        ((CheckBox) remembered.findViewById(R.id.cb)).setChecked(false);
        remembered.findViewById(R.id.btn_login).performClick();
        idleUntil(remembered::isFinishing);
        assertEquals("", ((EditText) start(LoginActivity.class).findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void mainShowsUserAndOffersTheServersUpdate() throws Exception {
        logIn();
        // Version code 14, named 1.0.12, is reported as forced, so the dialog's positive button
        // reads force update. The same version reported as unforced reads update.
        server.setNewestVersion("14", "1.0.12", true);
        MainActivity main = start(MainActivity.class);
        CustomActionBar cab = main.findViewById(R.id.cab);
        // The title joins the user's centre name and nickname with one space.
        assertEquals("北京配送中心 张三", cab.getTvTitle().getText().toString());
        idleUntil(() -> alerts().size() == 1);
        AlertDialog forced = alerts().get(0);
        assertEquals("强制更新", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        server.setNewestVersion("14", "1.0.12", false);
        start(MainActivity.class);
        idleUntil(() -> alerts().size() == 2);
        AlertDialog optional = alerts().get(1);
        assertEquals("更新", optional.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The first menu text opens settings.
        main.findViewById(R.id.tv_menu_one).performClick();
        next(main, SettingActivity.class);
    }

    @Test
    public void logoutClearsTheAccountAndOpensLogin() throws Exception {
        logIn();
        final MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_logout).performClick();
        idleUntil(main::isFinishing);
        // Logout leaves the stored account in place with an empty token.
        assertEquals("", AccountPreference.getInstance().getAccount().token);
        next(main, LoginActivity.class);
    }

    @Test
    public void aForgottenTokenShowsOneDialogOnTheOpenScreenThatLeadsToLogin() throws Exception {
        logIn();
        // Resetting the server drops the session, so the next authenticated request is refused.
        server.reset();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_logout).performClick();
        idleUntil(() -> alerts().size() == 1);
        settle();
        // A second refused request while the dialog is up does not add another one.
        main.findViewById(R.id.btn_logout).performClick();
        settle();

        assertEquals(1, alerts().size());
        assertEquals("", AccountPreference.getInstance().getAccount().token);
        // The dialog says the account has logged in on another device and this device was logged
        // out. By this point the token has already been emptied.
        assertEquals("您的账号已经在其他设备上登陆，当前设备已退出登陆！", message(alerts().get(0)));
        alerts().get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(main::isFinishing);

        ReverseTakeActivity reverse = start(ReverseTakeActivity.class);
        // On a different screen, the same refusal again shows its dialog, and confirming it
        // finishes that screen and starts login.
        scan("M1809120001");
        idleUntil(() -> alerts().size() == 2);
        alerts().get(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(reverse::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
