package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface TrackingControl extends IInterface {
    String getAnonymousId();

    boolean isOptOut();

    boolean isSupported();

    void reset();

    abstract class Stub extends Binder implements TrackingControl {
        public static class Proxy2 implements TrackingControl {
            private IBinder remote;

            public Proxy2(IBinder param1IBinder) {
                this.remote = param1IBinder;
            }

            @Override
            public String getAnonymousId() {
                Parcel parcel2 = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                String str = null;
                try {
                    parcel2.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 193));
                    this.remote.transact(3, parcel2, parcel1, 0);
                    parcel1.readException();
                    str = parcel1.readString();
                } catch (Throwable throwable) {
                } finally {
                    parcel1.recycle();
                    parcel2.recycle();
                }
                return str;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isOptOut() {
                boolean bool = false;
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 145));
                    this.remote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                    if (parcel2.readInt() != 0)
                        bool = true;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return bool;
            }

            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public void reset() {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                    this.remote.transact(6, parcel1, parcel2, 0);
                    parcel2.readException();
                } catch (Throwable throwable) {
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
