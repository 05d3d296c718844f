/*
 * Downloads a url to a file path on a four-thread pool, and tracks each url so that only one
 * download of it is queued or running at a time. download drops urls already in flight, Wi-Fi-only
 * requests made off Wi-Fi, and empty paths. It then records the url in downloading and queues a
 * DownloadTask. The task fetches the body, copies it to the path, removes the url from downloading
 * and reports the outcome to the listener through the base class.
 */
package app.bridge2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import net.jalvovia.client.UrlConnectionClient;
import net.jalvovia.client.NetworkResponse;
import app.core.util.Logger;
import app.core.util.TimeConstants;
import io.util.IoUtils;
import app.network.NetUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader extends BaseDownloader{

    /**
     * Request timeout passed to doRequest: three times TimeConstants.minuteMillis.
     */
    public static final int DEFAULT_TIMEOUT = TimeConstants.minuteMillis * 3;

    public Context context;
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Synchronized set of urls that have a task queued or running, shared between the calling
     * thread and the pool threads.
     */
    public Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    public Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void download(String url, String path, boolean isWifiOnly) {
        // Requests skipped here get no listener callback, neither success nor failure.
        if (downloading.contains(url)) {
            return;
        }
        if (isWifiOnly && !NetUtils.isWifi(context)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        downloading.add(url);
        executor.execute(new DownloadTask(url, path));
    }

    public class DownloadTask implements Runnable {

        public String url;
        public String path;

        public DownloadTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            UrlConnectionClient client = new UrlConnectionClient();
            NetworkResponse response = client.doRequest(HttpRequest.a(url), DEFAULT_TIMEOUT);
            // Success needs a non-null response that reports isSuccessful. Anything else goes to
            // the logging and failure branch below.
            if (response != null && response.isSuccessful()) {
                InputStream input = response.getBody();
                if (input != null) {
                    FileOutputStream output = null;
                    try {
                        // From API 26, java.nio.file copies the stream directly and overwrites an
                        // existing file. Older releases copy it by hand through a buffer.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Files.copy(input, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buffer = new byte[8 * 1024];
                            int read;
                            output = new FileOutputStream(path);
                            // read returns -1 at end of stream, which ends the copy.
                            while ((read = input.read(buffer, 0, 1024)) != -1) {
                                output.write(buffer, 0, read);
                            }
                        }
                    } catch (Exception e) {
                        // Any copy error is logged with its message and the url, then reported as
                        // failure with code -1. The return skips notifySuccess.
                        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 221) + e.getMessage() + HexDecryptUtils.decrypt(new byte[]{}, 138) + url);
                        Downloader.this.notifyFailure(url, -1);
                        return;
                    } finally {
                        // Runs after both a finished copy and a caught error. It closes both
                        // streams and removes the url so that it can be requested again.
                        IoUtils.closeQuietly(output);
                        IoUtils.closeQuietly(input);
                        if (Downloader.this.downloading != null && !Downloader.this.downloading.isEmpty()) {
                            Downloader.this.downloading.remove(url);
                        }
                    }
                }
                Downloader.this.notifySuccess(url);
            } else {
                if (response == null) {
                    Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 90));
                } else {
                    if (TextUtils.isEmpty(response.getMessage())) {
                        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 69) + response.getStatusCode() + Base64DecryptUtils.decrypt(new byte[]{}, 6) + url);
                    } else {
                        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 101) + response.getStatusCode() + HexDecryptUtils.decrypt(new byte[]{}, 38) + response.getMessage() + HexDecryptUtils.decrypt(new byte[]{}, 214) + url);
                    }
                }
                // The url is released before the listener is notified, so a listener can retry the
                // same url from its failure callback.
                Downloader.this.downloading.remove(url);
                Downloader.this.notifyFailure(url, -1);
            }
        }

    }

}
