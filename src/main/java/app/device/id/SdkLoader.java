/*
 * Loads a native library and a separately packaged SDK through reflection, then receives an
 * identifier string from it and passes that string to a caller-supplied callback. loadSdk stores
 * the callback first. It then runs a holder initialisation while a static cache is empty, resolves
 * a callback interface from up to three candidate class names, and hands an asset's text to a
 * configuration method. Last, it calls an entry method with a dynamic proxy built on that
 * interface. The proxy's ProxyHandler pulls the value from the object the SDK passes in and
 * forwards it through dispatchResult. Within this class, dispatchResult is the only reader of
 * listener.
 */
package app.device.id;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SdkLoader {
    /**
     * Assigned by loadSdk; while it is null, dispatchResult drops every result without notice.
     */
    public ResultCallback listener = null;

    /**
     * Every failure, including an absent library, is swallowed, so callers cannot tell whether the
     * native code loaded.
     */
    public static void loadLibrary() {
        try {
            System.loadLibrary(Base64DecryptUtils.decrypt(new byte[] {}, 175));
        } catch (Throwable t) {
            // ignored
        }
    }

    public void dispatchResult(String str) {
        if (listener != null) {
            listener.onResult(str);
        }
    }

    /**
     * Returns the whole asset with a newline after each line, so an asset holding lines "a" and
     * "b" yields "a\nb\n". An IOException is logged and yields an empty string.
     */
    public String readAsset(Context context, String name) {
        try {
            InputStream is = context.getAssets().open(name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 36), HexDecryptUtils.decrypt(new byte[] {}, 41));
        }
        return "";
    }

    public class ProxyHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 2), Base64DecryptUtils.decrypt(new byte[] {}, 3) + method.getName());
                if (!HexDecryptUtils.decrypt(new byte[] {}, 191).equalsIgnoreCase(method.getName())) {
                    dispatchResult("");
                    return null;
                }
                // The class that declares the getter is tried under three names in turn. If the
                // third also fails, the exception reaches the outer catch and the listener
                // receives an empty string.
                Class targetClass = null;
                try {
                    targetClass = Class.forName(Base64DecryptUtils.decrypt(new byte[] {}, 235));
                } catch (ClassNotFoundException ex) {
                    try {
                        targetClass = Class.forName(Base64DecryptUtils.decrypt(new byte[] {}, 183));
                    } catch (ClassNotFoundException ex2) {
                        targetClass = Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 135));
                    }
                }
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 138), HexDecryptUtils.decrypt(new byte[] {}, 16) + targetClass);
                // args is indexed without a check, so a no-argument call, where args is null, ends
                // in the outer catch with an empty result.
                Object target = args[0];
                // a leading Boolean argument is skipped when a second argument exists
                if (target instanceof Boolean) {
                    // With arguments (true, obj), target becomes obj. With only (true), target
                    // stays the Boolean, so the getter invocation fails and an empty string is
                    // dispatched.
                    if (args.length > 1) {
                        target = args[1];
                    }
                }
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 8), Base64DecryptUtils.decrypt(new byte[] {}, 135) + target);
                // The getter takes no parameters, and its result is cast to String. A cast or
                // invocation failure also yields an empty result.
                Method getter = targetClass.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[] {}, 150));
                String value = (String) getter.invoke(target);
                dispatchResult(value);
            } catch (Exception ex) {
                dispatchResult("");
            }
            return null;
        }
    }

    public void loadSdk(Context context, ResultCallback listener) {
        // Stored before any SDK call so that the proxy's dispatchResult can reach it.
        this.listener = listener;

        try {
            Class holderClass = Class.forName(Base64DecryptUtils.decrypt(new byte[] {}, 214));

            Field cacheField = holderClass.getField(Base64DecryptUtils.decrypt(new byte[] {}, 162));
            // For a static field the argument to get is ignored. Initialisation runs only while
            // the cached value is null, so later loadSdk calls skip it once that value is set.
            if (cacheField.get(holderClass) == null) {
                Method initMethod = holderClass.getMethod(Base64DecryptUtils.decrypt(new byte[] {}, 8), Context.class);
                initMethod.invoke(holderClass, context);
            }
        } catch (Throwable t) {
            // ignored
        }

        // If no candidate name resolves, this stays null. Proxy.newProxyInstance below then
        // throws, the final catch only prints the error, and the listener is never called.
        Class callbackInterface = null;
        try {
            callbackInterface = Class.forName(Base64DecryptUtils.decrypt(new byte[] {}, 84));
        } catch (Throwable t) {
            try {
                callbackInterface = Class.forName(Base64DecryptUtils.decrypt(new byte[] {}, 143));
            } catch (Throwable t2) {
                try {
                    callbackInterface = Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 37));
                } catch (Throwable t3) {
                    t3.printStackTrace();
                }
            }
        }

        try {
            // The asset name is the package name plus a fixed suffix. A missing asset gives an
            // empty string, which is still passed to the configuration method, and its Boolean
            // result is only logged.
            String assetText = readAsset(context, context.getPackageName() + HexDecryptUtils.decrypt(new byte[] {}, 10));
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 96), HexDecryptUtils.decrypt(new byte[] {}, 97) + assetText);
            Class configClass = Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 188));
            boolean configResult = (Boolean) configClass.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[] {}, 168), Context.class, String.class).invoke(null, context, assetText);
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 231), HexDecryptUtils.decrypt(new byte[] {}, 155) + configResult);
        } catch (Throwable t) {
            // ignored
        }

        try {
            ProxyHandler handler = new ProxyHandler();
            Object callbackProxy = Proxy.newProxyInstance(context.getClassLoader(), new Class[] { callbackInterface }, handler);
            Class entryClass = Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 176));
            // A result code of zero returns at once and leaves delivery to the proxy. Two specific
            // non-zero codes get their own log messages and every other code shares a third. On
            // these paths this method does not notify the listener.
            int resultCode = (Integer) entryClass.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[] {}, 219), Context.class, boolean.class, callbackInterface).invoke(null, context, Boolean.TRUE, callbackProxy);
            if (resultCode == 0) {
                return;
            }

            String logIdentifier;
            String logMessage;
            if (resultCode == 1008610) {
                logIdentifier = HexDecryptUtils.decrypt(new byte[] {}, 240);
                logMessage = HexDecryptUtils.decrypt(new byte[] {}, 24) + resultCode;
            } else if (resultCode == 1008614) {
                logIdentifier = Base64DecryptUtils.decrypt(new byte[] {}, 19);
                logMessage = HexDecryptUtils.decrypt(new byte[] {}, 12) + resultCode;
            } else {
                logIdentifier = HexDecryptUtils.decrypt(new byte[] {}, 237);
                logMessage = Base64DecryptUtils.decrypt(new byte[] {}, 197) + resultCode;
            }
            LogUtils.logInfo(logIdentifier, logMessage);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public interface ResultCallback {
        void onResult(String value);
    }

}
