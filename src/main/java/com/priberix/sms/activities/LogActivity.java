/*
 * Lists the files in the LogConstants.LOG_PATH directory, lets the user pick one in a
 * single-choice dialog, and uploads the chosen file as a multipart part named logFile. reloadFiles
 * fills files and filesName together and in the same order, so fileIndex points at the same entry
 * in both. A fileIndex of -1 means no choice is confirmed. The chosen file is deleted, and the
 * lists rebuilt, only after the server reports success.
 */
package com.priberix.sms.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.priberix.sms.R;
import com.priberix.sms.common.BaseActivity;
import com.priberix.sms.http.ApiManager;
import com.priberix.sms.model.SmsResponse;
import com.priberix.sms.utils.log.LogConstants;
import com.priberix.sms.utils.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class LogActivity extends BaseActivity {
    private static final String TAG = "LogActivity";
    private TextView tvFilename;
    private TextView tvUpload;
    private LinearLayout mLlLog;
    /**
     * Names shown in the dialog, in the same order as files; reloadFiles clears and refills it.
     */
    private List<String> filesName = new ArrayList<>();
    /**
     * Index of the confirmed choice in files and filesName, or -1 when there is none; reset to -1
     * each time the list is rebuilt.
     */
    private int fileIndex = -1;
    private File[] files;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_log;
    }

    @Override
    protected void initData() {
        // reloadFiles runs before the views are looked up, so on this first call its null check on
        // tvFilename skips the label reset.
        reloadFiles();
        mLlLog = findViewById(R.id.ll_log);
        tvFilename = findViewById(R.id.tv_filename);
        tvUpload = findViewById(R.id.tv_upload);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Rebuilds the file list from disk and drops any choice. listFiles returns null when the
     * directory is missing or unreadable; filesName then stays empty and selectLog shows its
     * no-files toast.
     */
    private void reloadFiles() {
        if (tvFilename != null) {
            tvFilename.setText("点击选择");
        }
        fileIndex = -1;
        filesName.clear();
        files = new File(LogConstants.LOG_PATH)
                .listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Keeps only the text after the last slash, so a path a/b/c.txt gives c.txt.
                String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1, file.getPath().length());
                filesName.add(fileName);
            }
        }
    }

    @OnClick(R.id.ll_log)
    void selectLog() {
        if (filesName != null && filesName.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            // Tapping a row only stores its index; the choice counts once the positive button
            // copies the name into tvFilename.
            builder.setSingleChoiceItems(filesName.toArray(new String[filesName.size()]), fileIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int index) {
                    fileIndex = index;
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (fileIndex == -1) {
                        showToastSafe("请选择日期", Toast.LENGTH_SHORT);
                    } else {
                        tvFilename.setText(filesName.get(fileIndex));
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            // Dismissal follows every button and every cancel, so the index is rebuilt from the
            // label. An unconfirmed tap is undone this way, and the placeholder label, which is
            // not in the list, yields -1.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    //未确认的选择不保留，恢复为已确认的文件
                    fileIndex = filesName.indexOf(tvFilename.getText().toString());
                }
            });
            builder.show();
        } else {
            showToastSafe("暂无日志文件", Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.tv_upload)
    void upload() {
        if (fileIndex == -1) {
            showToastSafe("请选择日志文件", Toast.LENGTH_SHORT);
        } else {
            // files[fileIndex] is still the entry the user confirmed, because files is replaced
            // only by reloadFiles, which also resets fileIndex.
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), files[fileIndex]);
            MultipartBody.Part body = MultipartBody.Part.createFormData("logFile", files[fileIndex].getName(), requestFile);
            ApiManager.getApiService().uploadAppLog(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SmsResponse<Object>>() {
                @Override
                public void onSubscribe(Subscription subscription) {
                    LogUtil.d(TAG, "onSubscribe uploadAppLog");
                    // Requests every item up front so the single response is delivered at once.
                    subscription.request(Long.MAX_VALUE);
                    showDialog("加载中");
                }

                @Override
                public void onNext(SmsResponse<Object> objectSmsResponse) {
                    LogUtil.d(TAG, "onNext uploadAppLog");
                    dismissDialog();
                    // On a failed result the file is kept on disk, so the user can upload it
                    // again.
                    if (!objectSmsResponse.isSuccess()) {
                        showToastSafe("上传日志失败", Toast.LENGTH_SHORT);
                        return;
                    }
                    showToastSafe("上传日志成功", Toast.LENGTH_SHORT);
                    // The file is deleted before reloadFiles, so the rebuilt list no longer holds
                    // it and the label goes back to its placeholder.
                    files[fileIndex].delete();
                    reloadFiles();
                }

                @Override
                public void onError(Throwable throwable) {
                    LogUtil.d(TAG, "onError uploadAppLog " + throwable.getMessage());
                    dismissDialog();
                    showToastSafe("上传日志失败", Toast.LENGTH_SHORT);
                }

                @Override
                public void onComplete() {
                    // The dialog is also dismissed in onNext and onError, so it closes on each way
                    // the stream can end.
                    dismissDialog();
                    LogUtil.d(TAG, "onComplete uploadAppLog");
                }
            });
        }
    }

    /**
     * Opens this screen from any Context; no extras are passed.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, LogActivity.class);
        ctx.startActivity(intent);
    }
}
