/*
 * Binds each Col into a playlist row showing its cover, name and like count, and builds
 * click-tracking events for playlists. convert first hands the row to convertAddShowView and skin
 * registration, then fills the views. It also sets this adapter as the row's click listener and
 * stores the Col as the row's tag, so one shared listener can tell which item a clicked row holds.
 */
package com.obrerel.ui.profile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.model.Col;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.profile.activity.UserProfileActivity;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import java.util.List;

import app.image.ImageLoader;

import skin.SkinHelper;

import app.analytics2.EvlTracker;

public class UserProfilePlaylistAdapter extends TrackPointAdapter<Col> implements LoadMoreModule, View.OnClickListener {

    /**
     * Used for string resources and, when it is a UserProfileActivity, to tell the user's own
     * profile from someone else's.
     */
    private Context context;

    private SourceEvtData sourceEvtData;

    public UserProfilePlaylistAdapter(Context context, List<Col> data) {
        super(R.layout.user_profile_playlist_item, data);
        this.context = context;
    }

    /**
     * Dispatches an event only when the context is a UserProfileActivity, picking the MYPROFILE or
     * CUSTOMERPROFILE event name from isSelfProfile. The payload carries the Col's item ID, the
     * type COL and the network state.
     */
    private void setTrackData(Col col) {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setItemID(col.getItemID());
        evtData.setItemType("COL");
        if (context instanceof UserProfileActivity) {
            boolean self = ((UserProfileActivity) context).isSelfProfile();
            EvlEvent evlEvent = EvlEventFactory.clickEventWithData(self ? "MYPROFILE_PLAYLIST_CLICK" : "CUSTOMERPROFILE_PLAYLIST_CLICK", evtData);
            EvlTracker.getInstance().dispatchEvent(evlEvent);
        }
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    @Override
    protected void convert(BaseViewHolderEx helper, Col item) {
        convertAddShowView(helper.itemView(), helper.layoutPosition(), item);
        SkinHelper.getInstance().registerSkinView(helper.itemView());
        // The row layout must contain these IDs, because the name and like views are used below
        // without a null check.
        ImageView ivCover = helper.getViewOrNull(R.id.iv_cover);
        TextView tvPlaylistName = helper.getViewOrNull(R.id.tv_playlist_name);
        TextView tvLikeNum = helper.getViewOrNull(R.id.tv_like_num);

        tvPlaylistName.setText(item.getName());
        // The collect count goes through FormatUtils.formatCompactCount before it is inserted into
        // the likes_num format string.
        tvLikeNum.setText(String.format(context.getResources().getString(R.string.likes_num), FormatUtils.formatCompactCount(item.getCollectCount())));

        // The tag is what lets the single listener instance map a clicked row back to its Col.
        helper.itemView().setOnClickListener(this);
        helper.itemView().setTag(item);

        String magicUrl = item.getIconMagicUrl();
        // Inserts the _80_80. size suffix into the icon URL, then ItemCache expands it to a full
        // URL. default_col_icon is the placeholder image.
        String middleUrl = ImageUrlUtils.withSize(magicUrl, "_80_80.");
        String destUrl = ItemCache.getInstance().getFullUrl(middleUrl);
        ImageLoader.setImage(ivCover, destUrl, R.drawable.default_col_icon);
    }

    @Override
    public void onClick(View v) {

    }
}
