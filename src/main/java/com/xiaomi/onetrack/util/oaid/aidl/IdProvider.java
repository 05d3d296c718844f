package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IdProvider extends IInterface {

    abstract class Stub extends Binder implements IdProvider {
        public static IdProvider asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface iInterface = paramIBinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            if (iInterface != null && iInterface instanceof IdProvider)
                return (IdProvider) iInterface;
            return new Proxy2(paramIBinder);
        }

        public static class Proxy2 implements IdProvider {
            public IBinder remote;

            public Proxy2(IBinder param1IBinder) {
                this.remote = param1IBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryIdentity(String param1String1, String param1String2, String param1String3) {
                String str = null;
                Parcel parcel2 = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel2.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 227));
                    parcel2.writeString(param1String1);
                    parcel2.writeString(param1String2);
                    parcel2.writeString(param1String3);
                    this.remote.transact(1, parcel2, parcel1, 0);
                    parcel1.readException();
                    str = parcel1.readString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return str;
            }
        }
    }
}
