/*
 * Binds rows of the notification activity list. For each Message, convert re-fetches the row's
 * views into instance fields through initView and resets several visibility defaults. It then
 * switches on the message's cmd string to one handler, which fills the avatar, name, time and an
 * attached card. The view fields are shared and overwritten on every bind, so each handler relies
 * on initView having run earlier in the same convert call. setGroupUserMessagesList stores message
 * groups keyed by user id and first msgID, and handlerUserPlayList reads them to collapse five or
 * more playlist messages into one summary line. Music cards start playback through PlayManager and
 * log a click through setClickPoint; live-room cards dispatch the message's action data through
 * ActionNavigator.
 */
package com.obrerel.ui.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.biz.emoj.EmojiconTextView;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.kit.function.EmojiCommentExpandableTextView;
import com.obrerel.model.Artist;
import com.obrerel.model.Col;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.Ower;
import com.obrerel.model.User;
import com.obrerel.model.note.MessageNoteInfoBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.util.DrawableUtil;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import app.image.ImageLoader;
import skin.SkinHelper;
import app.analytics2.EvlTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The row layout is R.layout.layout_item_notification_activity. Every view id looked up in
 * initView must exist in it, because several of those views are used without a null check.
 */
public class MessageActivityRecyclerAdapter extends TrackPointAdapter<Message> {

    private static final String TAG = "MessageActivityRecyclerAdapter";
    /**
     * Cast from the constructor's Context. It supplies resources and string formatting, the
     * content resolver passed to FormatUtils.formatDateTime, and the context given to
     * ActionNavigator.
     */
    private Activity mContext;
    /**
     * These view fields point at the row bound most recently, not at a fixed row. Click listeners
     * that need per-row data therefore capture locals such as music or msg instead of reading
     * these fields later.
     */
    private ImageView coverImg, infoImg, icon;
    private TextView tvTime, tvName, tvTransfer, renewNowLayout, txtDesc, infoType, infoName;
    private EmojiconTextView tvUserMsgContent, tvContent;

    private RelativeLayout privateMsgItemLayout, infoLayout, hideFollowLayout;
    private LinearLayout contentLayout;
    private View privateMsgItemView;
    private RelativeLayout layout;
    private TextView type;
    private TextView title;
    private List<Message> mFollowsMsgList;
    private EmojiCommentExpandableTextView expandCommentDes;

    /**
     * Source tag attached to the PlayParamBean when a music card is played. The live-room click
     * builds a separate SourceEvtData with the same two strings.
     */
    private SourceEvtData sourceEvtData = new SourceEvtData("Notification_Activity", "Notification_Activity");

    /**
     * The Context must be an Activity; any other Context makes the cast throw ClassCastException
     * at construction.
     */
    public MessageActivityRecyclerAdapter(Context context, List<Message> datas) {
        super(R.layout.layout_item_notification_activity, datas);
        mContext = (Activity) context;
    }

    /**
     * Keys take the form userId_firstMsgID. Entries are only added or replaced by
     * setGroupUserMessagesList, so groups from earlier calls stay in the map alongside new ones.
     */
    private Map<String, List<Message>> groupUserMessagesList = new HashMap();

    public void setFollowsMsgList(List<Message> followsMsgList) {
        this.mFollowsMsgList = followsMsgList;
    }

    /**
     * Null or empty maps are ignored, and entries with an empty user id or a null or empty list
     * are skipped. Any exception during iteration is caught, so entries stored before it remain
     * and later ones are not added.
     */
    public void setGroupUserMessagesList(Map<String, List<Message>> groupUserMessagesList) {
        try {
            if (null != groupUserMessagesList && groupUserMessagesList.entrySet().size() > 0) {
                Iterator iterator = groupUserMessagesList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<Message>> entry = (Map.Entry) iterator.next();
                    String userId = entry.getKey();
                    List<Message> messageList = entry.getValue();
                    if (!TextUtils.isEmpty(userId) && null != messageList && messageList.size() > 0) {
                        // The parts are joined with "_". For example, user "12" with first msgID 345
                        // gives key "12_345". handlerUserPlayList builds its lookup key the same way
                        // from the owner's afid.
                        String logType = userId + "_" + messageList.get(0).getMsgID();
                        this.groupUserMessagesList.put(logType, messageList);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void convert(BaseViewHolderEx ex, Message msg) {
        super.convert(ex, msg);
        SkinHelper.getInstance().applySkin(ex.itemView());
        initView(ex);
        String cmd = msg.getCmd();
        switch (cmd) {
            case "CMD_ARTIST": {
                handlerArtist(ex, msg);
                break;
            }
            case "CMD_USER_PLAYLIST": {
                handlerUserPlayList(ex, msg);
                break;
            }
            case "CMD_NEW_BUZZ": {
                handlerNewBuzz(ex, msg);
                break;
            }
            case "CMD_NEW_NOTE": {
                handlerNoteMessage(ex, msg);
                break;
            }
            case "CMD_LIVE_ROOM_ACTIVITY": {
                handlerLiveRoom(ex, msg);
                break;
            }
        }
    }

    /**
     * Fills the expanded content area and the info card for an artist or collection message. The
     * avatar and name come from the collection's artist, and the info card describes the
     * collection itself.
     */
    private void handlerArtist(BaseViewHolder holder, Message msg) {
        contentLayout.setVisibility(View.VISIBLE);
        tvUserMsgContent.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        privateMsgItemView.setVisibility(View.GONE);
        renewNowLayout.setVisibility(View.GONE);
        // Of the two visibility calls on tvUserMsgContent above, this later one wins, so the
        // message text stays visible.
        tvUserMsgContent.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);
        String cmd = msg.getCmd();

        Col col = msg.getCol();
        // With no collection the method stops here. Only the visibility settings above apply, and
        // the avatar, name, time and info card are not set for this row.
        if (col == null) return;
        Ower owner = col.getOwner();
        coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Artist artist = col.getArtist();
        // Empty defaults keep the name text and the icon lookup non-null when the collection has
        // no artist.
        String nameStr = "";
        String urlStr = "";
        if (null != artist) {
            nameStr = artist.getName();
            urlStr = artist.getSmIconIdOrLowIconId();
        }
        String targetUrl = ItemCache.getInstance().getIconUrl(urlStr);
        ImageLoader.setImage(coverImg, targetUrl, R.drawable.icon_user_default);
        tvName.setText(nameStr);
        tvName.setMaxLines(1);
        tvTime.setText(FormatUtils.formatDateTime(msg.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setText(msg.getContent());
        tvTime.setText(FormatUtils.formatDateTime(msg.getTimestamp(), mContext.getContentResolver()));
        tvContent.setText(msg.getContent());
        expandCommentDes.setText("");

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        tvUserMsgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        infoLayout.setVisibility(View.VISIBLE);
        infoName.setText(col.getName());
        // Type 5 is labelled album and type 2 artist. Every other value, 0 included, is labelled
        // playlist, and handlerUserPlayList uses the same mapping.
        if (col.getColType() == 5) {
            infoType.setText(mContext.getResources().getString(R.string.album));
        } else if (col.getColType() == 2) {
            infoType.setText(mContext.getResources().getString(R.string.artist));
        } else {
            infoType.setText(mContext.getResources().getString(R.string.playlist));
        }
        infoLayout.setVisibility(View.VISIBLE);
        // targetUrl is reused here for the collection icon, which is separate from the artist
        // avatar loaded above.
        targetUrl = ItemCache.getInstance().getIconUrl(col.getSmIconIdOrLowIconId());
        ImageLoader.setImage(infoImg, targetUrl, R.drawable.default_col_icon);

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Shows the collection owner's avatar and name with the message text. It then shows either a
     * grouped summary line or one attached card, chosen from the message's music, collection, buzz
     * or liked user, checked in that order.
     */
    private void handlerUserPlayList(BaseViewHolder holder, Message msg) {
        Col col = msg.getCol();
        // A missing collection or owner leaves the name and avatar URL empty instead of failing.
        Ower owner = null != col ? col.getOwner() : null;
        String nameStr = "";
        String urlStr = "";
        if(null != owner){
            nameStr = owner.getUserName();
            urlStr = owner.getAvatar();
        }
        String targetUrl = ItemCache.getInstance().getIconUrl(urlStr);
        ImageLoader.setImage(coverImg, targetUrl, R.drawable.icon_user_default);
        tvName.setText(nameStr);
        tvTime.setText(FormatUtils.formatDateTime(msg.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setText(msg.getContent());

        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        // Clearing the listener removes any listener left on this recycled row by an earlier bind.
        privateMsgItemLayout.setOnClickListener(null);
        tvTransfer.setVisibility(View.GONE);
        // The card starts hidden here, so an early return from the grouping branch below leaves it
        // hidden.
        layout.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);
        coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Grouping applies only to public collections, marked by the literal "T". Comparing from
        // the literal keeps a null flag from throwing.
        if (col != null && col.getOwner() != null && "T".equals(msg.getIsPublicCol())) {
            try {
                String afIdStr = "" + col.getOwner().getAfid();
                String msgIdStr = "" + msg.getMsgID();
                // Must match the key format of setGroupUserMessagesList. For example, afid 12 and
                // msgID 345 give "12_345".
                String onlyLogTypeStr = afIdStr + "_" + msgIdStr;
                if (null != groupUserMessagesList && groupUserMessagesList.entrySet().size() > 0) {
                    List<Message> messages = groupUserMessagesList.get(onlyLogTypeStr);
                    // The threshold is five. A group of 5 messages under key 12_345 shows the
                    // summary with the owner's name and the count "5"; a group of 4 falls through
                    // to the normal card.
                    if (null != messages && messages.size() >= 5) {
                        // The count is passed as a String, and the format uses the locale from
                        // FormatUtils.resolveLocale instead of the default locale.
                        txtDesc.setText(String.format(FormatUtils.resolveLocale(mContext), mContext.getResources().getString(R.string.follow_user_create_playlist_msg), col.getOwner().getUserName(), "" + messages.size()));
                        renewNowLayout.setVisibility(View.GONE);
                        hideFollowLayout.setVisibility(View.GONE);
                        tvUserMsgContent.setVisibility(View.GONE);
                        privateMsgItemLayout.setVisibility(View.VISIBLE);
                        tvTransfer.setVisibility(View.GONE);
                        txtDesc.setVisibility(View.VISIBLE);

                        txtDesc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // Returning here skips the card section, so the row shows only the summary
                        // text.
                        return;
                    }
                }
            } catch (Exception e) {

            }
        }

        // Only the first non-null attachment is shown. A message with both music and a collection
        // shows the music card.
        if (null != msg.getMusic()) {
            Music music = msg.getMusic();
            layout.setVisibility(View.VISIBLE);
            targetUrl = ItemCache.getInstance().getIconUrl(music.getAlbumCover());
            ImageLoader.setImage(icon, targetUrl, R.drawable.default_col_icon);
            type.setText(mContext.getString(R.string.music));
            title.setText(music.getName());

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The queue holds a single track built from this message's music, and
                    // setSelected(0) points at that one track.
                    List<MusicFile> list = Collections.singletonList(MusicFile.newMusicFile(music));
                    PlayParamBean mPlayParamBean = new PlayParamBean();
                    mPlayParamBean.setSelected(0);
                    mPlayParamBean.setTrackListType(0);
                    mPlayParamBean.setSourceEvtData(sourceEvtData);
                    mPlayParamBean.setOkResultHandler(-1);
                    mPlayParamBean.setOnlyForPremiumHanlder(0);
                    mPlayParamBean.setTriggerAd(false);
                    PlayManager.getInstance().playWithParam(list, mPlayParamBean);
                    // The click event is logged after the play request has been handed to
                    // PlayManager.
                    setClickPoint();
                }
            });
        } else if (null != msg.getCol()) {
            String cmdStr = msg.getCmd();
            layout.setVisibility(View.VISIBLE);
            // Uses the collection read at the start of the method for the icon, type label and
            // name. The type labels follow handlerArtist's mapping, tested here in the order 2
            // then 5.
            targetUrl = ItemCache.getInstance().getIconUrl(col.getSmIconIdOrLowIconId());
            ImageLoader.setImage(icon, targetUrl, R.drawable.default_col_icon);
            if (2 == col.getColType()) {
                type.setText(mContext.getString(R.string.artist));
            } else if (5 == col.getColType()) {
                type.setText(mContext.getString(R.string.album));
            } else {
                type.setText(mContext.getString(R.string.playlist));
            }
            title.setText(col.getName());

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (null != msg.getBuzz()) {
            msg.getBuzz();
            layout.setVisibility(View.VISIBLE);
            // Buzz cards use a fixed drawable with no URL and leave both labels empty.
            ImageLoader.setImage(icon, null, R.drawable.buzz_share_icon);
            type.setText("");
            title.setText("");
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (null != msg.getLikedUserInfo()) {
            User unchainUser = msg.getLikedUserInfo();
            layout.setVisibility(View.VISIBLE);
            // Unlike the other card icons, the liked user's avatar is requested at the "_80_80."
            // scene and resolved through getResourceUrl instead of getIconUrl.
            targetUrl = ItemCache.getInstance().getResourceUrl(unchainUser.getAvatar("_80_80."));
            ImageLoader.setImage(icon, targetUrl, R.drawable.default_col_icon);
            type.setText(mContext.getString(R.string.share_user));
            title.setText(unchainUser.getUserName());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    /**
     * Uses the message content as the row's name line. When a buzz is attached, it adds a
     * fixed-icon card with the liked user's avatar; without a buzz, only a circular placeholder
     * avatar is shown.
     */
    private void handlerNewBuzz(BaseViewHolder holder, Message msg) {
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);

        tvName.setText(msg.getContent());
        tvTime.setText(FormatUtils.formatDateTime(msg.getTimestamp(), mContext.getContentResolver()));
        // INVISIBLE, unlike GONE, keeps the message text's space in the layout, and it overrides
        // the VISIBLE set just above.
        tvUserMsgContent.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);

        if (null != msg.getBuzz()) {
            layout.setVisibility(View.VISIBLE);
            ImageLoader.setImage(icon, null, R.drawable.buzz_share_icon);
            type.setText("");
            title.setText("");
            User builtUser = msg.getLikedUserInfo();
            if (null != builtUser) {
                String targetUrl = ItemCache.getInstance().getIconUrl(builtUser.getAvatar("_80_80."));
                ImageLoader.setImage(coverImg, targetUrl, R.drawable.icon_user_default);
                coverImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                // With no liked user, the avatar falls back to the placeholder and its listener is
                // cleared, so a recycled row keeps none.
                ImageLoader.setImage(coverImg, null, R.drawable.icon_user_default);
                coverImg.setOnClickListener(null);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // Without a buzz, the avatar gets a cached oval background behind the placeholder
            // image.
            Drawable circleDrawable = DrawableUtil.getCachedOvalDrawable("Circle");
            coverImg.setBackground(circleDrawable);
            ImageLoader.setImage(coverImg, null, R.drawable.icon_user_default);
        }
    }

    /**
     * Same row setup as handlerNewBuzz, but the card shows a note. Its cover at the "_200_200."
     * scene is the icon, and its title goes in the type label.
     */
    private void handlerNoteMessage(BaseViewHolder holder, Message msg) {
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);

        tvName.setText(msg.getContent());
        tvTime.setText(FormatUtils.formatDateTime(msg.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);

        MessageNoteInfoBean buzz = msg.getNoteInfo();
        if (null != buzz) {
            layout.setVisibility(View.VISIBLE);
            User builtUser = msg.getLikedUserInfo();
            // Without a liked user, the avatar is not touched in this branch.
            if (null != builtUser) {
                String targetUrl = ItemCache.getInstance().getIconUrl(builtUser.getAvatar("_80_80."));
                ImageLoader.setImageSized(coverImg, targetUrl, R.drawable.icon_user_default, 0);
                coverImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            String iconUrl = buzz.getCoverUrlWithScene("_200_200.");
            iconUrl = ItemCache.getInstance().getIconUrl(iconUrl);
            ImageLoader.setImage(icon, iconUrl, R.drawable.buzz_share_icon);
            type.setText(buzz.getTitle());
            type.setVisibility(View.VISIBLE);
            // Hiding title here does not carry over to other rows, because initView sets type and
            // title back to VISIBLE on every bind.
            title.setVisibility(View.GONE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            Drawable circleDrawable = DrawableUtil.getCachedOvalDrawable("Circle");
            coverImg.setBackground(circleDrawable);
            ImageLoader.setImageSized(coverImg, null, R.drawable.icon_user_default, 0);
        }
    }

    /**
     * Live-room rows show the message title as the name, the message content as the card title and
     * the message image as the card icon. The card is always visible and opens the message's
     * action when clicked.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void handlerLiveRoom(BaseViewHolder holder, Message msg) {
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.GONE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvName.setText(msg.getTitle());
        tvTime.setText(FormatUtils.formatDateTime(msg.getTimestamp(), mContext.getContentResolver()));
        layout.setVisibility(View.VISIBLE);
        txtDesc.setVisibility(View.GONE);

        // type stays hidden, so only the content text labels the card.
        type.setVisibility(View.GONE);
        title.setText(msg.getContent());
        String iconUrl = ItemCache.getInstance().getResourceUrl(msg.getImgID());
        // The icon URL comes from the message's image id through getResourceUrl, with the live
        // placeholder as fallback.
        ImageLoader.setImage(icon, iconUrl, R.drawable.icon_live_default_img);

        User builtUser = msg.getLikedUserInfo();
        String targetUrl = "";
        if (null != builtUser) {
            targetUrl = builtUser.getAvatar("_80_80.");
            // A user with no avatar path is treated like a missing user: the default drawable is
            // set directly instead of through ImageLoader.
            if (null != targetUrl) {
                targetUrl = ItemCache.getInstance().getResourceUrl(targetUrl);
                ImageLoader.setImage(coverImg, targetUrl, R.drawable.icon_user_default);
                coverImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                coverImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_user_default));
            }
        } else {
            coverImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_user_default));
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry source is recorded first, then the message's action data is dispatched
                // with the activity as context.
                LiveEventTracker.getInstance().recordEntrySource("Notification_Activity");
                ActionNavigator.dispatchAction(mContext,
                        msg.getActionData(),
                        new SourceEvtData("Notification_Activity", "Notification_Activity"));
            }
        });

    }

    /**
     * Looks up every row view and resets the shared defaults the handlers build on: the card and
     * info card hidden, type and title visible, and the expanded content hidden. getViewOrNull may
     * return null, but layout, type, title, tvContent, expandCommentDes, infoLayout and
     * renewNowLayout are used directly here, so those ids must exist in the row layout.
     */
    private void initView(BaseViewHolder holder) {
        hideFollowLayout = holder.getViewOrNull(R.id.hide_follow_layout);
        tvUserMsgContent = holder.getViewOrNull(R.id.tv_user_msg_content);
        coverImg = holder.getViewOrNull(R.id.iv_icon);
        tvTime = holder.getViewOrNull(R.id.tv_time);
        tvName = holder.getViewOrNull(R.id.tv_name);
        tvTransfer = holder.getViewOrNull(R.id.tv_transfer);
        renewNowLayout = holder.getViewOrNull(R.id.renew_now_layout);
        privateMsgItemLayout = holder.getViewOrNull(R.id.private_msg_item_layout);
        layout = holder.getViewOrNull(R.id.layout);
        layout.setVisibility(View.GONE);
        icon = holder.getViewOrNull(R.id.icon);
        type = holder.getViewOrNull(R.id.type);
        title = holder.getViewOrNull(R.id.title);
        type.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        txtDesc = holder.getViewOrNull(R.id.txtDesc);
        contentLayout = holder.getViewOrNull(R.id.content_layout);
        tvContent = holder.getViewOrNull(R.id.tv_content);
        expandCommentDes = holder.getViewOrNull(R.id.expand_comment_des);
        tvContent.setVisibility(View.GONE);
        expandCommentDes.setVisibility(View.GONE);
        privateMsgItemView = holder.getViewOrNull(R.id.bg_view_layout);

        infoLayout = holder.getViewOrNull(R.id.info_layout);
        infoName = holder.getViewOrNull(R.id.info_name_tx);
        infoType = holder.getViewOrNull(R.id.info_type_tx);
        infoImg = holder.getViewOrNull(R.id.info_img);
        infoLayout.setVisibility(View.GONE);

        // The rate_now text is set again on every bind.
        renewNowLayout.setText(mContext.getResources().getString(R.string.rate_now));
    }

    /**
     * Builds an item-click event named NOTIFICATION_Activity_Click that carries the current
     * network state, and sends it through EvlTracker. Only the music card click calls it.
     */
    private void setClickPoint() {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        EvlEvent event = EvlEventFactory.itemClickEvent("NOTIFICATION_Activity_Click", evtData);
        EvlTracker.getInstance().dispatchEvent(event);
    }

}
