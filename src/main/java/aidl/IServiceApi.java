package aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the id service that RemoteServiceBinder binds.
 */
public interface IServiceApi extends IInterface {

    String getIdByPackage(String packageName) throws RemoteException;

    String getSecondaryIdByPackage(String packageName) throws RemoteException;

    String getExtraInfo() throws RemoteException;

    /**
     * Client side only: the remote end is a service of another app, so the proxy writes the
     * descriptor that the remote binder reports and numbers the calls in declaration order.
     */
    abstract class Stub implements IServiceApi {

        public static IServiceApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IServiceApi {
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
            public String getIdByPackage(String packageName) throws RemoteException {
                Parcel reply = call(0, packageName);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getSecondaryIdByPackage(String packageName) throws RemoteException {
                Parcel reply = call(1, packageName);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getExtraInfo() throws RemoteException {
                Parcel reply = call(2, null);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

        }
    }
}
