/*
 * Holds a host-wish banner page and exposes it already cast. Constructing it with any other view
 * type throws ClassCastException.
 */
package com.obrerel.ui.live.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.widget.LiveHostWishBannerItemView;

public class LiveHostWishBannerViewHolder extends RecyclerView.ViewHolder {

    public LiveHostWishBannerItemView wishBannerView;

    public LiveHostWishBannerViewHolder(View view) {
        super(view);
        wishBannerView = (LiveHostWishBannerItemView) view;
    }
}
