/*
 * Writes an int and then a long to a Parcel; a reader must read them back in the same order.
 */
package com.galviza.gcd.sdk;

import android.os.Parcel;

public abstract class ParcelWriter {
    /**
     * The Long is unboxed, so a null value throws NullPointerException after the int is written.
     */
    public static void writeIntThenLong(Parcel dest, int i, Long l) {
        dest.writeInt(i);
        dest.writeLong(l);
    }
}
