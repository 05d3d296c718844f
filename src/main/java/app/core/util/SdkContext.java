/*
 * Holds process-wide SDK state in static fields: the application context, a session id, three
 * flags, and main and worker Handlers. initialize must run before getContext, getApplication or
 * getWorkerHandler, because each of these calls checkInitialized, which throws
 * IllegalStateException while appContext is null. The enabled and debug setters also send
 * broadcasts through BroadcastSender, and the debug setter also passes the debug flag to Logger.
 */
package app.core.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.sdk.base.common.util.analytics.BroadcastSender;
import app.device2.DeviceInfoUtils;
import app.startup.task.StartupTaskRunner;

import java.util.UUID;

public final class SdkContext {

    public static boolean enabled = false;
    public static boolean debugEnabled = false;
    /**
     * allowed starts true while the other two flags start false. Only setAllowed changes it, and
     * that setter sends no broadcast.
     */
    public static boolean allowed = true;

    public static Context appContext;

    /**
     * 工作线程的handler
     */
    public static Handler workerHandler;

    /**
     * 主线程的handler
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String sessionId;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isAllowed() {
        return allowed;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 201));
        }
    }

    public static void initialize(Context context) {
        // Only the first context is kept; later initialize calls cannot replace it. A context that
        // is not an Application is resolved through DeviceInfoUtils.getAppContext.
        if (appContext == null) {
            appContext = context instanceof Application ? context : DeviceInfoUtils.getAppContext(context);
        }
        // The session id is created once per process and is kept across repeated initialize calls.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        // Startup tasks run on every initialize call where the stored context is an Application,
        // not only on the first call.
        if (appContext instanceof Application) {
            StartupTaskRunner.runAll((Application) appContext);
        }
    }

    public static void setEnabled(boolean enabled) {
        SdkContext.enabled = enabled;
        BroadcastSender.sendExitBroadcast(enabled);
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        SdkContext.debugEnabled = debugEnabled;
        Logger.setDebugMode(debugEnabled);

        BroadcastSender.sendLaunchBroadcast(debugEnabled);
    }

    public static void setAllowed(boolean allowed) {
        SdkContext.allowed = allowed;
    }

    public static Application getApplication() {
        checkInitialized();
        return (Application) (appContext instanceof Application ? appContext : appContext.getApplicationContext());
    }

    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    public static Handler getWorkerHandler() {
        checkInitialized();
        // The HandlerThread is created and started at most once under the class lock. getLooper
        // blocks until that thread has prepared its looper, so the Handler is bound to a running
        // loop. The thread name ends with the package name.
        if (workerHandler == null) {
            synchronized (SdkContext.class) {
                if (workerHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 123) + appContext.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }

                    workerHandler = new Handler(handlerThread.getLooper());
                }
            }
        }

        return workerHandler;
    }

    public static String getSessionId() {
        return sessionId;
    }
}
