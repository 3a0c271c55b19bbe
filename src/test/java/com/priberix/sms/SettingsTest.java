/*
 * Covers the settings rows, the version screen and log upload. The version screen's button text
 * and enabled state follow the newest version the server reports. The log test writes a line
 * through LogUtil and finds that day's file under LogConstants.LOG_PATH. It chooses the file in a
 * dialog and uploads it twice: first without a session, which fails and keeps the choice, then
 * after logIn, which succeeds.
 */
package com.priberix.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.priberix.sms.activities.LogActivity;
import com.priberix.sms.activities.SettingActivity;
import com.priberix.sms.activities.VersionActivity;
import com.priberix.sms.utils.log.LogConstants;
import com.priberix.sms.utils.log.LogUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Settings, version, log upload. */
public class SettingsTest extends AppTestBase {

    @Test
    public void settingsRowsOpenVersionAndLog() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.rl_version).performClick();
        next(setting, VersionActivity.class);
        settle();
        setting.findViewById(R.id.rl_log).performClick();
        next(setting, LogActivity.class);
    }

    @Test
    public void versionButtonIsEnabledOnlyWithAnUpdateWhoseDialogOpensTheLink() throws Exception {
        VersionActivity current = start(VersionActivity.class);
        final Button none = current.findViewById(R.id.btn_update);
        // With no newer version reported, the button reads already up to date and stays disabled.
        idleUntil(() -> "已经更新到最新版本".equals(none.getText().toString()));
        assertFalse(none.isEnabled());

        server.setNewestVersion("14", "1.0.12", false);
        VersionActivity older = start(VersionActivity.class);
        final Button update = older.findViewById(R.id.btn_update);
        idleUntil(() -> "升级到最新版本".equals(update.getText().toString()));
        // Once a newer version is reported, the button is enabled, and confirming its dialog
        // starts an ACTION_VIEW intent for the download address.
        assertTrue(update.isEnabled());
        update.performClick();
        AlertDialog dialog = alerts().get(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent view = shadowOf(older).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.example/sms.apk", view.getDataString());
    }

    @Test
    public void logUploadSendsTheChosenFileAndDeletesIt() throws Exception {
        LogUtil.d("SettingsTest", "a line to upload");
        // The log file is named by today's date as year-month-day plus .log, and its bytes are
        // read now to compare after upload.
        String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
        File file = new File(LogConstants.LOG_PATH, name);
        byte[] content = Files.readAllBytes(file.toPath());

        LogActivity log = start(LogActivity.class);
        log.findViewById(R.id.ll_log).performClick();
        AlertDialog choice = alerts().get(0);
        // The row to click is the file's index in the directory listing.
        int index = Arrays.asList(new File(LogConstants.LOG_PATH).list()).indexOf(name);
        choice.getListView().performItemClick(null, index, index);
        // Selecting a row and then pressing the negative button leaves no file chosen, so upload
        // gives a toast asking to choose a log file.
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        log.findViewById(R.id.tv_upload).performClick();
        assertEquals("请选择日志文件", ShadowToast.getTextOfLatestToast());
        settle();
        log.findViewById(R.id.ll_log).performClick();
        choice = alerts().get(1);
        choice.getListView().performItemClick(null, index, index);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Selecting a row and confirming shows the chosen file name.
        assertEquals(name, ((TextView) log.findViewById(R.id.tv_filename)).getText().toString());

        log.findViewById(R.id.tv_upload).performClick();
        // Before login the upload fails, nothing is recorded, and the choice is kept.
        idleUntil(() -> "上传日志失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.uploadedLogs.isEmpty());
        assertEquals(name, ((TextView) log.findViewById(R.id.tv_filename)).getText().toString());

        logIn();
        log.findViewById(R.id.tv_upload).performClick();
        idleUntil(() -> "上传日志成功".equals(ShadowToast.getTextOfLatestToast()));
        byte[] uploaded = server.uploadedLogs.get(name);
        // Only the first content.length bytes are compared, so lines logged after the earlier read
        // do not matter.
        assertArrayEquals(content, Arrays.copyOf(uploaded, content.length));
        assertEquals("点击选择", ((TextView) log.findViewById(R.id.tv_filename)).getText().toString());
        // Success resets the label to tap to choose. The uploaded line is gone from disk, either
        // because the file was deleted or because it no longer holds that line.
        assertFalse(file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("a line to upload"));

        // With every log file removed, opening the chooser gives a toast saying there are no log
        // files.
        for (File left : new File(LogConstants.LOG_PATH).listFiles()) {
            assertTrue(left.delete());
        }
        LogActivity empty = start(LogActivity.class);
        empty.findViewById(R.id.ll_log).performClick();
        assertEquals("暂无日志文件", ShadowToast.getTextOfLatestToast());
    }
}
