/*
 * Reads an identifier string from a content provider through one background HandlerThread, while
 * the caller blocks on a shared lock until the worker answers or two seconds pass. getInstance
 * builds the singleton, the worker, the ProviderQuery and the support flag. getOuid then caches
 * the first answer and registers a content observer so that later changes re-run the same request.
 * The worker returns its result through the static pendingValue field and wakes the waiter with
 * notify on the same lock.
 */
package app.ouid.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class OuidManager {

    public static volatile OuidManager instance;
    public static volatile ProviderQuery queryer;
    public static Context appContext;
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    public static Object lock = new Object();
    public static boolean enabled;
    public static String cachedOuid;
    public static String pendingValue;
    public static OuidObserver oaidObserver;
    public static OuidObserver settingsObserver;
    public static OuidObserver deviceObserver;

    static {
        // The result of each call here is discarded, so the block has only whatever effect the
        // decrypt calls themselves have when the class loads.
        HexDecryptUtils.decrypt(new byte[]{}, 255);
        Base64DecryptUtils.decrypt(new byte[]{}, 144);
        HexDecryptUtils.decrypt(new byte[]{}, 234);
        HexDecryptUtils.decrypt(new byte[]{}, 35);
        HexDecryptUtils.decrypt(new byte[]{}, 34);
        Base64DecryptUtils.decrypt(new byte[]{}, 181);
        HexDecryptUtils.decrypt(new byte[]{}, 141);
        Base64DecryptUtils.decrypt(new byte[]{}, 92);
    }

    /**
     * Setup happens in two steps. A null instance creates the manager. A null queryer starts the
     * worker, builds the ProviderQuery and runs checkSupport, so enabled is set before the first
     * call returns.
     */
    public static OuidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OuidManager.class) {
                appContext = context.getApplicationContext();
                instance = new OuidManager();
            }
        }
        if (queryer == null) {
            synchronized (OuidManager.class) {
                appContext = context.getApplicationContext();
                startWorker();
                queryer = new ProviderQuery(appContext);
                checkSupport();
            }
        }
        return instance;
    }

    public String getOuid() {
        // Returns null when checkSupport left support off. Otherwise the first call blocks for up
        // to two seconds on a type 0 query and stores the result, even null, in cachedOuid. A null
        // result makes the next call query again. The observer is registered once, because
        // oaidObserver stays non-null afterwards.
        if (!isEnabled()) return null;

        if (cachedOuid != null) {
            return cachedOuid;
        } else {
            requestAndWait(0, null);
            if (oaidObserver == null) registerObserver(appContext, 0, null);
            return cachedOuid;
        }
    }

    public static void checkSupport() {

        Boolean support;

        // enabled becomes true only when the property read equals a fixed constant. If the lookup
        // fails, the default value is compared instead.
        String rom = callSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 229));
        support = (Base64DecryptUtils.decrypt(new byte[]{}, 231)).equals(rom);
        enabled = support;

    }

    public static String callSystemProperty(String propertyName, String defaultValue) {

        // Finds a class and a static method taking two Strings by reflection and calls it with the
        // property name. defaultValue is returned only when the lookup or the call throws.
        try {
            try {
                Class<?> classType = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 141));
                Method getDeclaredMethod = classType.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 158), String.class, String.class);
                return (String) getDeclaredMethod.invoke(classType, propertyName, Base64DecryptUtils.decrypt(new byte[]{}, 40));
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static void startWorker() {
        // A single Looper thread handles query messages one after another, so two provider queries
        // never run at the same time.
        workerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 253));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // Only what == 11 is a query, with type and key read from the Bundle that
                // sendRequest filled. The result goes into pendingValue before notify, so the
                // waiter reads it after it gets the lock back.
                if (msg.what == 11) {

                    int type = msg.getData().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 83));
                    String key = msg.getData().getString(Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    String value = getQueryer().queryProvider(type, key);

                    setPendingValue(value);

                    // notify must be called while holding the lock. It wakes the thread blocked in
                    // requestAndWait.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {

                    Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 175));
                }
            }
        };
    }

    public final void sendRequest(int type, String key) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;
        Bundle data = new Bundle();
        data.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 55), type);
        // Only types 1 and 2 carry a key, because only their provider URIs append it.
        if (type == 1 || type == 2) {
            data.putString(HexDecryptUtils.decrypt(new byte[]{}, 61), key);
        }
        msg.setData(data);
        workerHandler.sendMessage(msg);
    }

    // Posts the query to the worker thread and waits up to two seconds for its result.
    public void requestAndWait(int type, String key) {

        final long finalMaxTime = 2000L;

        synchronized (lock) {
            // The request is sent while the lock is held. The worker's synchronized notify
            // therefore cannot run until wait releases the lock, so the wake-up is not lost.
            sendRequest(type, key);
            long now = SystemClock.uptimeMillis();
            try {
                lock.wait(finalMaxTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Elapsed uptime decides success. For example, a notify after 300 ms gives 300 < 2000
            // and the answer is used. A full 2000 ms timeout logs instead and leaves pendingValue
            // untouched.
            if (SystemClock.uptimeMillis() - now < finalMaxTime) {
                switch (type) {
                    // Only type 0 keeps the answer, copying it into cachedOuid. Types 1, 2 and 4
                    // just clear pendingValue, and types 1 and 2 log when it was already null.
                    case 0:
                        cachedOuid = pendingValue;
                        pendingValue = null;
                        break;
                    case 1:
                        if (pendingValue != null) {
                            pendingValue = null;

                        } else {

                            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 6));
                        }
                        break;
                    case 2:
                        if (pendingValue != null) {
                            pendingValue = null;

                        } else {

                            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 157));
                        }
                        pendingValue = null;
                        break;
                    case 4:
                        pendingValue = null;
                        break;
                }
            } else {
                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 204));
            }
        }
    }

    public static void registerObserver(Context context, int type, String key) {
        // Type 0 watches a fixed URI including its descendants. Types 1 and 2 watch a URI ending
        // in key without descendants. Each observer calls requestAndWait back with its own type
        // and key.
        switch (type) {
            case 0:
                oaidObserver = new OuidObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 82)), true, oaidObserver);
                break;
            case 1:
                deviceObserver = new OuidObserver(instance, 1, key);
                context.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 159) + key), false, deviceObserver);
                break;
            case 2:
                settingsObserver = new OuidObserver(instance, 2, key);
                context.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 89) + key), false, settingsObserver);
                break;
        }
    }

    public static Object getLock() {
        return lock;
    }

    public static ProviderQuery getQueryer() {
        return queryer;
    }

    /**
     * Returns the stored value so the caller can use it directly.
     */
    public static String setPendingValue(String value) {
        pendingValue = value;
        return value;
    }
}
