/*
 * Binds a notification list that mixes three row kinds, chosen by each item's getItemType: release
 * rows, one row holding a horizontal list of suggested artists, and a plain description row.
 * convert applies the skin, registers the row with the visibility tracker, then hands off to the
 * binder for that row kind. Release rows compare their formatted release date with the
 * neighbouring items in getData(). This shows the date header once per run of same-date rows and
 * draws a connecting line between them. Each suggestion row's nested adapter is kept in
 * innerAdapterMap, so checkVisibility and resetTrackView also reach it. The category, title, bean
 * and intent flag setters take effect only if they are called before a suggestion row is first
 * bound.
 */
package com.obrerel.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Artist;
import com.obrerel.model.Col;
import com.obrerel.model.net.TrendingHomeBean;
import com.obrerel.model.net.TrendingWhatNewColBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DateFormatUtil;
import com.obrerel.util.PlayCollectionHelper;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

/**
 * Extends the project's multi-type tracking adapter, which supplies getData, addItemType and
 * mVisibilityTracker used throughout.
 */
public class MessageWhatNewRecyclerAdapter extends TrackPointMultiAdapter<TrendingWhatNewColBean> {
    public static final int ITEM_TYPE_SUGGEST = 1;
    public static final int ITEM_TYPE_DES = 2;
    /**
     * Same value as the literal 0 registered in the constructor and the 0 checked in bindNormal's
     * next-row test, so all three must stay in step.
     */
    final int ITEM_TYPE_NORMAL = 0;
    private String intentFlag;
    private Activity mContext;
    String defaultValue;
    private int categoryId;
    private String mainTitle;
    private TrendingHomeBean bean;
    /**
     * Its recommendation engine fields are copied into every play button's source data in
     * bindNormal, so replacing it through setSourceEvtData changes what later binds report.
     */
    private SourceEvtData sourceEvtData = new SourceEvtData("Notification_Content", "Notification_Content");

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    /**
     * Keyed by the layout position of a suggestion row; a later bind at the same position
     * overwrites the entry and entries are never removed, so every adapter stored here keeps
     * receiving visibility calls.
     */
    private HashMap<Integer, TrackPointAdapter> innerAdapterMap = new HashMap<>();

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException;
     * defaultValue is the fallback artist name.
     */
    public MessageWhatNewRecyclerAdapter(Context context, List<TrendingWhatNewColBean> arrayList) {
        super(arrayList);
        addItemType(0, R.layout.trending_what_new_item);
        addItemType(ITEM_TYPE_SUGGEST, R.layout.trending_item_layout_suggest);
        addItemType(ITEM_TYPE_DES, R.layout.trending_what_new_item_des);
        mContext = (Activity) context;
        defaultValue = context.getResources().getString(R.string.unknown);

    }

    /**
     * All views are looked up with getViewOrNull and used without checks, so the normal layout
     * must contain every id listed here.
     */
    private void bindNormal(TrendingWhatNewColBean dataBean, BaseViewHolderEx baseViewHolderEx) {
        ImageView imgHead = baseViewHolderEx.getViewOrNull(R.id.head);
        ImageView imgCover = baseViewHolderEx.getViewOrNull(R.id.imgCover);
        ImageView imgPlay = baseViewHolderEx.getViewOrNull(R.id.imgPlay);
        TextView tvName = baseViewHolderEx.getViewOrNull(R.id.txtName);
        TextView tvNameDes = baseViewHolderEx.getViewOrNull(R.id.txtDesc);
        TextView txtArtistName = baseViewHolderEx.getViewOrNull(R.id.txtArtistName);
        TextView txtArtistName2 = baseViewHolderEx.getViewOrNull(R.id.artist_name);
        TextView time = baseViewHolderEx.getViewOrNull(R.id.time);
        View line = baseViewHolderEx.getViewOrNull(R.id.line);
        View bg = baseViewHolderEx.getViewOrNull(R.id.bg);

        // Reset to visible first because holders are recycled and may carry a GONE header from an
        // earlier item. Example: items 3 and 4 share a formatted date, so item 4's header is
        // hidden.
        time.setVisibility(View.VISIBLE);
        String currentReleaseTime = DateFormatUtil.formatTime(dataBean.releaseDate);
        if (baseViewHolderEx.layoutPosition() > 0) {
            String beforeTime = DateFormatUtil.formatTime(getData().get(baseViewHolderEx.layoutPosition() - 1).releaseDate);
            if (TextUtils.equals(currentReleaseTime, beforeTime)) {
                time.setVisibility(View.GONE);
            }

        }
        // The line is shown only when a next item exists, is a normal row, and has the same
        // formatted date. Example: items 4 and 5 on the same day give item 4 a visible line. The
        // last item, or one followed by a suggestion row, gets INVISIBLE, which keeps the space.
        if (baseViewHolderEx.layoutPosition() + 1 < getData().size() && getData().get(baseViewHolderEx.layoutPosition() + 1).getItemType() == 0) {
            String nextReleaseTime = DateFormatUtil.formatTime(getData().get(baseViewHolderEx.layoutPosition() + 1).releaseDate);
            if (TextUtils.equals(currentReleaseTime, nextReleaseTime)) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.INVISIBLE);
            }
        } else {
            line.setVisibility(View.INVISIBLE);
        }
        // Grouping above compares formatTime strings, while the header shows formatMonthDayYear,
        // so two items group whenever their formatTime outputs match.
        time.setText(DateFormatUtil.formatMonthDayYear(dataBean.releaseDate));
        baseViewHolderEx.itemView().setOnClickListener(v -> {

        });
        // Holds either an Integer drawable resource id or a cached image URL, and
        // ImageLoader.setImage takes both.
        Object coverPath;
        // Preloaded items look up a bundled drawable named "pre_col_" plus the collection id;
        // getIdentifier returns 0 when no such drawable exists.
        if (TextUtils.equals("T", dataBean.getPreload())) {
            coverPath = mContext.getResources().getIdentifier("pre_col_" + dataBean.getColID(), "drawable", mContext.getPackageName());
        } else {
            coverPath = ItemCache.getInstance().getImageUrl(dataBean.getSmIconIdOrLowIconId(getImageScene()));
        }

        // A missing artist or an empty name falls back to defaultValue; a missing artist also
        // shows only the placeholder avatar.
        Artist artist = dataBean.getBeArtist();
        String artistName;
        if (null == artist) {
            artistName = defaultValue;
            ImageLoader.setImage(imgHead, null, R.drawable.icon_big_siger_man);
        } else {
            if (TextUtils.isEmpty(artist.getName())) {
                artistName = defaultValue;
            } else {
                artistName = artist.getName();
            }
            ImageLoader.setImage(imgHead, ItemCache.getInstance().getImageUrl(artist.getSmIconIdOrLowIconId("_80_80.")), R.drawable.icon_big_siger_man);
        }
        tvName.setText(dataBean.getName());
        txtArtistName.setText(artistName);
        txtArtistName2.setText(artistName);
        // Known upper-case codes are turned into display casing; any other value, null included,
        // is shown unchanged.
        String albumType = dataBean.getAlbumType();
        if (TextUtils.equals("ALBUM", albumType)) {
            albumType = "Album";
        } else if (TextUtils.equals("EP", albumType)) {
            albumType = "EP";
        } else if (TextUtils.equals("SINGLE", albumType)) {
            albumType = "Single";
        }
        tvNameDes.setText(albumType);
        ImageLoader.setImage(imgCover, coverPath, R.drawable.default_col_icon);

        // Each play button gets its own source data labelled for this screen, carrying the engine
        // fields from the adapter-level sourceEvtData; the callback reports the play click.
        SourceEvtData sourceEvtData = new SourceEvtData("Notification_WhatsNew", "Notification_WhatsNew", null, null);
        sourceEvtData.setRcmdengineversion(this.sourceEvtData.getRcmdengineversion());
        sourceEvtData.setRcmdengine(this.sourceEvtData.getRcmdengine());
        PlayCollectionHelper.bindPlayButton(imgPlay, dataBean.getItemID(), sourceEvtData,() -> setPlayClickPoint(dataBean));


        // Shows the pause icon only when this item is the current play reference and the engine is
        // playing; both icons are set explicitly because holders are recycled.
        if (PlayCollectionHelper.isPlayingRef(dataBean.getItemID())) {
            if (PlayManager.getInstance().getFallbackEngine().isPlaying()) {
                imgPlay.setImageResource(R.drawable.musichome_pause_icon);
            } else {
                imgPlay.setImageResource(R.drawable.musichome_play_col_icon);
            }
        } else {
            imgPlay.setImageResource(R.drawable.musichome_play_col_icon);
        }
        int bgColor = SkinAttribute.imgColor3_01;
        // These casts require the play button, background and line views to have GradientDrawable
        // backgrounds in the layout.
        GradientDrawable myGrad = (GradientDrawable) imgPlay.getBackground();
        myGrad.setColor(bgColor);
        imgPlay.setColorFilter(SkinAttribute.imgColor8, PorterDuff.Mode.SRC_ATOP);
        myGrad.setStroke(DensityUtil.dpToPx(mContext, 0), SkinAttribute.bgColor1);

        GradientDrawable bgGrad = (GradientDrawable) bg.getBackground();
        bgGrad.setColor(SkinAttribute.bgColor3);
        GradientDrawable lineGrad = (GradientDrawable) line.getBackground();
        lineGrad.setColor(SkinAttribute.imgColor14);
    }

    /**
     * The nested adapter is created once per inner RecyclerView; when the holder is rebound, only
     * the list is replaced.
     */
    private void convertSuggestArtist(BaseViewHolderEx baseViewHolderEx, TrendingWhatNewColBean dataBean) {
        TextView txtTitle = baseViewHolderEx.getViewOrNull(R.id.title_text);
        View topLayout = baseViewHolderEx.getViewOrNull(R.id.title_top_layout);
        topLayout.setPadding(0, 0, CommonUtils.dpToPx(14), 0);
        txtTitle.setText(mContext.getString(R.string.suggested_artists));
        CommonUtils.setGravityByLocale(txtTitle);

        ArrayList<Col> artistBeans = dataBean.suggestedArtists;
        RecyclerView recyclerView = baseViewHolderEx.getViewOrNull(R.id.item_recycler);
        WhatNewSuggestAdapter adapter = (WhatNewSuggestAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new WhatNewSuggestAdapter(mContext, artistBeans);
            // On the trending path the event name embeds mainTitle and the category id becomes
            // groupId. For example, mainTitle "Pop" and categoryId 12 give
            // "MH_TRENDING_CAT_Pop_MORE" and groupId "12". These values are applied only when the
            // adapter is created, not on rebinding.
            String event = "NOTIFICATIONWHATSNEWSUGGESTEDARTIST_IMPRESS";
            if ("from_trending".equals(intentFlag)) {
                event = "MH_TRENDING_CAT_" + mainTitle + "_MORE";
                adapter.groupId = "" + categoryId;
                adapter.setBean(this.bean);
                adapter.setIntentFlag(intentFlag);
            }

            adapter.initTrackPointData(recyclerView, event, null, true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setList(artistBeans);
        }
        // Registered on every bind so the forwarding in checkVisibility and resetTrackView reaches
        // the adapter now attached at this position.
        innerAdapterMap.put(baseViewHolderEx.layoutPosition(), adapter);
    }


    private String getImageScene() {
        // Picks the cover image size suffix: 320 on wide screens, otherwise 200.
        return CommonUtils.isWideScreen() ? "_320_320." : "_200_200.";
    }

    /**
     * Runs from the play button callback and reports the click with the item's type and id.
     */
    private void setPlayClickPoint(TrendingWhatNewColBean dataBean) {
        if (dataBean == null) return;
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setItemType(dataBean.getBeanType());
        evtData.setItemID(dataBean.getItemID());
        EvlEvent evlEvent = EvlEventFactory.itemClickEvent("NOTIFICATIONWHATSNEW_PLAYBUTTON_CLICK", evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    private void setTracePointClick(TrendingWhatNewColBean dataBean) {
        if (dataBean == null) return;
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setItemType(dataBean.getBeanType());
        evtData.setItemID(dataBean.getItemID());
        EvlEvent evlEvent = EvlEventFactory.itemClickEvent("NOTIFICATIONWHATSNEW_CLICK", evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    @Override
    public void convert(BaseViewHolderEx baseViewHolderEx, TrendingWhatNewColBean dataBean) {
        SkinHelper.getInstance().applySkin(baseViewHolderEx.itemView());
        // The tracker may still be null before tracking is set up, in which case no impression is
        // registered.
        if (mVisibilityTracker != null) {
            mVisibilityTracker.trackItem(baseViewHolderEx.itemView(), baseViewHolderEx.layoutPosition(), dataBean, 2);
        }

        switch (dataBean.getItemType()) {
            case ITEM_TYPE_NORMAL:
                bindNormal(dataBean, baseViewHolderEx);
                break;
            case ITEM_TYPE_SUGGEST:
                convertSuggestArtist(baseViewHolderEx, dataBean);
                break;
            // Description rows only show the item's ruleDesc text.
            case ITEM_TYPE_DES:
                TextView txtDes = baseViewHolderEx.getViewOrNull(R.id.des);
                txtDes.setText(dataBean.ruleDesc);
                break;
        }
    }

    @Override
    public void checkVisibility(boolean isVisibleToUser) {
        super.checkVisibility(isVisibleToUser);
        for (TrackPointAdapter adapter : innerAdapterMap.values()) {
            if (adapter != null) {
                adapter.checkVisibility(isVisibleToUser);
            }
        }
    }

    @Override
    public void clearTrackPointAllViewsData() {
        super.clearTrackPointAllViewsData();
        if (mVisibilityTracker != null) {
            mVisibilityTracker.release();
        }
    }


    @Override
    public void resetTrackView(boolean isVisibleToUser) {
        super.resetTrackView(isVisibleToUser);
        for (TrackPointAdapter adapter : innerAdapterMap.values()) {
            if (adapter != null) {
                adapter.resetTrackView(isVisibleToUser);
            }
        }
    }

    /**
     * Passed to the suggestion adapter, but only when it is created on the trending path.
     */
    public void setBean(TrendingHomeBean bean) {
        this.bean = bean;
    }

    /**
     * Compared with "from_trending" in convertSuggestArtist to choose the impression event and
     * extra settings.
     */
    public void setIntentFlag(String intentFlag) {
        this.intentFlag = intentFlag;
    }
}
