/*
 * Saved-state holder for custom views that carries the parent view state plus one SparseArray
 * through a Parcel. A view builds it from its super state and fills the array returned by
 * getSparseArray, and the system later rebuilds it through CREATOR.
 */
package com.jalrevo.lib.ui.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

public class CustomViewSavedState extends View.BaseSavedState {

    /**
     * Parcel looks up this field to rebuild the class; the form without a loader passes a null
     * loader on.
     */
    public static final ClassLoaderCreator<CustomViewSavedState> CREATOR = new ClassLoaderCreator<CustomViewSavedState>() {
        @Override
        public CustomViewSavedState createFromParcel(Parcel source) {
            return createFromParcel(source, null);
        }

        @Override
        public CustomViewSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new CustomViewSavedState(source, loader);
        }

        @Override
        public CustomViewSavedState[] newArray(int size) {
            return new CustomViewSavedState[size];
        }
    };

    private SparseArray sparseArray;

    public SparseArray getSparseArray() {
        return sparseArray;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the super state, matching the read order in the private constructor;
        // changing either order breaks restoring.
        out.writeSparseArray(sparseArray);
    }

    public CustomViewSavedState(Parcelable superState) {
        super(superState);
        sparseArray = new SparseArray();
    }

    private CustomViewSavedState(Parcel source, ClassLoader loader) {
        super(source);
        // The loader is needed to rebuild custom Parcelable values stored in the array.
        sparseArray = source.readSparseArray(loader);
    }
}
