/*
 * Keeps one DownloadTask per ad-info object and starts its download on demand. Callers take the
 * shared instance from getInstance, then call install, which reuses or creates the task, attaches
 * the caller's listener wrapped in a ForwardingListener, and starts the download from the info's
 * action URL and package name. The wrapper logs each callback before passing it on.
 */
package app.download;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class InstallManager<T extends BaseAdInfo> {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile InstallManager instance;

    /**
     * Whether a repeat install call finds an existing task depends on T's equals and hashCode;
     * entries are added by install and never removed here.
     */
    public Map<T, DownloadTask> tasks = new HashMap<>();

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from each creating one.
     */
    public static InstallManager getInstance() {
        if (instance == null) {
            synchronized (InstallManager.class) {
                if (instance == null) {
                    instance = new InstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener leaves any listener already on a reused task in place, while a non-null one
     * replaces it. Example: two calls with the same info and listeners A then B return the same
     * task with only B attached.
     */
    public DownloadTask install(Context context, T info, InstallListener listener) {
        ForwardingListener vo_listener = null;
        if (null != listener) {
            vo_listener = new ForwardingListener(listener);
        }
        DownloadTask task = tasks.get(info);
        if (null == task) {
            task = new DownloadTask(context);
            tasks.put(info, task);
        }
        if (null != vo_listener) {
            task.setListener(vo_listener);
        }
        // A repeat call does not start the download again while the task's started flag is true.
        if (!task.started) {
            task.startDownload(info.getActionUrl(), info.getPackageName());
        }
        return task;
    }

    /**
     * Logs each callback and then forwards it unchanged to delegate; the constructor stores
     * whatever it gets, and install only passes a non-null listener.
     */
    public static class ForwardingListener implements InstallListener {

        /**
         * 下载安装任务监听器
         */
        public InstallListener delegate;

        public ForwardingListener(InstallListener listener) {
            delegate = listener;
        }

        @Override
        public void onInstallFailed() {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 61),
                    HexDecryptUtils.decrypt(new byte[]{}, 44));
            delegate.onInstallFailed();
        }

        @Override
        public void onInstallError(int error) {
            // The one callback logged at error level; the message text ends with the numeric error
            // code.
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 188) + error;
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 22), msg);
            delegate.onInstallError(error);
        }

        @Override
        public void onInstallMessage(DownloadTask task, String message) {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 241), new Object[]{});
            delegate.onInstallMessage(task, message);
        }

        @Override
        public void onDownloadCancel(DownloadTask task) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                    HexDecryptUtils.decrypt(new byte[]{}, 254));
            delegate.onDownloadCancel(task);
        }

        @Override
        public void onDownloadComplete(DownloadTask task) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 188),
                    HexDecryptUtils.decrypt(new byte[]{}, 12));
            delegate.onDownloadComplete(task);
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 153), new Object[]{});
            delegate.onDownloadProgress(task, progress);
        }

        @Override
        public void onDownloadError(DownloadTask task, int error) {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 109), new Object[]{});
            delegate.onDownloadError(task, error);
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181),
                    HexDecryptUtils.decrypt(new byte[]{}, 88));
            delegate.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 20),
                    Base64DecryptUtils.decrypt(new byte[]{}, 152));
            delegate.onInstallSuccess();
        }
    }

}
