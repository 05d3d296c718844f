/*
 * Uploads locally stored events to a remote endpoint and applies the configuration returned in the
 * reply. uploadBatch pulls pages from EventStore, and sendConfigRequest turns each page into
 * gzip-compressed, AES-encrypted bytes and posts them. handleResponse then reads the reply's
 * status code, forwarding a successful reply to RemoteConfigManager or asking the crypto-side
 * ConfigManager to refresh its key. A single instance owns a background HandlerThread whose
 * RetryHandler receives the messages passed in through postMessage.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.RemoteConfigManager;
import com.xiaomi.onetrack.crypto.AesUtils;
import com.xiaomi.onetrack.crypto.KeyParser;
import com.xiaomi.onetrack.net.HttpHelper;
import io.util.IoUtils;
import com.xiaomi.onetrack.util.KeyManager;
import com.xiaomi.onetrack.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Private so the only instance comes from Holder; starting the worker thread here means the
     * handler is ready before any caller can reach postMessage.
     */
    private ConfigManager() {
        startWorkerThread();
    }

    public static ConfigManager getInstance() {
        return Holder.getInstance();
    }

    private RetryHandler handler;
    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 191));
        thread.start();
        // The handler is bound to the new thread's looper, so scheduled messages run on that
        // background thread rather than on the caller's.
        handler = new RetryHandler(thread.getLooper());
    }

    /**
     * Synchronized and read into a local so the null check and the call see the same handler
     * reference.
     */
    public synchronized void postMessage(int type, boolean immediate) {
        RetryHandler handler = this.handler;
        if (handler != null) {
            handler.scheduleMessage(type, immediate);
        } else {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 172));
        }
    }
    private boolean handleResponse(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            // optInt returns 0 when the key is missing or not numeric, so a reply without a code
            // is treated like code 0.
            int code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 1));

            if (code == 0) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 85));
                RemoteConfigManager.postObject(json);
                return true;
            } else if (code == -3) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 150));
                com.xiaomi.onetrack.crypto.ConfigManager.getInstance().refresh();
                return false;
            } else {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 147), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 163)).append(code).toString());
                return false;
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 206), e);
            return false;
        }
    }

    /**
     * Sends stored events page by page until the store is drained, the last page was sent,
     * or a send fails.
     */
    public boolean uploadBatch(int pageSize) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 73));

        // Each pass handles one page, and events are deleted only after the server accepts them.
        // For example, with pageSize 50 and 120 stored events, three passes send 50, 50 and 20
        // events, and the pass whose batch is marked last ends the loop.
        while (true) {
            EventBatch batch = EventStore.getInstance().queryPage(pageSize);

            if (batch == null) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 177), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 0)).append(pageSize).toString());
                return true;
            }

            ArrayList<Long> idList = batch.ids;

            boolean isSuccess = sendConfigRequest(batch.events);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 31) + isSuccess);

            // Returning before the delete keeps the failed page in the store, so it is sent again
            // on the next call.
            if (!isSuccess) {
                return false;
            }

            int rows = EventStore.getInstance().deleteByIds(idList);
            // Zero deleted rows means the same page would be queried again, so the loop stops here
            // instead of resending it forever; the new Throwable only supplies a stack trace for
            // the log.
            if (rows == 0) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 20), new Throwable());
                return true;
            }

            if (batch.isLast) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 118), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 199)).append(pageSize).toString());
                return true;
            }
        }
    }
    /**
     * Any exception on the way, including one caused by a null from compression or encryption, is
     * caught below and reported as false.
     */
    private boolean sendConfigRequest(JSONArray requestsData) {
        try {
            String endpoint = KeyManager.getInstance().getUploadUrl();
            String requestBody = requestsData.toString();

            byte[] encrypted = {68, 72, 119, 81, 102, 120, 53, 54, 72, 50, 48, 111, 82, 105, 70, 73, 74, 107, 77, 61, 10};
            Logger.debug(Base64DecryptUtils.decrypt(encrypted, 89), HexDecryptUtils.decrypt(new byte[]{}, 48) + requestBody);

            byte[] gzipBytes = gzipCompress(requestBody);

            byte[] encryptedBytes = encryptPayload(gzipBytes);

            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 118), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 22)).append(requestBody.length())
                    .append(HexDecryptUtils.decrypt(new byte[]{}, 163)).append(encryptedBytes.length).toString());

            String response = HttpHelper.postBytes(endpoint, encryptedBytes);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 42), new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 93)).append(response).toString());

            // Only a non-empty reply whose status code handleResponse accepts counts as success.
            return !TextUtils.isEmpty(response) && handleResponse(response);

        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 200), e);
            return false;
        }
    }


    private static byte[] gzipCompress(String text) {
        ByteArrayOutputStream byteOut = null;
        GZIPOutputStream gzipOut = null;
        try {
            // The uncompressed byte length is only the buffer's starting capacity. The buffer can
            // still grow if the gzip output comes out larger.
            byteOut = new ByteArrayOutputStream(text.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 198)).length);
            gzipOut = new GZIPOutputStream(byteOut);
            byte[] rawBytes = text.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 218));
            gzipOut.write(rawBytes);
            // finish writes the remaining compressed data and the gzip trailer, so it must run
            // before toByteArray or the output would be truncated.
            gzipOut.finish();
            return byteOut.toByteArray();
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 226), new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 79)).append(e.toString()).toString());
            return null;
        } finally {
            IoUtils.closeQuietly(byteOut);
            IoUtils.closeQuietly(gzipOut);
        }
    }

    private byte[] encryptPayload(byte[] gzipData) {
        if (gzipData == null) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 188));
            return null;
        }
        // The key is read again on every call, so after a -3 refresh the next page is encrypted
        // with whatever value the refresh left in place.
        String key = com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getValues()[0];
        return AesUtils.encrypt(gzipData, KeyParser.parse(key));
    }

    /**
     * The JVM creates INSTANCE when Holder is first used, so the worker thread starts on the first
     * getInstance call, and class initialization keeps that to a single instance.
     */
    public static class Holder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private Holder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
    public static final String DEFAULT_KEY = null;

    public static final String DEFAULT_IV = null;
    public static final String CACHE_KEY = null;
    private static final String PREFS_KEY = null;

    private static final String SALT = null;
}
