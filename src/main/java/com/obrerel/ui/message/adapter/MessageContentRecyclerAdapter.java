/*
 * Binds stored notification messages to list rows. Each row shows the time, title, body and a type
 * icon chosen from the message's command, plus a cover image when one can be found. Tapping a
 * row's background first records a click event, then opens a target chosen by the command: a web
 * page taken from the message's data, the app store, or an action handed to ActionNavigator. The
 * early return in convert on an empty command is what lets getIconId, getImgUri and the click
 * handler call getCmd().equals without a null check.
 */
package com.obrerel.ui.message.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Item;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.ui.web.WebViewCommonActivity;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import java.util.List;

import analytics.LiveEventTracker;
import app.image.ImageLoader;
import skin.SkinHelper;
import app.analytics2.EvlTracker;

public class MessageContentRecyclerAdapter extends TrackPointAdapter<Message> {

    private BaseActivity mContext;

    /**
     * Built once and exposed only through the getter; clickEvent builds its own SourceEvtData with
     * the same labels instead of reading this field.
     */
    private SourceEvtData sourceEvtData;

    public MessageContentRecyclerAdapter(BaseActivity ctx, List<Message> data) {

        super(R.layout.new_item_message_content_layout, data);
        this.mContext = ctx;
        sourceEvtData =
                new SourceEvtData(
                        "Notification_Content",
                        "Notification_Content");
    }

    @Override
    public void convert(BaseViewHolderEx holder, Message item) {
        // Runs before the null and empty-command check, so exposure tracking and skinning apply to
        // every bound row, even rows whose content is skipped.
        super.convertAddShowView(holder.itemView(), holder.layoutPosition(), item);
        SkinHelper.getInstance().applySkinToView(holder.itemView());

        if (item == null || TextUtils.isEmpty(item.getCmd())) return;

        ImageView coverImg = holder.getViewOrNull(R.id.cover_img);
        ImageView typeImg = holder.getViewOrNull(R.id.type_img);
        TextView tvContent = holder.getViewOrNull(R.id.tv_content);
        TextView tvTitle = holder.getViewOrNull(R.id.tv_title);
        TextView tvTime = holder.getViewOrNull(R.id.tv_time);
        RelativeLayout urlLayout = holder.getViewOrNull(R.id.url_layout);
        LinearLayout backgroundLayout = holder.getViewOrNull(R.id.background_layout);
        String date =
                FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver());
        tvTime.setText(date);
        tvContent.setText(item.getContent());
        tvTitle.setText(item.getTitle());
        ImageLoader.setImageSized(typeImg, null, getIconId(item), 0);
        // The cover area is hidden by default; only the branch that finds an image URI shows it
        // again.
        urlLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(getImgUri(item))) {
            urlLayout.setVisibility(View.GONE);
        } else {
            // The cover is 320dp high while the activity's trackPaused flag is set and 160dp
            // otherwise; the existing layout params object is changed in place.
            if (mContext.trackPaused) {
                ViewGroup.LayoutParams linearParams = coverImg.getLayoutParams();
                linearParams.height = DensityUtil.dpToPx(mContext, 320);
            } else {
                ViewGroup.LayoutParams linearParams = coverImg.getLayoutParams();
                linearParams.height = DensityUtil.dpToPx(mContext, 160);
            }
            urlLayout.setVisibility(View.VISIBLE);
            // The image URI is turned into a loadable URL through ItemCache before loading.
            ImageLoader.setImage(
                    coverImg, ItemCache.getInstance().getApiUrl(getImgUri(item)), 0);
        }
        // The listener is set again on every bind, so a recycled row always opens the message it
        // currently shows.
        backgroundLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickEvent(item);
                    }
                });
    }

    /**
     * The click event is recorded before any navigation, so it fires even when nothing opens: when
     * CMD_ACTIVITY has no data, or when the command matches no branch, such as CMD_COL or
     * CMD_VIDEO.
     */
    private void clickEvent(Message item) {
        setTrackData(null, item);
        if (item.getCmd().equals("CMD_ACTIVITY")) {
            JsonObject jsonObject = item.getData();
            if (jsonObject == null) return;
            // The url is null when the key is missing or holds JSON null; in either case the code
            // falls through to dispatching the message's action data below.
            String url = jsonObject.has("url") && !jsonObject.get("url").isJsonNull() ? jsonObject.get("url").getAsString() : null;
            if (!TextUtils.isEmpty(url)) {
                // Web URLs go to the shared web view screen with an empty title, unless WebManager
                // enables them for its own opener.
                if (!WebManager.isWvtEnabled(url)) {
                    Intent intent = new Intent(mContext, WebViewCommonActivity.class);
                    intent.putExtra("title_key", "");
                    intent.putExtra("url_key", url);
                    mContext.startActivity(intent);
                    return;
                }
                WebManager.openUwncWebUrl(mContext, url, null);
                return;
            }
            ActionNavigator.dispatchAction(
                    mContext,
                    item.getActionData(),
                    new SourceEvtData(
                            "Notification_Content",
                            "Notification_Content"));
        } else if ("CMD_UPDATE_APP".equals(item.getCmd())) {
            NetworkUtils2.openAppStore(mContext.getPackageName());
        } else if ("CMD_PRODUCT".equals(item.getCmd())) {
            ActionNavigator.dispatchAction(
                    mContext,
                    item.getActionData(),
                    new SourceEvtData(
                            "Notification_Content",
                            "Notification_Content"));
        } else if ("CMD_LINK".equals(item.getCmd())) {
            ActionNavigator.dispatchAction(
                    mContext,
                    item.getActionData(),
                    new SourceEvtData(
                            "Notification_Content",
                            "Notification_Content"));
        } else if ("CMD_LIVE_ROOM_ACTIVITY".equals(item.getCmd())) {
            ActionNavigator.dispatchAction(
                    mContext,
                    item.getActionData(),
                    new SourceEvtData(
                            "Notification_Content",
                            "Notification_Content"));
        } else if ("CMD_LIVE_ROOM".equals(item.getCmd())) {
            // The live event source is set before the dispatch, so it is already in place for
            // whatever the action opens.
            LiveEventTracker.getInstance().setEventSource("Notification_Content");
            ActionNavigator.dispatchAction(mContext, item.getActionData(), new SourceEvtData("Notification_Content",
                "Notification_Content"));
        }
    }

    /**
     * Several commands share icons: CMD_EXC and CMD_UPDATE_APP both get the information icon, and
     * CMD_LINK and CMD_ACTIVITY both get the activity icon. Any other command, including the live
     * room commands, falls back to the playlist icon, the same as CMD_COL.
     */
    private int getIconId(Message item) {
        if (item.getCmd().equals("CMD_COL")) {
            return R.drawable.icon_message_playlist;
        } else if (item.getCmd().equals("CMD_VIDEO")) {
            return R.drawable.icon_message_video;
        } else if (item.getCmd().equals("CMD_EXC")) {
            return R.drawable.icon_message_information;
        } else if (item.getCmd().equals("CMD_NOTIFY")) {
            return R.drawable.icon_message_web;
        } else if (item.getCmd().equals("CMD_UPDATE_APP")) {
            return R.drawable.icon_message_information;
        } else if (item.getCmd().equals("CMD_LINK")) {
            return R.drawable.notification_content_activity_ic;
        } else if (item.getCmd().equals("CMD_PRODUCT")) {
            return R.drawable.notifications_shop_ic;
        } else if (item.getCmd().equals("CMD_ACTIVITY")) {
            return R.drawable.notification_content_activity_ic;
        }
        return R.drawable.icon_message_playlist;
    }

    /**
     * The message's own image ID always wins. Without it, only CMD_COL looks further, at the
     * collection's first banner, so a CMD_COL message with no image ID must carry a collection.
     * Every other case returns "", which convert reads as no cover.
     */
    private String getImgUri(Message item) {
        String imgUri = "";
        if (!TextUtils.isEmpty(item.getImgID())) imgUri = item.getImgID();
        if (!TextUtils.isEmpty(imgUri)) return imgUri;
        if (item.getCmd().equals("CMD_COL")) {
            if (!TextUtils.isEmpty(item.getCol().getBannerID1()))
                imgUri = item.getCol().getBannerID1();
            return imgUri;
        } else if (item.getCmd().equals("CMD_EXC")) {
            return imgUri;
        }
        return imgUri;
    }


    /**
     * Item fields come from the collection if there is one, else from the music item; with
     * neither, the event carries only the message ID. The message ID is turned into a string by
     * string concatenation.
     */
    private void setTrackData(BaseViewHolder helper, Message item) {
        EvtData evtData = new EvtData();
        Item col = item.getCol();
        Item music = item.getMusic();
        if (col != null) {
            evtData.setItemID(col.getItemID());
            evtData.setItemType(col.getBeanType());
            evtData.setRcmdEngine(col.getRcmdEngine());
            evtData.setRcmdEngineVersion(col.getRcmdEngineVersion());
        } else if (music != null) {
            evtData.setItemID(music.getItemID());
            evtData.setItemType(music.getBeanType());
            evtData.setRcmdEngine(music.getRcmdEngine());
            evtData.setRcmdEngineVersion(music.getRcmdEngineVersion());
        }
        evtData.setMsgID(item.getMsgID() + "");
        EvlEvent event = new EvlEvent();
        event.setEvtID("NOTIFICATIONCONTENT_CLICK");
        event.setEvtTrigger("CLICK");
        event.setEvtCat("ITEM");
        event.setEvtData(evtData);
        EvlTracker.getInstance().dispatchEvent(event);
    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }
}
