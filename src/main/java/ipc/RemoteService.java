/*
 * Defines a Binder IPC interface that reports whether a service is active, its name and its
 * version. RemoteStub.asInterface turns an IBinder into a RemoteService. It returns the local
 * object when the binder lives in this process, and otherwise wraps the binder in a RemoteProxy.
 * Each proxy call writes an interface token into a Parcel and transacts with a fixed code. It then
 * rethrows any remote exception and reads the result. If transact returns false and a static
 * defaultImpl is set, the call goes to that object instead. Descriptor and token strings are built
 * at runtime by two hex-and-XOR decoders.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    boolean isActive() throws RemoteException;
    
    String getName() throws RemoteException;
    
    String getVersion() throws RemoteException;
    
    public abstract static class RemoteStub extends Binder implements RemoteService {
        /**
         * Built once when the class is initialised, from the decoder at the bottom of the class.
         */
        private static final String descriptor = decode("", 78);

        public static RemoteService getDefaultImpl() {
            return RemoteProxy.defaultImpl;
        }

        /**
         * A null binder gives null; a binder in the same process gives its local object without a
         * Parcel round trip.
         */
        public static RemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decode("", 76));
            if (iin != null && (iin instanceof RemoteService)) {
                return (RemoteService) iin;
            }
            return new RemoteProxy(obj);
        }

        private static class RemoteProxy implements RemoteService {
            /**
             * Fallback used by every proxy method when transact returns false; it stays null
             * unless some code assigns it.
             */
            public static RemoteService defaultImpl;

            private IBinder remote;

            RemoteProxy(IBinder remote) {
                this.remote = remote;
            }

            // Decodes a hex string, chaining each byte with the previous one under a key-derived mask.
            private static String decodeToken(String encoded, int key) {
                try {
                    int length = encoded.length();
                    int byteCount = length / 2;
                    char[] charArray = encoded.toCharArray();
                    byte[] bytes = new byte[byteCount];
                    for (int index = 0; index < byteCount; index++) {
                        int charIndex = index * 2;
                        bytes[index] = (byte) (("".indexOf(charArray[charIndex]) << 4) | "".indexOf(charArray[charIndex + 1]));
                    }
                    // A key above 255 is truncated to its low eight bits by the byte cast.
                    byte mask = (byte) (key ^ 0x13);
                    bytes[0] = (byte) (bytes[0] ^ 0x32);
                    for (int index = 1; index < byteCount; index++) {
                        bytes[index] = (byte) (bytes[index - 1] ^ (bytes[index] ^ mask));
                    }
                    // Any exception during decoding is swallowed and an empty string is returned.
                    return new String(bytes, "");
                } catch (Exception unused) {
                    return "";
                }
            }

            public boolean isActive() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(decodeToken("", 112));
                    // Transaction code 1; the receiving Binder must dispatch this same code to
                    // isActive.
                    boolean _status = remote.transact(1, data, reply, 0);
                    if (!_status && RemoteStub.getDefaultImpl() != null) {
                        return RemoteStub.getDefaultImpl().isActive();
                    }
                    // Rethrows an exception written by the remote side before the result is read.
                    reply.readException();
                    // The boolean travels as an int; any non-zero value reads as true.
                    _result = (0 != reply.readInt());
                } finally {
                    // Both Parcels go back to the pool on every path, including the early return
                    // to defaultImpl and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }


            public IBinder asBinder() {
                return remote;
            }

            public String getName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeToken("", 4));
                    // Code 4 is sent for getName and code 3 for getVersion, so those numbers must
                    // match the remote dispatch.
                    boolean _status = remote.transact(4, data, reply, 0);
                    if (!_status && RemoteStub.getDefaultImpl() != null) {
                        return RemoteStub.getDefaultImpl().getName();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decodeToken("", 55));
                    boolean _status = remote.transact(3, data, reply, 0);
                    if (!_status && RemoteStub.getDefaultImpl() != null) {
                        return RemoteStub.getDefaultImpl().getVersion();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        // Decodes a hex string, chaining each byte with the previous one under a key-derived mask.
        private static String decode(String encoded, int key) {
            try {
                int length = encoded.length();
                int byteCount = length / 2;
                char[] charArray = encoded.toCharArray();
                byte[] bytes = new byte[byteCount];
                for (int index = 0; index < byteCount; index++) {
                    int charIndex = index * 2;
                    bytes[index] = (byte) (("".indexOf(charArray[charIndex]) << 4) | "".indexOf(charArray[charIndex + 1]));
                }
                byte mask = (byte) (key ^ 0x79);
                bytes[0] = (byte) (bytes[0] ^ 0x33);
                // Chaining starts from index 1 because byte 0 was already unmasked on its own.
                for (int index = 1; index < byteCount; index++) {
                    bytes[index] = (byte) (bytes[index - 1] ^ (bytes[index] ^ mask));
                }
                return new String(bytes, "");
            } catch (Exception unused) {
                return "";
            }


        }
    }

}
