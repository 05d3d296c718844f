/*
 * Defines a Binder contract with one call. asInterface turns the binder from a bound service into
 * this interface, returning a same-process object when one is registered and otherwise a proxy.
 * The proxy writes an interface token and three strings into a parcel, makes transaction 1,
 * rethrows any remote exception and reads back one string.
 */
package app.signature.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface SignatureService extends IInterface {
    abstract class ServiceStub extends Binder implements SignatureService {
        /**
         * 将绑定服务返回的Binder对象转换为接口；
         * 同进程时直接返回本地对象，否则返回代理
         *
         * @param obj 绑定服务返回的Binder对象
         * @return 转换后的服务
         */
        public static SignatureService asInterface(IBinder obj) {
            // A null binder gives null, so the helper's service field stays null.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process
            // under the matching descriptor.
            IInterface iInterface =
                    obj.queryLocalInterface(
                            Base64DecryptUtils.decrypt(new byte[]{}, 9));
            if (iInterface != null && iInterface instanceof SignatureService) {
                return (SignatureService) iInterface;
            }
            return new ServiceProxy(obj);
        }

        public static class ServiceProxy implements SignatureService {
            public IBinder remote;

            public ServiceProxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The write order (token, package name, hash, code) must match the order the receiving
             * side reads them.
             */
            public String requestToken(String p, String sigHashCode, String code) throws RemoteException {
                String result = "";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 183);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(p);
                    data.writeString(sigHashCode);
                    data.writeString(code);
                    // Flags 0 makes a synchronous call that blocks until the reply parcel is
                    // filled.
                    remote.transact(1, data, reply, 0);
                    // An exception written by the remote side is rethrown here before the result
                    // is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
