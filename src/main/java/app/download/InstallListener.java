/*
 * Callbacks for a download-then-install flow; the download callbacks and the message callback
 * receive the DownloadTask, the others at most an error code.
 */
package app.download;

public interface InstallListener {
    void onInstallFailed();

    void onInstallError(int error);

    void onInstallMessage(DownloadTask task, String message);

    void onDownloadCancel(DownloadTask task);

    void onDownloadComplete(DownloadTask task);

    void onDownloadProgress(DownloadTask task, int progress);

    void onDownloadError(DownloadTask task, int error);

    void onInstallStart();

    void onInstallSuccess();
}
