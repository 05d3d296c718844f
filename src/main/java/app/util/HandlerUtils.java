/*
 * Posts tasks to the main-thread Handler supplied by SdkContext. The handler is cached in a static
 * field of a nested holder class.
 */
package app.util;

import android.os.Handler;

import app.core.util.SdkContext;

public class HandlerUtils {

    public static Handler getMainHandler() {
        return  MainHandlerHolder.getHandler();
    }
    public static void post2(Runnable task) {
        MainHandlerHolder.getHandler().post(task);
    }
    public static void postDelayed2(Runnable r, long d) {
        MainHandlerHolder.getHandler().postDelayed(r, d);
    }
    public static class MainHandlerHolder {
        /**
         * Set once, when MainHandlerHolder is first initialized. The SdkContext handler must exist
         * by then, because a null stored here is never refreshed.
         */
        public static final Handler handler = SdkContext.getMainHandler();
        public static Handler getHandler() {
            return handler;
        }
    }
}
