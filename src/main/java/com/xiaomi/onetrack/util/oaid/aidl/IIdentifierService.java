/*
 * Declares a remote service that exposes an OAID string and a tracking-limited flag, with Proxy2
 * as its binder client. Each proxy call writes only the interface token, sends a synchronous
 * transaction (code 1 for getOaid, code 2 for isTrackingLimited) and reads one reply value.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierService extends IInterface {

    String getOaid();

    boolean isTrackingLimited();

    final class Proxy2 implements IIdentifierService {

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
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 240));
                // Any throwable, including a remote exception rethrown by readException, leaves
                // result null after the stack trace is printed; the parcels are recycled after the
                // try on both paths.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public boolean isTrackingLimited() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 180));
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                // The flag travels as an int, and any non-zero value means true; failures are
                // swallowed silently and give false.
                result = reply.readInt() != 0;
            } catch (Throwable e) {
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
