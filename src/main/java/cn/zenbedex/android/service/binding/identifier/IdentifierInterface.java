/*
 * Declares a one-method binder contract and its client side. asInterface turns an IBinder into an
 * IdentifierInterface: it returns the same-process implementation when queryLocalInterface finds
 * one, and otherwise wraps the binder in Proxy. Proxy.query packs three strings into a Parcel,
 * sends transaction code 1 and reads back a single string. The descriptor used for the local
 * lookup and the token Proxy writes both come from hex strings run through each class's own
 * decodeString.
 */
package cn.zenbedex.android.service.binding.identifier;

public interface IdentifierInterface extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements cn.zenbedex.android.service.binding.identifier.IdentifierInterface {
        public static cn.zenbedex.android.service.binding.identifier.IdentifierInterface asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy wrapping nothing.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(decodeString("520a0445400b1a0b1317584719130d010b4c610039130d210b", 106));
            // The instanceof check keeps a local object that was registered under the descriptor
            // but implements another interface from being returned.
            if (((iin != null) && (iin instanceof cn.zenbedex.android.service.binding.identifier.IdentifierInterface))) {
                return ((cn.zenbedex.android.service.binding.identifier.IdentifierInterface) iin);
            }
            return new cn.zenbedex.android.service.binding.identifier.IdentifierInterface.Stub.Proxy(obj);
        }

        static class Proxy implements cn.zenbedex.android.service.binding.identifier.IdentifierInterface {
            public android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            java.lang.String query(java.lang.String packageName, java.lang.String signatureHash, java.lang.String mode) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                java.lang.String result;
                try {
                    // The receiving side checks this token first, then reads the three strings in
                    // the same order they are written below.
                    data.writeInterfaceToken(decodeString("436769282d6677667e7a352a747e606c66210c6d547e604c66", 79));
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(mode);
                    // Flags 0 make this a blocking two-way call, so reply is filled when transact
                    // returns.
                    remote.transact(Stub.TRANSACTION_query, data, reply, 0);
                    // Rethrows an exception reported by the remote side before the result string
                    // is read.
                    reply.readException();
                result = reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Reads the input as lowercase hex pairs and XORs the first byte with a fixed
             * constant. It then XORs each later byte with the already-decoded previous byte and a
             * key derived from key1, and decodes the bytes as UTF-8. An empty input throws on
             * bytes[0] and comes back as "".
             */
            private static  String decodeString(String str, int key1) {
                try {
                    int len = str.length() / 2;
                    char[] codes = str.toCharArray();
                    byte[] bytes = new byte[len];
                    int key = key1 ^ 36;
                    for (int i = 0; i < len; i++)
                        bytes[i] = (byte) ((("0123456789abcdef".indexOf(codes[i * 2]) << 4) | "0123456789abcdef".indexOf(codes[i * 2 + 1])));
                    int str_key = 32;
                    bytes[0] = (byte) (str_key ^ bytes[0]);
                    for (int i = 1; i < len; i++)
                        bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
                    return new String(bytes, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }

        /**
         * The code Proxy.query sends, which the service must dispatch on.
         */
        private static final int TRANSACTION_query = 1;

        /**
         * Same scheme as Proxy.decodeString, with constants 108 and 49 in place of 36 and 32.
         */
        private static  String decodeString(String str, int key1) {
            try {
                int len = str.length() / 2;
                char[] codes = str.toCharArray();
                byte[] bytes = new byte[len];
                int key = key1 ^ 108;
                for (int i = 0; i < len; i++)
                    bytes[i] = (byte) ((("0123456789abcdef".indexOf(codes[i * 2]) << 4) | "0123456789abcdef".indexOf(codes[i * 2 + 1])));
                int str_key = 49;
                bytes[0] = (byte) (str_key ^ bytes[0]);
                for (int i = 1; i < len; i++)
                    bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
