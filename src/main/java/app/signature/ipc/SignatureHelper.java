/*
 * Gets a token for the calling app from a bound remote service. fetchToken must run off the main
 * thread; when no binder is held it binds and waits up to three seconds on lock for the connection
 * callback to fill service. querySignature then sends the app's package name, a lowercase hex
 * digest of its first signing certificate and the caller's code over Binder, caching the name and
 * digest in fields for later calls. Every failure path in fetchToken returns an empty string.
 * isPackageInstalled is a separate check that the target package is present.
 */
package app.signature.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用以签名获取的工具类
 */
public class SignatureHelper{

    /**
     * 持有Service接口端
     */
    public SignatureService service = null;
    /**
     * 本应用包名
     */
    public String packageName = null;
    /**
     * 本应用签名hash
     */
    public String signatureHash = null;
    /**
     * 同步锁
     */
    public final Object lock = new Object();
    /**
     * 连接对象
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored before notify, so the thread woken in fetchToken already sees
            // service set when it checks it.
            SignatureHelper.this.service = SignatureService.ServiceStub.asInterface(service);
            synchronized (lock) {
                //唤醒等待连接的线程
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field sends the next fetchToken call down the binding path again.
            SignatureHelper.this.service = null;
        }
    };

    /**
     * 单例持有类
     */
    public static class HelperHolder {
        /**
         * Created on first access to this holder class; JVM class initialization makes that happen
         * once.
         */
        public static final SignatureHelper INSTANCE = new SignatureHelper();
    }

    /**
     * 请求客户端签名
     *
     * @param context 请求的调用处上下文
     * @param code    签名需要转换的码（无需关心）
     * @return 签名结果
     */
    public synchronized String fetchToken(Context context, String code) {
        // The method can block for up to three seconds below, so a call on the main thread is
        // rejected with an exception.
        if (Looper.myLooper() == Looper.getMainLooper()){
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 153));
        }

        // fetchToken is synchronized, so only one caller at a time binds and waits here.
        if (service == null) {
            Intent service = new Intent();
            service.setComponent(
                    new ComponentName(
                            HexDecryptUtils.decrypt(new byte[]{}, 40),
                            Base64DecryptUtils.decrypt(new byte[]{}, 106)
                    )
            );
            service.setAction(
                    Base64DecryptUtils.decrypt(new byte[]{}, 244)
            );
            // BIND_AUTO_CREATE starts the service if needed; a false result means no callback will
            // come, so the wait is skipped.
            boolean connectResult = context.bindService(service, connection, Context.BIND_AUTO_CREATE);
            //仅在绑定成功时等待连接回调
            if (connectResult){
                //阻塞等待连接结果
                synchronized (lock) {
                    try {
                        //最多等待3秒
                        lock.wait(3 * 1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early and falls through to the null check.
                        e.printStackTrace();
                    }
                }
            }

            // A failed bind or a timeout leaves service null, which gives an empty token.
            if (this.service == null) {
                return "";
            }
            try {
                return querySignature(context, code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
        } else {
            // Already bound, so the query runs directly; a RemoteException here also yields an
            // empty string.
            try {
                return querySignature(context, code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * @return 目标服务应用是否已安装
     */
    public boolean isPackageInstalled(Context context) {
        final String SERVICE_PACKAGE = HexDecryptUtils.decrypt(new byte[]{}, 135);
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(SERVICE_PACKAGE, 0);

            // From API 28 the long version code is read; any installed version of 1 or more
            // counts, and a missing package returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (packageInfo != null && packageInfo.getLongVersionCode() >= 1);
            } else {
                return (packageInfo != null && packageInfo.versionCode >= 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 实际服务请求签名
     *
     * @param context 请求者上下文
     * @param code    签名需要转换的码（无需关心）
     * @return 签名结果
     */
    public final String querySignature(Context context, String code) throws RemoteException {
        //当签名相关消息还没有获取
        if (TextUtils.isEmpty(packageName)) {
            // Filled once from the context and reused by later calls.
            packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(signatureHash)) {
            // A null digest leaves the field empty, so the next call tries again.
            signatureHash = getSignature(context);
        }
        // The cast needs service to be the proxy, which asInterface returns only when the binder
        // has no local interface; a null reply becomes an empty string.
        String token = ((SignatureService.ServiceStub.ServiceProxy) service).requestToken(packageName, signatureHash, code);
        return TextUtils.isEmpty(token) ? "" : token;
    }

    /**
     * 获取服务需要的签名hash
     */
    private String getSignature(Context context) {
        String signatureCode = null;
        Signature[] signatures = null;
        try {
            PackageManager pm = context.getPackageManager();
            // If the package can't be found, signatures stays null and the method returns null.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = pi.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (signatures != null && signatures.length > 0) {
            // Only the first signature is hashed.
            Signature sig = signatures[0];
            String algorithm = HexDecryptUtils.decrypt(new byte[]{}, 128);
            byte[] sign = sig.toByteArray();
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                if (messageDigest != null) {
                    byte[] digest = messageDigest.digest(sign);
                    StringBuilder strBuilder = new StringBuilder();
                    for (byte b : digest) {
                        // OR with 0x100 forces three hex digits, so substring keeps two with a
                        // leading zero: byte 0x0A gives 0x10A, "10a", then "0a".
                        strBuilder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                    }
                    signatureCode = strBuilder.toString();
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return signatureCode;
    }
}
