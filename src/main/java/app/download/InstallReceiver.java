/*
 * Receives broadcasts for a single download task and turns them into InstallListener callbacks.
 * onReceive keeps only intents whose action matches a fixed value and whose task-ID extra equals
 * taskId, then on a worker-pool thread reads state, status and progress integers and uses state to
 * pick a handle method. Each handle method logs and then calls the listener if one is set.
 * Download callbacks raised here pass null for the task, since the broadcast supplies no
 * DownloadTask.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Logger;
import app.core.util.ThreadPools;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * 安装任务ID
     */
    public String taskId;

    /**
     * 下载安装任务监听器
     */
    public InstallListener listener;

    /**
     * The ID is compared with the task-ID extra of each broadcast, so one receiver reacts to a
     * single task only.
     */
    public InstallReceiver(String aTaskId) {
        taskId = aTaskId;
    }

    public final void handleInstallFailed() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 183),
                Base64DecryptUtils.decrypt(new byte[]{}, 233));
        if (listener != null) {
            listener.onInstallFailed();
        }
    }

    public final void handleDownloadCancel() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 158),
                Base64DecryptUtils.decrypt(new byte[]{}, 66));
        if (listener != null) {
            listener.onDownloadCancel(null);
        }
    }

    public final void handleInstallError(int error) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 95),
                HexDecryptUtils.decrypt(new byte[]{}, 100));
        if (listener != null) {
            listener.onInstallError(error);
        }
    }

    /**
     * The only way to drop the listener, because setListener ignores null.
     */
    public void clearListener() {
        listener = null;
    }

    public final void handleInstallStart() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 126),
                Base64DecryptUtils.decrypt(new byte[]{}, 128));
        if (listener != null) {
            listener.onInstallStart();
        }
    }

    public final void handleInstallSuccess() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                Base64DecryptUtils.decrypt(new byte[]{}, 144));
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }

    public final void handleDownloadComplete() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 161),
                Base64DecryptUtils.decrypt(new byte[]{}, 46));
        if (listener != null) {
            listener.onDownloadComplete(null);
        }
    }

    public final void handleDownloadProgress(int progress) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 199),
                HexDecryptUtils.decrypt(new byte[]{}, 161));
        if (listener != null) {
            listener.onDownloadProgress(null, progress);
        }
    }

    public final void handleDownloadError(int error) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 223),
                Base64DecryptUtils.decrypt(new byte[]{}, 37));
        if (listener != null) {
            listener.onDownloadError(null, error);
        }
    }

    /**
     * Passes null for both task and message, so listeners must accept null for each.
     */
    public final void handleInstallMessage() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 100),
                HexDecryptUtils.decrypt(new byte[]{}, 37));
        if (listener != null) {
            listener.onInstallMessage(null, null);
        }
    }

    /**
     * Ignoring null keeps the current listener; use clearListener to remove it.
     */
    public void setListener(final InstallListener aListener) {
        if (null == aListener) {
            return;
        }
        listener = aListener;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Intents that are null or have an empty action are dropped before any extra is read.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String actionInfo = intent.getAction();
            if (Base64DecryptUtils.decrypt(new byte[]{}, 125).equals(actionInfo)) {
                String info = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 199));
                // TextUtils.equals treats two nulls as equal, so a receiver built with a null ID
                // also accepts broadcasts that lack the task-ID extra.
                if (!TextUtils.equals(taskId, info)) {
                    return;
                }
                // The extras are read and handlers run on a pool thread, so onReceive returns at
                // once and listener callbacks arrive off the caller's thread.
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A missing extra reads as Integer.MIN_VALUE, which matches no case below,
                        // so a broadcast without a state value triggers no callback.
                        int vo_state = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 190), -2147483648);
                        int vo_status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 100), -2147483648);
                        int vo_progress = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 13), -2147483648);
                        Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 189), new Object[]{});
                        // Any state value not listed here is ignored after the log call.
                        switch (vo_state) {
                            case -8: {
                                handleInstallFailed();
                                break;
                            }
                            case -3: {
                                // The error code comes from the progress extra, not from status;
                                // the -2 case below does the same.
                                handleInstallError(vo_progress);
                                break;
                            }
                            case -2: {
                                handleDownloadError(vo_progress);
                                break;
                            }
                            case 1: {
                                handleDownloadCancel();
                                break;
                            }
                            case 2: {
                                handleInstallMessage();
                                break;
                            }
                            case 3: {
                                handleInstallStart();
                                break;
                            }
                            case 4: {
                                // state 4 reports success and then install start
                                handleInstallSuccess();
                                handleInstallStart();
                                break;
                            }
                            case 5: {
                                // For state 5 the progress extra acts as a sub-code and status
                                // holds the percentage: state 5, progress -2, status 40 gives
                                // onDownloadProgress(null, 40), progress -3 gives
                                // onDownloadComplete(null), and any other sub-code does nothing.
                                switch (vo_progress) {
                                    case -2: {
                                        handleDownloadProgress(vo_status);
                                        break;
                                    }
                                    case -3: {
                                        handleDownloadComplete();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }

    }

}
