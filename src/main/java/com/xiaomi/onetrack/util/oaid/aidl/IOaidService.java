/*
 * Binder client for a service whose only call returns an OAID string. Proxy2.getOaid sends
 * transaction code 3 carrying just the interface token and reads back a string, giving null if
 * anything fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidService extends IInterface {

    String getOaid();

    final class Proxy2 implements IOaidService {

        private IBinder remote;

        public Proxy2(IBinder remote){
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 126));
                // Unlike the getOaid proxies in the other interfaces, this one uses transaction
                // code 3.
                this.remote.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The parcels are recycled after the try, so both the success and failure paths
            // release them.
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
