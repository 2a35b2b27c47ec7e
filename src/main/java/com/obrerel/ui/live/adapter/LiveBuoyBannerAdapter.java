/*
 * Abstract banner adapter whose pages are each a LiveBuoyBannerView wrapped in a
 * LiveBuoyBannerViewHolder. Subclasses supply the binding.
 */
package com.obrerel.ui.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.obrerel.ui.live.widget.LiveBuoyBannerView;

import java.util.List;

import live.banner.BannerAdapter;

public abstract class LiveBuoyBannerAdapter extends BannerAdapter {

    public LiveBuoyBannerAdapter(List datas) {
        super(datas);
    }

    @Override
    public LiveBuoyBannerViewHolder createView(ViewGroup parent, int viewType) {
        View view = new LiveBuoyBannerView(parent.getContext());
        // MATCH_PARENT in both directions makes each page fill the whole banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return new LiveBuoyBannerViewHolder(view);
    }
}
