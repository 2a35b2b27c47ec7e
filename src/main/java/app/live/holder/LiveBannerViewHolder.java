/*
 * Holds one banner item; the constructor casts the item view itself to LiveBannerView, so any
 * other view type throws ClassCastException.
 */
package app.live.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.widget.LiveBannerView;

public class LiveBannerViewHolder extends RecyclerView.ViewHolder {
    public LiveBannerView bannerView;

    public LiveBannerViewHolder(View itemView) {
        super(itemView);
        bannerView = (LiveBannerView)itemView;
    }
}
