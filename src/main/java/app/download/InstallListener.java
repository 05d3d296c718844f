package app.download;

public interface InstallListener {
    void onDownloadCancel();

    void onInstallError(int error);

    void onDownloadSuccess(DownloadTask task, String filePath);

    void onDownloadStart(DownloadTask task);

    void onDownloadComplete(DownloadTask task);

    void onDownloadProgress(DownloadTask task, int progress);

    void onDownloadError(DownloadTask task, int error);

    void onInstallStart();

    void onInstallSuccess();
}
