package app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.device2.DeviceInfoUtils;

import java.io.File;

/**
 * One APK download through Android's DownloadManager: its status (DownloadManager.STATUS_*), the path of its
 * file, and its listener told of the start (onDownloadCancel, which the ad click handler takes for the start), the
 * success (onInstallMessage, with the file's path) and the failure.
 */
public class DownloadTask {

    public boolean started;
    public int status;
    public String filePath;

    private final Context context;
    private InstallListener listener;
    private long downloadId = -1;

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                onFinished();
            }
        }
    };

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public void startDownload(String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            status = DownloadManager.STATUS_FAILED;
            if (listener != null) {
                listener.onDownloadError(this, DownloadManager.ERROR_UNKNOWN);
            }
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = TextUtils.isEmpty(packageName) ? String.valueOf(url.hashCode()) : packageName;
        File file = new File(dir, name + ".apk");
        filePath = file.getPath();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(file))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadId = manager().enqueue(request);
        started = true;
        status = DownloadManager.STATUS_PENDING;
        if (listener != null) {
            listener.onDownloadCancel(this);
        }
    }

    public void openFile() {
        DeviceInfoUtils.installApk(context, filePath);
    }

    private DownloadManager manager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void onFinished() {
        context.unregisterReceiver(completeReceiver);
        started = false;
        int reason = DownloadManager.ERROR_UNKNOWN;
        status = DownloadManager.STATUS_FAILED;
        Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                int reasonColumn = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                if (reasonColumn >= 0) {
                    reason = cursor.getInt(reasonColumn);
                }
            }
            cursor.close();
        }
        if (listener == null) {
            return;
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            listener.onInstallMessage(this, filePath);
        } else {
            listener.onDownloadError(this, reason);
        }
    }
}
