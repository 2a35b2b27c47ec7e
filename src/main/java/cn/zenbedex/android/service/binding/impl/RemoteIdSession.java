package cn.zenbedex.android.service.binding.impl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the id service that BindingServiceConnection binds.
 */
interface RemoteIdSession extends IInterface {

    boolean isAvailable() throws RemoteException;

    String getFirstId() throws RemoteException;

    String getSecondId() throws RemoteException;

    String getThirdId() throws RemoteException;

    /**
     * Client side only: the remote end is a service of another app, so the proxy writes the
     * descriptor that the remote binder reports and numbers the calls in declaration order.
     */
    abstract class Stub implements RemoteIdSession {

        public static RemoteIdSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements RemoteIdSession {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int index, String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(remote.getInterfaceDescriptor());
                    if (arg != null) {
                        data.writeString(arg);
                    }
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                Parcel reply = call(0, null);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getFirstId() throws RemoteException {
                Parcel reply = call(1, null);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getSecondId() throws RemoteException {
                Parcel reply = call(2, null);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getThirdId() throws RemoteException {
                Parcel reply = call(3, null);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

        }
    }
}
