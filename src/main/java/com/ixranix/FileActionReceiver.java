/*
 * Handles a file-action broadcast by reading a file URL and an open flag, then looking up the
 * downloaded file through NotificationHelper. When that file exists and the intent's action
 * matches one fixed string, it opens the file if the flag asks for it. It then cancels the
 * notification by id and cancels the download task for the same URL.
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.download.task.DownloadTaskManager;
import notification.NotificationHelper;
import app.util.FileOpener;
import app.util.HandlerUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

/**
 * 文件行为接收器
 * <p>
 * 功能：
 * 接收文件行为消息并进行处理，包括打开文件和取消下载等行为。
 *
 */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The Runnable captures context and intent, which is why both parameters are final.
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                // 行为类型
                final String action = intent.getAction();

                // 文件URl
                String fileUrl = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 0x6e));

                // 是否需要打开，仅对打开行为有效
                int openFlag = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 0xd8), -1);

                // 查找下载文件，如果存在就进行操作
                File file = NotificationHelper.getInstance(context).getFile(fileUrl);
                // Both conditions must hold, so an unknown URL or any other action leaves the
                // notification and the download untouched.
                if (file != null && action.equals(HexDecryptUtils.decrypt(new byte[]{}, 0x6a))) {
                    // When this extra is absent, id is 0, and that 0 is what cancelNotification
                    // receives.
                    int id = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 0xaa), 0);

                    // 根据需要打开文件
                    if (openFlag == 1) {
                        FileOpener.openFile(context, file);
                    }

                    // 取消通知消息和下载任务
                    NotificationHelper.getInstance(context).cancelNotification(id);
                    // Cancelling uses the same fileUrl that located the file, so the task and the
                    // file are matched by URL.
                    DownloadTaskManager.getInstance(context).cancelByUrl(fileUrl);
                }
            }
        });
    }
}
