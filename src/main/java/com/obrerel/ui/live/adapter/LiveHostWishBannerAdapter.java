/*
 * Abstract banner adapter that builds each host-wish page as a LiveHostWishBannerItemView inside a
 * LiveHostWishBannerViewHolder. Subclasses bind the data.
 */
package com.obrerel.ui.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.obrerel.ui.live.widget.LiveHostWishBannerItemView;

import java.util.List;

import live.banner.BannerAdapter;

public abstract class LiveHostWishBannerAdapter extends BannerAdapter {

    public LiveHostWishBannerAdapter(List datas) {
        super(datas);
    }

    @Override
    public LiveHostWishBannerViewHolder createView(ViewGroup parent, int viewType) {
        View view = new LiveHostWishBannerItemView(parent.getContext());
        // Each page fills the banner in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return new LiveHostWishBannerViewHolder(view);
    }

}
