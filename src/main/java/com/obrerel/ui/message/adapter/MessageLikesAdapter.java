/*
 * Binds notification rows for four "liked" or "collected" message kinds into one shared item
 * layout, picking the look and click behavior from the message's cmd string. For each row, convert
 * applies the skin, then initView looks up the holder's child views into adapter fields, and only
 * then does one handler per cmd fill those fields. The fields therefore point at the row being
 * bound and must be refreshed before any handler runs. Click listeners capture the bound message
 * and read the adapter's source data at click time. A play click also sends a tracking event
 * through setClickPoint.
 */
package com.obrerel.ui.message.adapter;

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
import com.obrerel.kit.function.EmojiCommentExpandableTextView;
import com.obrerel.model.Col;
import com.obrerel.model.Comment;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.User;
import com.obrerel.model.note.MessageNoteInfoBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.DrawableUtil;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.List;
import java.util.Map;

import app.analytics2.EvlTracker;
import skin.SkinHelper;

public class MessageLikesAdapter extends TrackPointAdapter<Message> {
    private static final String TAG = "MessageLikesAdapter";
    private Context mContext;
    private List<Message> mFollowsMsgList;
    private Map<String, List<Message>> groupUserMessagesList;
    /**
     * Source data handed to playback. It defaults to the notification screen for both play and
     * visit source, and setSourceEvtData replaces it.
     */
    private SourceEvtData sourceEvtData = new SourceEvtData("Notification_Messages", "Notification_Messages");
    private TextView txtDesc;
    private ImageView coverImg;
    private View privateMsgItemView;
    private LinearLayout contentLayout;
    private EmojiCommentExpandableTextView expandCommentDes;
    private EmojiconTextView tvContent;
    private RelativeLayout privateMsgItemLayout;
    private RelativeLayout hideFollowLayout;
    private TextView tvTransfer;
    private ImageView infoImg;
    private TextView infoName;
    private TextView infoType;
    private RelativeLayout infoLayout;

    private ImageView icon;
    private RelativeLayout layout;
    private TextView type, title;
    private TextView renewNowLayout;
    private TextView tvName;
    private TextView tvTime;
    private EmojiconTextView tvUserMsgContent;

    public MessageLikesAdapter(Context context, List<Message> messageList) {
        super(R.layout.item_message_likes_layout, messageList);
        this.mContext = context;
    }

    /**
     * Anonymous listeners call this with MessageLikesAdapter.this, so they get the source data the
     * adapter holds when the click happens, not when the row was bound.
     */
    static SourceEvtData sourceEvtDataOf(MessageLikesAdapter adapter) {
        return adapter.sourceEvtData;
    }

    /**
     * Lets listeners send the likes click event after their own action.
     */
    static void reportClickPoint(MessageLikesAdapter adapter) {
        adapter.setClickPoint();
    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    public void setFollowsMsgList(List<Message> mFollowsMsgList) {
        this.mFollowsMsgList = mFollowsMsgList;
    }

    public void setGroupUserMessagesList(Map<String, List<Message>> groupUserMessagesList) {
        this.groupUserMessagesList = groupUserMessagesList;
    }

    /**
     * Stores what copy() returns, then sets both play and visit source to the notification screen.
     * Whatever sources the argument carried, playback started from this list is attributed here.
     */
    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData.copy();
        this.sourceEvtData.setPlaySource("Notification_Messages");
        this.sourceEvtData.setVisitSource("Notification_Messages");
    }

    @Override
    protected void convert(BaseViewHolderEx holder, Message item) {
        super.convert(holder, item);
        SkinHelper.getInstance().applySkin(holder.itemView());
        // Must run before the switch, because the handlers use only the view fields and initView
        // points those at this holder's children.
        initView(holder);
        String cmd = item.getCmd();
        switch (cmd) {
            case "CMD_PLAYLIST_COLLECT":
                handlerCMDPlayListCollect(holder, item);
                break;
            case "CMD_BUZZ_LIKED":
                handlerCMDBuzzLiked(holder, item);
                break;
            case "CMD_COMMENT_LIKED":
                handlerCMDCommentLiked(holder, item);
                break;
            case "CMD_NOTE_LIKED":
                handlerCMDNoteLiked(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a liked-post row. The title text is the message's own content, the time is formatted
     * from its timestamp, and the post card ('layout') appears only when the message carries a
     * buzz.
     */
    private void handlerCMDBuzzLiked(BaseViewHolder holder, Message message) {
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvName.setText(message.getContent());
        tvTime.setText(FormatUtils.formatDateTime(message.getTimestamp(), mContext.getContentResolver()));

        // Overrides the VISIBLE set above, so the net state is INVISIBLE: the text keeps its space
        // in the row but is not drawn.
        tvUserMsgContent.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.GONE);
        if (message.getBuzz() != null) {
            message.getBuzz();
            layout.setVisibility(View.VISIBLE);
            if (null != message.getLikedUserInfo()){
                // The avatar is requested with the "_80_80." suffix and resolved through
                // getApiUrl, with the default user icon as placeholder.
                String url = ItemCache.getInstance().getApiUrl(message.getLikedUserInfo().getAvatar("_80_80."));
                ImageLoader.setImage(coverImg, url,R.drawable.icon_user_default);
                coverImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            // With no buzz, the avatar gets a cached oval background and, given a null URL, falls
            // back to the default user icon.
            Drawable drawable = DrawableUtil.getCachedOvalDrawable("Circle");
            coverImg.setBackground(drawable);
            ImageLoader.setImage(coverImg, null,R.drawable.icon_user_default);
        }
    }

    /**
     * Binds a liked-comment row. Both the plain and the expandable text show "my comment: <text>",
     * and a card below shows what the comment was on, chosen by the comment's target type. Views
     * are made visible first, so a row with no comment or no liking user returns with them shown
     * but unfilled.
     */
    private void handlerCMDCommentLiked(BaseViewHolder holder, Message message) {
        contentLayout.setVisibility(View.VISIBLE);
        tvUserMsgContent.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        privateMsgItemView.setVisibility(View.VISIBLE);
        renewNowLayout.setVisibility(View.GONE);
        tvTransfer.setVisibility(View.GONE);

        // Both the comment and the liking user are required; if either is null, binding ends here.
        Comment comment = message.getComment();
        User likeUser = message.getLikedUserInfo();
        if (comment == null) {
            return;
        }
        if (likeUser == null) {
            return;
        }
        expandCommentDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ImageLoader.setImage(coverImg, ItemCache.getInstance().getFullUrl(likeUser.getAvatar("_80_80.")),R.drawable.icon_user_default);
        tvName.setText(likeUser.getUserName() + " " + mContext.getString(R.string.click_your_comment));
        tvTime.setText(FormatUtils.formatDateTime(message.getTimestamp(), mContext.getContentResolver()));
        tvContent.setText(mContext.getString(R.string.my_comment) + ": " + comment.getComment());
        tvContent.setVisibility(View.VISIBLE);
        expandCommentDes.setVisibility(View.VISIBLE);
        expandCommentDes.setText(mContext.getString(R.string.my_comment) + ": " + comment.getComment());
        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The target type selects the card: COL uses getCol(), NOTE uses getNoteInfo(), EXCLUSIVE
        // needs getBuzz(), and MUSIC uses getMusic(). Any other value, or null, adds nothing. Only
        // the MUSIC branch hides the card up front; the other branches only ever set it visible.
        String targetType = comment.getTargetType();
        if (TextUtils.equals(targetType, "COL")) {
            Col col = message.getCol();
            if (col != null) {
                infoLayout.setVisibility(View.VISIBLE);
                ImageLoader.setImage(infoImg, ItemCache.getInstance().getApiUrl(col.getSmIconIdOrLowIconId()),R.drawable.default_col_icon);
                infoName.setText(col.getName());
                // The label is chosen from colType: 5 shows the album string, 2 the artist string,
                // and 1 or any other value the playlist string. For example, colType 7 gets the
                // playlist string.
                if (col.getColType() == 5) {
                    infoType.setText(mContext.getString(R.string.album));
                } else if (col.getColType() == 1) {
                    infoType.setText(mContext.getString(R.string.playlist));
                } else if (col.getColType() == 2) {
                    infoType.setText(mContext.getString(R.string.artist));
                } else {
                    infoType.setText(mContext.getString(R.string.playlist));
                }
                // Type 2 gets its own listener; every other type shares the listener in the other
                // branch.
                if (col.getColType() == 2) {
                    infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        } else if (TextUtils.equals(targetType, "NOTE")) {
            MessageNoteInfoBean noteInfo = message.getNoteInfo();
            if (noteInfo != null) {
                infoLayout.setVisibility(View.VISIBLE);
                // The note cover is requested at the "_200_200." size through
                // getCoverUrlWithScene, with buzz_share_icon as placeholder.
                String url = ItemCache.getInstance().getApiUrl(noteInfo.getCoverUrlWithScene("_200_200."));
                ImageLoader.setImage(infoImg, url,R.drawable.buzz_share_icon);
                infoType.setText(R.string.post);
                infoName.setText(noteInfo.getTitle());
                infoType.setVisibility(View.VISIBLE);
                infoName.setVisibility(View.VISIBLE);
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else if (TextUtils.equals(targetType, "EXCLUSIVE")) {
            if (message.getBuzz() != null) {
                infoLayout.setVisibility(View.VISIBLE);
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do nothing
                    }
                });
            }
        } else if (TextUtils.equals(targetType, "MUSIC")) {
            Music music = message.getMusic();
            // Clearing the listener and hiding the card first means a music-targeted row with no
            // music shows no card.
            infoLayout.setOnClickListener(null);
            infoLayout.setVisibility(View.GONE);
            if (music != null) {
                infoLayout.setVisibility(View.VISIBLE);
                ImageLoader.setImage(infoImg, ItemCache.getInstance().getApiUrl(music.getAlbumCover()),R.drawable.default_col_icon);
                infoName.setText(music.getName());
                infoType.setText(mContext.getString(R.string.song));
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the playable file from the music captured at bind time and starts
                        // it with the adapter's current source data, then reports the likes click
                        // event.
                        MusicFile musicFile = MusicFile.newMusicFile(music);
                        PlayManager.getInstance().playMusic(musicFile, sourceEvtDataOf(MessageLikesAdapter.this));
                        reportClickPoint(MessageLikesAdapter.this);
                    }
                });
            }
        }

    }

    /**
     * Binds a liked-note row, like the buzz case, but the card requires note info. The card's icon
     * is the note cover at "_200_200.", its type line shows the note title, and its title line is
     * hidden. Without note info, the avatar gets the oval background and the default icon.
     */
    private void handlerCMDNoteLiked(BaseViewHolder holder, Message message) {
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvName.setText(message.getContent());
        tvTime.setText(FormatUtils.formatDateTime(message.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.GONE);
        MessageNoteInfoBean noteBean = message.getNoteInfo();
        if (noteBean != null) {
            layout.setVisibility(View.VISIBLE);
            // This avatar is loaded through setImageSized, not setImage as in the buzz and comment
            // rows.
            User user = message.getLikedUserInfo();//点赞用户
            if (user != null) {
                String url = ItemCache.getInstance().getApiUrl(user.getAvatar("_80_80."));
                ImageLoader.setImageSized(coverImg, url, R.drawable.icon_user_default, 0);
                coverImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            String url = ItemCache.getInstance().getApiUrl(noteBean.getCoverUrlWithScene("_200_200."));
            ImageLoader.setImage(icon, url, R.drawable.buzz_share_icon);
            type.setText(noteBean.getTitle());
            type.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            Drawable drawable = DrawableUtil.getCachedOvalDrawable("Circle");
            coverImg.setBackground(drawable);
            ImageLoader.setImageSized(coverImg, null, R.drawable.icon_user_default, 0);
        }
    }

    /**
     * Binds a collected-playlist row and needs both col and a liking user, otherwise it returns
     * after its first visibility changes. It then clears and hides both comment texts and the
     * bg_view_layout view. The card is always labelled with the playlist string, whatever colType
     * is.
     */
    private void handlerCMDPlayListCollect(BaseViewHolder holder, Message message) {
        contentLayout.setVisibility(View.VISIBLE);
        tvUserMsgContent.setVisibility(View.GONE);
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        message.getCmd();
        Col col = message.getCol();
        User likeUser = message.getLikedUserInfo();
        if (col == null) {
            return;
        }
        if (likeUser == null) {
            return;
        }
        privateMsgItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ImageLoader.setImage(coverImg, ItemCache.getInstance().getFullUrl(likeUser.getAvatar("_80_80.")),R.drawable.icon_user_default);
        tvName.setText(likeUser.getUserName() + " " + mContext.getString(R.string.favourite_your_playlist));
        tvTime.setText(FormatUtils.formatDateTime(message.getTimestamp(), mContext.getContentResolver()));
        // The text is cleared as well as hidden, so no earlier comment text stays in a recycled
        // row.
        tvContent.setText("");
        expandCommentDes.setText("");
        coverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvContent.setVisibility(View.GONE);
        expandCommentDes.setVisibility(View.GONE);
        privateMsgItemView.setVisibility(View.GONE);

        infoLayout.setVisibility(View.VISIBLE);
        ImageLoader.setImage(infoImg, ItemCache.getInstance().getApiUrl(col.getSmIconIdOrLowIconId()),R.drawable.default_col_icon);
        infoName.setText(col.getName());
        infoType.setText(mContext.getString(R.string.playlist));
    }


    /**
     * Looks up each child view by id into the adapter fields. getViewOrNull can return null for an
     * id the layout lacks. layout and renewNowLayout are used right away here and handlers use the
     * others, so item_message_likes_layout must contain these ids.
     */
    private void initView(BaseViewHolder holder) {
        hideFollowLayout = (RelativeLayout) holder.getViewOrNull(R.id.hide_follow_layout);
        tvUserMsgContent = (EmojiconTextView) holder.getViewOrNull(R.id.tv_user_msg_content);
        coverImg = (ImageView) holder.getViewOrNull(R.id.iv_icon);
        tvTime = (TextView) holder.getViewOrNull(R.id.tv_time);
        tvName = (TextView) holder.getViewOrNull(R.id.tv_name);
        tvTransfer = (TextView) holder.getViewOrNull(R.id.tv_transfer);
        renewNowLayout = (TextView) holder.getViewOrNull(R.id.renew_now_layout);
        privateMsgItemLayout = (RelativeLayout) holder.getViewOrNull(R.id.private_msg_item_layout);
        // This container id comes from the Material library's R class, not the app's.
        layout = (RelativeLayout) holder.getViewOrNull(com.google.android.material.R.id.layout);
        // Hidden by default; only the buzz-liked and note-liked handlers show it again.
        layout.setVisibility(View.GONE);
        icon = (ImageView) holder.getViewOrNull(R.id.icon);
        type = (TextView) holder.getViewOrNull(R.id.type);
        title = (TextView) holder.getViewOrNull(R.id.title);
        txtDesc = (TextView) holder.getViewOrNull(R.id.txtDesc);
        contentLayout = (LinearLayout) holder.getViewOrNull(R.id.content_layout);
        tvContent = (EmojiconTextView) holder.getViewOrNull(R.id.tv_content);
        expandCommentDes = (EmojiCommentExpandableTextView) holder.getViewOrNull(R.id.expand_comment_des);
        privateMsgItemView = holder.getViewOrNull(R.id.bg_view_layout);
        infoLayout = (RelativeLayout) holder.getViewOrNull(R.id.info_layout);
        infoName = (TextView) holder.getViewOrNull(R.id.info_name_tx);
        infoType = (TextView) holder.getViewOrNull(R.id.info_type_tx);
        infoImg = (ImageView) holder.getViewOrNull(R.id.info_img);
        // The text is set on every bind, although all four handlers hide this view.
        renewNowLayout.setText(R.string.rate_now);
    }

    /**
     * Builds event data with the current network state and dispatches one item-click event named
     * for the likes list through the shared tracker.
     */
    private void setClickPoint() {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        EvlEvent itemClickEvent = EvlEventFactory.itemClickEvent("NOTIFICATION_Messages_Likes_Click", evtData);
        EvlTracker.getInstance().dispatchEvent(itemClickEvent);
    }

}
