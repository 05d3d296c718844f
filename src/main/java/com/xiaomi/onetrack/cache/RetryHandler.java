/*
 * Runs batch uploads on a Looper thread, where each message's what is an upload type passed to
 * ConfigManager.uploadBatch and what 1000 marks a retry. A failed upload queues a single retry,
 * and scheduleRetry re-queues it with a doubling delay until uploadBatch(2) succeeds.
 * scheduleMessage holds off new requests while a retry is pending. The constructor registers a
 * NetworkReceiver that is delivered on this handler's thread.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.maintenance.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String logTag = null;
    private static final int MAX_RETRY_DELAY = 1200000;
    private static final int MAX_WAIT_DELAY = 15000;
    private static final int NETWORK_CHECK_DELAY = 5000;
    private final int INITIAL_DELAY = 10000;
    private final int MAX_DELAY = 1200000;
    private final int RETRY_WHAT = 1000;
    private AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Current retry backoff in milliseconds. It starts at 10000, grows in scheduleRetry up to
     * 1200000, and goes back to 10000 after a successful retry.
     */
    private int retryDelay = 10000;
    private BroadcastReceiver receiver;

    public RetryHandler(Looper looper) {
        super(looper);
        this.receiver = new NetworkReceiver(this);
        registerReceiver(com.xiaomi.onetrack.data.AppContext.getContext());
    }

    public static AtomicBoolean getRegistered(RetryHandler handler) {
        return handler.registered;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A blocked condition drops the message without re-queuing it, and this applies to retry
        // messages too.
        if (!UploadPolicy.isUploadAllowed() || !UploadPolicy.isNetworkAvailable() || UploadPolicy.getUploading()) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 251) + UploadPolicy.isUploadAllowed() + HexDecryptUtils.decrypt(new byte[]{}, 124) + UploadPolicy.isNetworkAvailable() + Base64DecryptUtils.decrypt(new byte[]{}, 197) + UploadPolicy.getUploading());
            return;
        }
        int type = msg.what;
        if (type == 1000) {
            scheduleRetry();
            return;
        }
        boolean retry = ConfigManager.getInstance().uploadBatch(type);
        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 122) + retry + HexDecryptUtils.decrypt(new byte[]{}, 219) + type);
        if (!retry) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 215));
            // This check keeps only one retry pending, so several failing types neither stack
            // retries nor restart the retry timer.
            if (!hasMessages(1000)) {
                sendEmptyMessageDelayed(1000, (long) this.retryDelay);
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 86) + this.retryDelay);
            }
        }
    }

    private void scheduleRetry() {
        // A retry always uploads type 2, whichever type failed.
        if (!ConfigManager.getInstance().uploadBatch(2)) {
            removeMessages(1000);
            // Double the delay after each failed attempt, up to the maximum
            int i = this.retryDelay * 2;
            this.retryDelay = i;
            // For example, 640000 doubles to 1280000, which is cut to 1200000, so the delays run
            // 10000, 20000, 40000 and so on up to that cap.
            if (i > 1200000) {
                this.retryDelay = 1200000;
            }
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 251) + this.retryDelay);
            sendEmptyMessageDelayed(1000, (long) this.retryDelay);
            return;
        }
        // Success ends the retry chain because no new 1000 message is sent, and the next failure
        // starts again from 10000.
        this.retryDelay = 10000;
        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 252));
    }

    public void scheduleMessage(int type, boolean remove) {
        // While a retry is pending, requests for any type are only logged.
        if (hasMessages(1000)) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 164) + type);
            return;
        }
        if (remove) {
            removeMessages(type);
        }
        if (!hasMessages(type)) {
            // With remove set, the pending message is cleared and a new one is sent at once.
            // Otherwise an existing message keeps its timer, and a new one waits the policy
            // interval.
            long interval = remove ? 0 : UploadPolicy.getInterval(type);
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 213) + type + HexDecryptUtils.decrypt(new byte[]{}, 202) + interval);
            sendMessageAfter(type, interval);
        }
    }

    private void sendMessageAfter(int type, long delayMillis) {
        removeMessages(type);
        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 254) + type + Base64DecryptUtils.decrypt(new byte[]{}, 182) + delayMillis);
        sendEmptyMessageDelayed(type, delayMillis);
    }

    public void initAsync() {
        BackgroundExecutor.execute(new InitTask(this));
    }

    private void registerReceiver(Context context) {
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 242));
                // Passing this handler as the scheduler runs onReceive on its Looper, so it does
                // not race handleMessage.
                context.registerReceiver(this.receiver, filter, null, this);
            } catch (Exception e) {
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 199) + e);
            }
        }
    }
}
