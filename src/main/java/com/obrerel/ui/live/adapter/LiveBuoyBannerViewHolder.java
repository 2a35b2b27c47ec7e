/*
 * Gives binders the banner page view already cast. Passing a view that is not a LiveBuoyBannerView
 * throws ClassCastException.
 */
package com.obrerel.ui.live.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.widget.LiveBuoyBannerView;

public class LiveBuoyBannerViewHolder extends RecyclerView.ViewHolder {

    public LiveBuoyBannerView bannerView;

    public LiveBuoyBannerViewHolder(View view) {
        super(view);
        bannerView = (LiveBuoyBannerView) view;
    }
}
