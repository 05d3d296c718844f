/*
 * Binder contract for a service that reports OAID, VAID and AAID strings and whether it supports
 * them. Stub serves both sides: asInterface hands back a same-process implementation or a Proxy2
 * client, and onTransact unpacks incoming calls by code and dispatches them to the abstract
 * methods. The codes pair one to one with Proxy2: 1 getOaid, 2 getVaid, 3 isSupported, 4
 * getOaidByPackage, 5 getAaid. Renumbering one side without the other routes calls to the wrong
 * method.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidProvider extends IInterface {
    /**
     * Aaid查询.
     */
    String getAaid(String packageName);

    String getOaid();

    String getOaidByPackage(String packageName);

    String getVaid();

    boolean isSupported();

    abstract class Stub extends Binder implements IOaidProvider {

        /**
         * A null binder gives null, a local object that implements the interface is used directly,
         * and anything else is wrapped in Proxy2.
         */
        public static IOaidProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                return (IOaidProvider) (iin != null && iin instanceof IOaidProvider ? (IOaidProvider) iin : new Proxy2(obj));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each numbered case checks the caller's token against this descriptor with
            // enforceInterface before reading arguments, so a parcel written for another interface
            // throws instead of being misread.
            String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 168);
            String _result;
            boolean handled;
            switch(code) {
                case 1:
                    data.enforceInterface(descriptor);
                    _result = this.getOaid();
                    // writeNoException goes before the result so that the proxy's readException
                    // finds a clean header and can then read the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    handled = true;
                    return handled;
                case 2:
                    data.enforceInterface(descriptor);
                    _result = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    handled = true;
                    return handled;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean _result1 = this.isSupported();
                    reply.writeNoException();
                    // The boolean is written as 1 or 0, which matches the proxy's readInt() != 0.
                    reply.writeInt(_result1 ? 1 : 0);
                    handled = true;
                    return handled;
                case 4:
                    data.enforceInterface(descriptor);
                    // The single string argument is read after the token, in the same order Proxy2
                    // writes it.
                    _result = this.getOaidByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    handled = true;
                    return handled;
                case 5:
                    data.enforceInterface(descriptor);
                    _result = this.getAaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    handled = true;
                    return handled;
                // This value is IBinder.INTERFACE_TRANSACTION; the reply carries only the
                // descriptor, with no token check.
                case 1598968902:
                    reply.writeString(descriptor);
                    handled = true;
                    return handled;
                default:
                    // Any other code goes to Binder's default handling, which serves the codes
                    // Binder itself defines and reports the rest as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy2 implements IOaidProvider {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOaid() {
                String result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                    // Every proxy method follows the same steps: token, optional package string,
                    // synchronous transaction, readException, then the result. A caught failure
                    // leaves the default null result, and finally recycles both parcels.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public String getVaid() {
                String result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public boolean isSupported() {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 157));
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Throwable is caught silently here, so isSupported reports false on any
                    // failure, errors included.
                    result = _reply.readInt() != 0;
                } catch (Throwable e) {
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public String getOaidByPackage(String packageName) {
                String result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    // The package name is the only argument; case 4 of onTransact reads it.
                    _data.writeString(packageName);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public String getAaid(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result = null;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 242));
                    // The package name is the only argument; case 5 of onTransact reads it.
                    data.writeString(packageName);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
