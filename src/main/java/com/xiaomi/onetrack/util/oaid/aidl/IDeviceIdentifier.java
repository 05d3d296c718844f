/*
 * Client-side binder code for a remote identifier service. asInterface returns the local object
 * when the binder lives in this process and otherwise wraps it in Proxy2. Proxy2's getIdentifier
 * sends three strings in transaction code 1 and reads back one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IDeviceIdentifier extends IInterface {

    abstract class Stub extends Binder implements IDeviceIdentifier {

        public static IDeviceIdentifier asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface returns an object only for a same-process binder registered
                // under this descriptor; in every other case calls cross processes through Proxy2.
                IInterface iin = obj.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 64));
                return (IDeviceIdentifier) (iin != null && iin instanceof IDeviceIdentifier ? (IDeviceIdentifier) iin : new Proxy2(obj));
            }
        }

        public static class Proxy2 implements IDeviceIdentifier {
            public IBinder mRemote;

            public Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getIdentifier(String packageName, String signature, String param) {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token goes first, then the three strings in this order, and the service
                    // side must read them in the same order; a remote failure rethrown by
                    // readException ends in the catch and a null result.
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 1));
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(param);
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both parcels go back to the pool in finally, on success and on failure
                    // alike.
                    data.recycle();
                    reply.recycle();
                }

                return result;
            }
        }
    }
}
