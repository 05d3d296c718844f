package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface OaidReader extends IInterface {
    String getOaid();

    abstract class Stub extends Binder implements OaidReader {
        public Stub() {
            attachInterface(this, Base64DecryptUtils.decrypt(new byte[]{}, 24));
        }

        public OaidReader asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 10));
            if (iin instanceof OaidReader) {
                return (OaidReader) iin;
            }
            return new Proxy2(iBinder);
        }
    }

    class Proxy2 implements OaidReader {
        private IBinder remote;

        public Proxy2(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel parcel2 = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            String str = null;
            try {
                parcel2.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 86));
                this.remote.transact(1, parcel2, parcel1, 0);
                parcel1.readException();
                str = parcel1.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                parcel1.recycle();
                parcel2.recycle();
            }
            return str;
        }
    }
}
