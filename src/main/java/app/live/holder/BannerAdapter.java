/*
 * Creates and fills banner item views of a caller-chosen holder type.
 */
package app.live.holder;

import android.view.ViewGroup;

public interface BannerAdapter<T, VH> {
    VH createView(ViewGroup parent, int viewType);
    void bindView(VH holder, T data, int position, int size);
}
