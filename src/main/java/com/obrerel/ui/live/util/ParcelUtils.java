/*
 * Thin wrappers over Parcel reads and writes for string, integer and list values. Reads must
 * follow the same order as the writes that produced the parcel.
 */
package com.obrerel.ui.live.util;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public abstract class ParcelUtils {
    public static String readStringValue(Parcel in){
        return in.readString();
    }

    public static Integer readIntegerValue(Parcel in){
        // Returns a boxed int, so this never yields null.
        return in.readInt();
    }

    public static ArrayList readArrayListValue(Parcel in, Class defineClass){
        return in.readArrayList(defineClass.getClassLoader());
    }

    public static void writeIntegerValue(Parcel out, Integer intValue){
        // A null Integer is written as 0. It reads back as 0, not null.
        out.writeInt(intValue != null ? intValue : 0);
    }

    public static void writeStringValue(Parcel out, String stringValue){
        out.writeString(stringValue);
    }

    public static void writeListValue(Parcel out, List listValue){
        out.writeList(listValue);
    }
}
