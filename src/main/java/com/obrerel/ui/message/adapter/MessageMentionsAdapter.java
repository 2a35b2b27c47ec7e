/*
 * Binds notification rows for the two mention cmds into a shared item layout. convert applies the
 * skin, initView points the view fields at the holder's children, and handlerCMDMentions fills
 * them. It shows a post card for a buzz mention or a note card for a note mention. Avatar clicks
 * open the profile of the user from getLikedUserInfo, using the adapter's current source data, and
 * then send a mentions click event through setClickPoint.
 */
package com.obrerel.ui.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.biz.emoj.EmojiconTextView;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.model.User;
import com.obrerel.model.note.MessageNoteInfoBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.DrawableUtil;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.List;

import app.analytics2.EvlTracker;
import skin.SkinHelper;

public class MessageMentionsAdapter extends TrackPointAdapter<Message> {
    private static final String TAG = "MessageMentionsAdapter";
    private Context mContext;
    /**
     * Passed to profile navigation. setSourceEvtData stores the argument as given, without
     * overriding its sources.
     */
    private SourceEvtData sourceEvtData = new SourceEvtData("Notification_Messages", "Notification_Messages");
    private ImageView coverImg;
    private RelativeLayout hideFollowLayout;
    private RelativeLayout privateMsgItemLayout;
    private TextView tvTransfer;

    private ImageView icon;
    private RelativeLayout layout;
    private TextView type,title;
    private TextView renewNowLayout;
    private TextView tvName;
    private TextView tvTime;
    private EmojiconTextView tvUserMsgContent;

    public MessageMentionsAdapter(Context context, List<Message> messageList) {
        super(R.layout.item_message_mentions_layout, messageList);
        this.mContext = context;
    }

    /**
     * Listeners read the context and source data through these accessors at click time.
     */
    static Context contextOf(MessageMentionsAdapter adapter) {
        return adapter.mContext;
    }

    static SourceEvtData sourceEvtDataOf(MessageMentionsAdapter adapter) {
        return adapter.sourceEvtData;
    }

    static void reportClickPoint(MessageMentionsAdapter adapter) {
        adapter.setClickPoint();
    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    @Override
    protected void convert(BaseViewHolderEx holder, Message item) {
        super.convert(holder, item);
        SkinHelper.getInstance().applySkin(holder.itemView());
        initView(holder);
        String cmd = item.getCmd();
        switch (cmd){
            case "CMD_BUZZ_MENTIONS"://提到自己笔记/帖子
            case "CMD_NOTE_MENTIONS":
                handlerCMDMentions(holder,item);
                break;
            default:

        }
    }

    /**
     * The title shows the message content in at most two lines, and that limit stays on the view
     * for later binds. The card appears only when cmd matches the data present: BUZZ_MENTIONS with
     * a buzz, or NOTE_MENTIONS with note info. Any other mix, for example BUZZ_MENTIONS without a
     * buzz, takes the oval-avatar fallback.
     */
    private void handlerCMDMentions(BaseViewHolder holder, Message message) {
        renewNowLayout.setVisibility(View.GONE);
        hideFollowLayout.setVisibility(View.GONE);
        tvUserMsgContent.setVisibility(View.VISIBLE);
        privateMsgItemLayout.setVisibility(View.VISIBLE);
        tvTransfer.setVisibility(View.GONE);
        tvName.setText(message.getContent());
        tvName.setMaxLines(2);
        tvTime.setText(FormatUtils.formatDateTime(message.getTimestamp(), mContext.getContentResolver()));
        tvUserMsgContent.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.GONE);
        String  cmd = message.getCmd();
        if (message.getBuzz() != null && "CMD_BUZZ_MENTIONS".equals(cmd)) {//提到自己笔记/帖子
            layout.setVisibility(View.VISIBLE);
            // A null URL makes the card icon show buzz_share_icon, and both text lines are
            // emptied.
            ImageLoader.setImage(icon, null, R.drawable.buzz_share_icon);
            type.setText("");
            title.setText("");
            if (null != message.getLikedUserInfo()){
                String url = ItemCache.getInstance().getApiUrl(message.getLikedUserInfo().getAvatar("_80_80."));
                ImageLoader.setImage(coverImg, url,R.drawable.icon_user_default);
                coverImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reads getLikedUserInfo() at click time and turns the uid into a
                        // String by concatenating it with "".
                        NavigationUtils.openUserProfile(contextOf(MessageMentionsAdapter.this),""+message.getLikedUserInfo().getUid(),"", sourceEvtDataOf(MessageMentionsAdapter.this));
                        reportClickPoint(MessageMentionsAdapter.this);
                    }
                });
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            MessageNoteInfoBean noteBean = message.getNoteInfo();
            if (noteBean != null&& "CMD_NOTE_MENTIONS".equals(cmd)) {
                layout.setVisibility(View.VISIBLE);
                User user = message.getLikedUserInfo();
                if (user != null) {
                    String url = ItemCache.getInstance().getApiUrl(user.getAvatar("_80_80."));
                    ImageLoader.setImageSized(coverImg, url,R.drawable.icon_user_default,0);
                    coverImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the user captured at bind time rather than re-reading the
                            // message.
                            NavigationUtils.openUserProfile(contextOf(MessageMentionsAdapter.this),user.getUid(),"", sourceEvtDataOf(MessageMentionsAdapter.this));
                            reportClickPoint(MessageMentionsAdapter.this);
                        }
                    });
                }
                // Note cover at "_200_200.", the note title on the type line, and the title line
                // hidden.
                String url = ItemCache.getInstance().getApiUrl(noteBean.getCoverUrlWithScene("_200_200."));
                ImageLoader.setImage(icon, url,R.drawable.buzz_share_icon);
                type.setText(noteBean.getTitle());
                type.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else{
                Drawable drawable = DrawableUtil.getCachedOvalDrawable("Circle");
                coverImg.setBackground(drawable);
                ImageLoader.setImageSized(coverImg, null,R.drawable.icon_user_default,0);
            }

        }
    }

    /**
     * Same lookup as in the likes adapter, with fewer views. layout and renewNowLayout are used at
     * once, so item_message_mentions_layout must contain both ids.
     */
    private void initView(BaseViewHolder holder){
        hideFollowLayout = (RelativeLayout) holder.getViewOrNull(R.id.hide_follow_layout);
        tvUserMsgContent = (EmojiconTextView) holder.getViewOrNull(R.id.tv_user_msg_content);
        coverImg = (ImageView) holder.getViewOrNull(R.id.iv_icon);
        tvTime = (TextView) holder.getViewOrNull(R.id.tv_time);
        tvName = (TextView) holder.getViewOrNull(R.id.tv_name);
        tvTransfer = (TextView) holder.getViewOrNull(R.id.tv_transfer);
        renewNowLayout = (TextView) holder.getViewOrNull(R.id.renew_now_layout);
        privateMsgItemLayout = (RelativeLayout) holder.getViewOrNull(R.id.private_msg_item_layout);
        layout = holder.getViewOrNull(com.google.android.material.R.id.layout);
        layout.setVisibility(View.GONE);
        icon = holder.getViewOrNull(R.id.icon);
        type = holder.getViewOrNull(R.id.type);
        title = holder.getViewOrNull(R.id.title);
        // The text is set on every bind, although handlerCMDMentions hides this view.
        renewNowLayout.setText(R.string.rate_now);
    }

    /**
     * Sends one item-click event named for the mentions list, with the current network state,
     * through the shared tracker.
     */
    private void setClickPoint(){
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        EvlEvent itemClickEvent = EvlEventFactory.itemClickEvent("NOTIFICATION_Messages_Mentions_Click", evtData);
        EvlTracker.getInstance().dispatchEvent(itemClickEvent);
    }

}
