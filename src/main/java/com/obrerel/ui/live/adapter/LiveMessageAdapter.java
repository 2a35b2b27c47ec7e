/*
 * Shows a live room's chat feed in a RecyclerView. Each chat message class gets its own row layout
 * and binder, and the adapter decides when the list should follow new messages to the bottom.
 * Messages arrive in one of two ways. addMessage feeds a buffer whose batches reach a load
 * listener, and submitMessages appends a batch directly. Both paths append to the base adapter's
 * data, then scroll based on the scroll position and on whether the last message came from the
 * current user. Text rows can carry a bubble background that is downloaded as a file and built
 * into a nine-patch; a view tag drops downloads for rows rebound in the meantime. Row taps go to
 * listeners the host sets, and release() detaches the buffer and list so buffering and scrolling
 * stop.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.obrerel.common.base.AppConfig;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.live.RoomType;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.TypefaceManager;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFanLevelUp;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFollowMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomJoinLordeRioMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.MentionedInfo;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.obrerel.ui.live.widget.LiveWelcomeHighPotentialView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import app.image.ImageLoader;
import app.live.listener.LiveMedalListener;
import app.live.room2.MessageBuffer;
import analytics.LiveEventTracker;

/**
 * getItemViewType answers with a layout resource id, and these are the same ids the first
 * constructor registers. The chosen id comes back to onBindViewHolder as layoutRes, and
 * bindMessage selects a binder with the same class and type tests.
 */
public class LiveMessageAdapter extends BaseLiveAdapter {
    /**
     * The list this adapter scrolls. Only the first constructor sets it and release() clears it;
     * every scrolling path and the load listener check it for null before use.
     */
    RecyclerView recyclerView;
    /**
     * Collects messages from addMessage and hands them to the load listener installed in the
     * second constructor. It is null after release().
     */
    public MessageBuffer messageBuffer;
    /**
     * Receives medal taps from any medal list shown through showMedalList. It may stay null, in
     * which case onMedalItemClick drops the tap.
     */
    private LiveMedalListener medalListener;
    /**
     * Host callbacks for avatar, invite, fan club and view-detail taps. Several click handlers
     * call it without a null check, so it has to be set before those rows can be tapped.
     */
    RoomActionListener actionListener;
    /**
     * Optional. Tapping a text row written by another user passes that user to it.
     */
    MentionListener mentionListener;
    /**
     * Told after each buffered batch whether the list followed it to the bottom.
     */
    private AutoScrollListener scrollListener;

    /**
     * Supplies the day rank list that isModerator checks. Without a delegate, the iv_moderator
     * badge stays hidden on every row.
     */
    private LantaRenDelegate lantaRenDelegate;



    /**
     * Called from the buffer's load listener with false right after the list scrolled to the new
     * last item, and with true when the list stayed where the user left it.
     */
    public interface AutoScrollListener{
        void onAutoScrollChanged(boolean isAutoScrollEnabled);
    }
    /**
     * Receives the author of a tapped text message, except when the author is the current user.
     */
    public interface MentionListener{
        void onMention(RoomOnlineUserBean.UserBean userBean);
    }
    /**
     * onUserClick receives the id behind a tapped avatar and onInviteClick the invite text in
     * invite rows. onLordeRioClick fires for the join button and the fan level medal, and
     * onViewDetailClick for the detail link on the current user's mystery gifts.
     */
    public interface RoomActionListener {
        void onUserClick(String userId);
        void onInviteClick();
        void onLordeRioClick();

        void onViewDetailClick();
    }
    private RoomType roomType;
    /**
     * When true, every batch from the buffer scrolls to the bottom even if the user has scrolled
     * up. submitMessages does not read it.
     */
    private boolean forceScroll;

    /**
     * Registers the ten row layouts through the varargs constructor, then stores the listeners,
     * room type and list. These assignments run after the load listener has been installed, but
     * the listener reads the fields only when a batch arrives, so it sees the stored values.
     */
    public LiveMessageAdapter(Context context, RecyclerView recyclerView, RoomActionListener actionListener, RoomType roomType,
                              AutoScrollListener scrollListener) {
        // Every id that getLayoutForMessage can return appears in this list of ten.
        this(context,
                R.layout.item_message_fan_club_upgrade,//1
                R.layout.item_message_join_fan_club,//2
                R.layout.item_message_invite_room,//3
                R.layout.item_message_board_message,//4
                R.layout.item_message_system,//5
                R.layout.item_message_join_room,//6
                R.layout.item_message_normal,//7
                R.layout.item_message_send_gift,//8
                R.layout.item_message_high_potential_user,//9
                R.layout.item_message_follow_room//10
        );
        this.actionListener = actionListener;
        this.scrollListener = scrollListener;
        this.roomType = roomType;
        this.recyclerView = recyclerView;
    }

    /**
     * Creates the buffer and its load listener. Used on its own, this constructor leaves
     * recyclerView null, and while it stays null the listener returns at once for every batch.
     */
    public LiveMessageAdapter(Context context, int... layoutResIds) {
        super(context,layoutResIds);
        // 初始化消息缓冲区
        messageBuffer = new MessageBuffer(-1L);
        // 设置消息加载监听器
        messageBuffer.setLoadListener(seats -> {
            // Before a list is attached or after release(), the batch is dropped here without
            // being appended.
            if (recyclerView == null)
                return;
            // 添加消息到列表
            append(seats, false);

            // Measured after the append. See isAtBottom for the tolerance that counts as the
            // bottom.
            boolean isAtBottom = isAtBottom();

            // Only the batch's last message decides whether the batch counts as the user's own;
            // earlier messages in the same batch are not checked.
            boolean isSelf = false;
            // The cast assumes each element of the batch is a LiveMessage, as it is for messages
            // queued through addMessage.
            if (seats != null && seats.size() > 0) {
                LiveMessage lastMessage = (LiveMessage) seats.get(seats.size() - 1);
                // Text and gift messages compare the id from their user bean; a null user leaves
                // isSelf false.
                if (lastMessage instanceof LiveChatroomTextMessage) {
                    RoomOnlineUserBean.UserBean user = lastMessage.getUser();
                    if (ObjectUtils.isNotNull(user))
                        isSelf = TextUtils.equals(user.getUserId(), LiveUserInfoManager.getCurrentUserId());
                }
                if (lastMessage instanceof LiveChatroomGift) {
                    RoomOnlineUserBean.UserBean user = lastMessage.getUser();
                    if (ObjectUtils.isNotNull(user))
                        isSelf = TextUtils.equals(user.getUserId(), LiveUserInfoManager.getCurrentUserId());
                }

                // Enter messages carry the sender id directly rather than through a user bean.
                if (lastMessage instanceof LiveChatroomEnter) {
                    LiveChatroomEnter enter = (LiveChatroomEnter) lastMessage;
                    isSelf = TextUtils.equals(enter.getUserId(), LiveUserInfoManager.getCurrentUserId());
                }

                // For follow messages the follower from getUserInfoSelf is compared, not the
                // followed user.
                if (lastMessage instanceof LiveChatroomFollowMsg) {
                    LiveChatroomFollowMsg enter = (LiveChatroomFollowMsg) lastMessage;
                    RoomOnlineUserBean.UserBean self = enter.getUserInfoSelf();
                    isSelf = self != null && TextUtils.equals(self.getUserId(), LiveUserInfoManager.getCurrentUserId());
                }
            }

            // 如果当前位于底部、最后一条消息是自己发的或强制滚动，则自动滚动到底部
            if (isAtBottom || isSelf || forceScroll) {
                // Scrolls to the new last item, then tells the scroll listener false. An empty
                // list after the append skips both the scroll and the callback.
                int itemCount = getItemCount();
                if (itemCount > 0) {
                    recyclerView.smoothScrollToPosition(itemCount - 1);
                    if (scrollListener != null)
                        scrollListener.onAutoScrollChanged(false);
                }
            } else {
                // The user is reading older messages and the batch was not theirs, so the list
                // stays put and the listener is told true.
                if (ObjectUtils.isNotNull(scrollListener))
                    scrollListener.onAutoScrollChanged(true);
            }
        });
    }

    /**
     * Counts the list as at the bottom when the visible window's lower edge is within dpToPx(10) +
     * dpToPx(14) pixels of the content end. Example: if those give 30 and 42 pixels, the scroll
     * range is 2000 and the extent 800, then any offset of 1128 or more counts, since 1128 + 800 =
     * 1928 = 2000 − 72. Returns false with no list attached.
     */
    public boolean isAtBottom() {

        if (recyclerView == null) return false;

        // 计算内容的总高度和当前滚动的位置
        int currentScroll = recyclerView.computeVerticalScrollOffset();  // 滚动条上端的位置
        int scrollExtent = recyclerView.computeVerticalScrollExtent();   // 可见区域的高度
        int totalContent = recyclerView.computeVerticalScrollRange();    // 总内容高度

        // 判断是否接近底部
        return (currentScroll + scrollExtent) >= (totalContent - DisplayUtils.dpToPx(10) - DisplayUtils.dpToPx(14));
    }

    /**
     * Clears the buffer and drops it, then drops the list. Afterwards addMessage does nothing, and
     * scrollToBottom, scrollToPosition, isAtBottom and submitMessages return early.
     */
    public void release() {
        if (messageBuffer != null) {
            messageBuffer.clear();
            messageBuffer = null;

        }
        recyclerView = null;
    }

    /**
     * Smooth-scrolls to the last item. Does nothing on an empty list or after release().
     */
    public void scrollToBottom() {
        int itemCount = getItemCount();
        if (itemCount > 0 && recyclerView != null) {
            recyclerView.smoothScrollToPosition(itemCount - 1);
        }
    }

    /**
     * Only checks that the list is non-empty and attached; the position is passed through as
     * given.
     */
    public void scrollToPosition(int position) {
        if (getItemCount() > 0 && recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }



    /**
     * Set before rows are bound so medal views' clicks reach it.
     */
    public void setMedalListener(LiveMedalListener medalListener) {
        this.medalListener = medalListener;
    }

    /**
     * Forwards to bindMessage. The item is cast to LiveMessage and the holder to SparseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, int layoutRes) {
        bindMessage((SparseViewHolder) holder, (LiveMessage) item, position, layoutRes);
    }

    /**
     * The view type is the layout id from getLayoutForMessage, so rows reuse holders only among
     * messages that map to the same layout.
     */
    @Override
    public int getItemViewType(Object item, int position) {
        return getLayoutForMessage((LiveMessage) item, position);
    }

    /**
     * Location messages are tested first and split by their type: 2 gives the board layout, 3
     * invite, 4 high potential user, and any other value the system layout. Classes not listed
     * here fall back to the plain text layout. bindMessage repeats the same tests in the same
     * order, so a change here needs the matching change there.
     */
    public int getLayoutForMessage(LiveMessage msg, int position) {
        if (msg instanceof LiveChatroomLocationMessage) {
            int type = ((LiveChatroomLocationMessage) msg).getType();
            if (type == 2) return R.layout.item_message_board_message;
            if (type == 3) return R.layout.item_message_invite_room;
            if (type == 4) return R.layout.item_message_high_potential_user;
            return R.layout.item_message_system;
        } else if (msg instanceof LiveChatroomTextMessage) {
            return R.layout.item_message_normal;
        } else if (msg instanceof LiveChatroomGift) {
            return R.layout.item_message_send_gift;
        } else if (msg instanceof LiveChatroomEnter) {
            return R.layout.item_message_join_room;
        }else if (msg instanceof LiveChatroomFollowMsg) {
            return R.layout.item_message_follow_room;
        } else if (msg instanceof LiveChatroomJoinLordeRioMsg) {
            return R.layout.item_message_join_fan_club;
        } else if (msg instanceof LiveChatroomFanLevelUp) {
            return R.layout.item_message_fan_club_upgrade;
        } else {
            return R.layout.item_message_normal;
        }
    }

    /**
     * Queues one message in the buffer; it reaches the list later through the load listener. It is
     * synchronized on the adapter like submitMessages, and it is dropped after release().
     */
    public synchronized void addMessage(LiveMessage message) {
        if (messageBuffer != null) {
            messageBuffer.add(message);
        }
    }

    /**
     * Shows the medal row for userId and routes medal taps to medalListener through
     * onMedalItemClick. A null view is ignored. Hiding the view when there are no medals is left
     * to the callers.
     */
    public void showMedalList(LiveMedalListView liveListView, List<LiveMedalListBean> liveMedalLists, String userId) {
        if (liveListView == null) {
            return;
        }

        liveListView.setVisibility(View.VISIBLE);
        liveListView.setMedalSize(1, 0);
        liveListView.setMedalList(liveMedalLists, userId);
        // The id the view reports with the tap is passed on unchanged.
        liveListView.setClickMedalListener((bean, userId1) -> onMedalItemClick(bean, userId1));
    }

    /**
     * Appends a batch directly, bypassing the buffer, then decides whether to scroll. The list
     * stays put only when checkDuplicates is false, the list could scroll further down before the
     * append, and the last message is not the current user's. So a call with checkDuplicates true
     * always ends at the bottom. isAnimated picks a smooth scroll or an immediate jump.
     */
    public synchronized void submitMessages(List<LiveMessage> messages, boolean checkDuplicates, boolean isAnimated) {
        if (recyclerView == null)
            return;

        // Read before appending, because the new rows would tend to make the list scrollable
        // downward and the check would then no longer tell where the user was.
        boolean canScrollDown = recyclerView.canScrollVertically(1);
        boolean isSelf = false;
        // 使用基类的 append 方法来批量添加
        super.append(messages, checkDuplicates); // 先添加数据



        // Same last-message rule as the load listener: text and gift compare the user bean, enter
        // compares its own user id, follow compares the follower.
        if (messages != null && messages.size() > 0) {
            LiveMessage lastMessage = messages.get(messages.size() - 1);
            if (lastMessage instanceof LiveChatroomTextMessage) {
                RoomOnlineUserBean.UserBean user = lastMessage.getUser();
                if (ObjectUtils.isNotNull(user))
                    isSelf = TextUtils.equals(user.getUserId(), LiveUserInfoManager.getCurrentUserId());
            }

            if (lastMessage instanceof LiveChatroomGift) {
                RoomOnlineUserBean.UserBean user = lastMessage.getUser();
                if (ObjectUtils.isNotNull(user))
                    isSelf = TextUtils.equals(user.getUserId(), LiveUserInfoManager.getCurrentUserId());
            }

            if (lastMessage instanceof LiveChatroomEnter) {
                LiveChatroomEnter enter = (LiveChatroomEnter) lastMessage;
                isSelf = TextUtils.equals(enter.getUserId(), LiveUserInfoManager.getCurrentUserId());
            }

            if (lastMessage instanceof LiveChatroomFollowMsg) {
                LiveChatroomFollowMsg enter = (LiveChatroomFollowMsg) lastMessage;
                RoomOnlineUserBean.UserBean self = enter.getUserInfoSelf();
                isSelf = self != null && TextUtils.equals(self.getUserId(), LiveUserInfoManager.getCurrentUserId());
            }
        }
        //未在底部（仍可向下滚动）且不是自己发的消息，则不滚动
        if ((!checkDuplicates && canScrollDown && !isSelf)) {
            return;
        }

        // 滚动到底部
        int itemCount = getItemCount();
        // Nothing to scroll to when the adapter is still empty, for example after a null or empty
        // batch on an empty list.
        if (itemCount > 0) {
            if (isAnimated) {
                recyclerView.smoothScrollToPosition(itemCount - 1);
            } else {
                recyclerView.scrollToPosition(itemCount - 1);
            }
        }
    }

    public void setMentionListener(MentionListener mentionListener) {
        this.mentionListener = mentionListener;
    }

    /**
     * Read only by the buffer's load listener.
     */
    public void setForceScroll(boolean forceScroll) {
        this.forceScroll = forceScroll;
    }

    public void setLantaRenDelegate(LantaRenDelegate delegate) {
        lantaRenDelegate = delegate;
    }

    /**
     * Dispatches to the binder that fits the layout chosen by getLayoutForMessage. A message
     * matching none of these classes gets the plain text layout there but is not bound here.
     * position and layoutResId play no part in the choice.
     */
    public void bindMessage(SparseViewHolder holder, LiveMessage message, int position, int layoutResId) {
        if (message instanceof LiveChatroomLocationMessage) {
            int type = ((LiveChatroomLocationMessage) message).getType();
            if (type == 2)
                bindLocationBoard(holder, message);
            else if (type == 3)
                bindInviteRoom(holder, message);
            else if (type == 4)
                bindHighPotentialUser(holder, message);
            else
                bindSystemMessage(holder, message);
        }else if (message instanceof LiveChatroomTextMessage) {
            bindTextMessage(holder, message);
        } else if (message instanceof LiveChatroomGift) {
            bindGiftMessage(holder, message);
        } else if (message instanceof LiveChatroomEnter) {
            bindEnterMessage(holder, message);
        } else if (message instanceof LiveChatroomFollowMsg){
            bindFollowMessage(holder,message);
        }else if (message instanceof LiveChatroomJoinLordeRioMsg) {
            bindJoinLordeRioMessage(holder, message);
        } else if (message instanceof LiveChatroomFanLevelUp){
            bindFanLevelUp(holder, message);
        }
    }
    /**
     * Hands the whole location message to the custom view, with 1 as the second argument; the view
     * draws the row from it.
     */
    private void bindHighPotentialUser(SparseViewHolder holder, LiveMessage msg) {
        if (msg instanceof LiveChatroomLocationMessage) {
           LiveWelcomeHighPotentialView view = holder.getView(R.id.le_tag_user);
            view.setData((LiveChatroomLocationMessage) msg, 1);
        }
    }

    /**
     * Sets the name font and sends taps on the invite text to onInviteClick. Nothing else in this
     * row is read from the message.
     */
    private void bindInviteRoom(SparseViewHolder holder, LiveMessage message) {
        if (message instanceof LiveChatroomLocationMessage) {
            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_user_name));
            TextView userName = holder.getView(R.id.tv_invite);
            userName.setOnClickListener(this::onInviteClick);
        }
    }

    /**
     * Colors, fonts and fills the system line, then sets its text direction to match the
     * activity's layout direction. Mixed content therefore reads in the same direction as the
     * screen, whatever the content itself starts with.
     */
    private void bindSystemMessage(SparseViewHolder holder, LiveMessage message) {
        if (message instanceof LiveChatroomLocationMessage) {
            LiveChatroomLocationMessage locationMsg = (LiveChatroomLocationMessage) message;
            holder.setTextColor(R.id.tv_message_system, context.getResources().getColor(R.color.color_E600FFFF));
            TypefaceManager.getInstance().applySemiBold((TextView) holder.getView(R.id.tv_message_system));
            holder.setText(R.id.tv_message_system, locationMsg.getContent());

            View view = holder.getView(R.id.tv_message_system);
            if (view instanceof TextView) {
                if (CommonUtils.isActivityRtl()) {
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                }else {
                    view.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        }
    }


    /**
     * Board rows only show the message content in a semibold face.
     */
    private void bindLocationBoard(SparseViewHolder holder, LiveMessage message) {
        if (message instanceof LiveChatroomLocationMessage) {
            TypefaceManager.getInstance().applySemiBold((TextView) holder.getView(R.id.tv_board));
            holder.setText(R.id.tv_board, ((LiveChatroomLocationMessage) message).getContent());
        }
    }

    /**
     * Builds the chat line with mentions highlighted and fills the avatar, name, badge and medals.
     * Then it chooses between the plain text view and the bubble text view. Both text views
     * receive the same spanned text, and only their visibility decides which one shows.
     */
    private void bindTextMessage(SparseViewHolder holder, LiveMessage message) {
        if (message instanceof LiveChatroomTextMessage) {
            LiveChatroomTextMessage textMsg = (LiveChatroomTextMessage) message;
            // Clearing the tag first makes any bubble download started for this row's previous
            // message skip its callback, because that callback compares the tag with its own bean.
            holder.itemView.setTag(R.id.cl_bg, null);
            // A message with no content returns here, before any view is touched.
            if (!ObjectUtils.isNotNull(textMsg) || !ObjectUtils.isNotEmpty(textMsg.getContent()))
                return;
            // 绑定头像光圈
            bindAvatarHalo(holder, message);

            MentionedInfo mentionedInfo = message.getMentionedInfo();

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(textMsg.getContent());

            // Each entry is split on "##" and needs at least three parts. The first part is the
            // start offset in the content and the third is the mentioned name. Example:
            // "5##x##Ann" on content of length 8 colors offsets 5 to min(8, 5 + 4) = 8, since
            // "@Ann" has length 4.
            if (mentionedInfo != null && mentionedInfo.getMentionedUserIdList() != null && !mentionedInfo.getMentionedUserIdList().isEmpty()) {
                for (String userId : mentionedInfo.getMentionedUserIdList()) {
                    String[] splits = userId.split("##");
                    if (splits != null && splits.length > 2) {

                        String name = "@" + splits[2];
                        int start;
                        try {
                            // A non-numeric offset skips only this entry.
                            start = Integer.parseInt(splits[0]);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        // Offsets outside the content are skipped, and the end is clamped so a
                        // span never runs past the text.
                        if (start >= 0 && start < builder.length()) {
                            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textColor1_b)), start, Math.min(builder.length(), start + name.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }
                }
            }

            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_content));
            holder.setText(R.id.tv_content, builder);


            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_content_fan));
            holder.setText(R.id.tv_content_fan, builder);

            // The badge shows when the author's id is in the delegate's day rank list (see
            // isModerator).
            holder.setVisible(R.id.iv_moderator, textMsg.getUser() != null && isModerator(textMsg.getUser().getUserId()));

            // Tapping the row offers the author for a mention through onMessageClick. Avatar taps,
            // wired below, go to actionListener instead.
            holder.itemView.setOnClickListener(v -> this.onMessageClick(textMsg, v));

            if (ObjectUtils.isNotNull(textMsg.getUser())) {
                ImageView avatarView = holder.getView(R.id.iv_avatar);
                avatarView.setOnClickListener(v -> onTextAvatarClick(textMsg, v));
                // The avatar URL gets the "_80_80." size suffix, is resolved through getFullUrl
                // and loads with the default head as placeholder.
                if (ObjectUtils.isNotEmpty(textMsg.getUser().getIconMagicUrl())) {
                    String iconUrl = ImageUrlUtils.appendSuffix(textMsg.getUser().getIconMagicUrl(), "_80_80.");
                    iconUrl = ItemCache.getInstance().getFullUrl(iconUrl);
                    ImageLoader.setImage(avatarView, iconUrl, R.drawable.icon_live_default_user_head);
                    new StringBuilder().append("setNormalMessage: image url is: ").append(iconUrl);
                }

                TypefaceManager.getInstance().applySemiBold((TextView) holder.getView(R.id.tv_user_name));
                holder.setText(R.id.tv_user_name, textMsg.getUser().getNickName());
            }

            // All work driven by the extra JSON sits in one try block. Any parse or binding
            // exception falls back to hidden medals and the plain text view.
            try {
                if (ObjectUtils.isNotEmpty(textMsg.getExtra())) {
                    TextMessageExtraBean textMessageExtraBean = JsonUtils.fromJson(textMsg.getExtra(), TextMessageExtraBean.class);
                    if (textMessageExtraBean != null) {
                        if (textMessageExtraBean.getMedalList() != null && !textMessageExtraBean.getMedalList().isEmpty()) {
                            LiveMedalListView liveListView = holder.getView(R.id.medal_view);
                            showMedalList(liveListView, textMessageExtraBean.getMedalList(), textMsg.getUser() == null ? "" : textMsg.getUser().getUserId());
                        } else {
                            holder.setVisible(R.id.medal_view, false);
                        }

                        // A bubble applies only when the level-right object exists and at least
                        // one of its two bubble URLs is non-empty.
                        boolean newMsgLordeRioBg = false;
                        if(ObjectUtils.isNotNull(textMessageExtraBean.getLordeRioLevelRight())
                                && (ObjectUtils.isNotEmpty(textMessageExtraBean.getLordeRioLevelRight().getAndroidBubbleUrl())
                                ||(ObjectUtils.isNotEmpty(textMessageExtraBean.getLordeRioLevelRight().androidBubbleUrlV2)))){
                            newMsgLordeRioBg = true;
                        }
                        // The bubble layout is shown before the image loads. bindLordeRioBubble may
                        // switch back to the plain layout once the download finishes.
                        if (newMsgLordeRioBg){
                            // tv_content is hidden in favour of tv_content_fan, and cl_bg becomes
                            // visible. bindLordeRioBubble may change all three again once its
                            // download ends.
                            holder.setVisible(R.id.tv_content, false);
                            holder.setVisible(R.id.tv_content_fan, true);
                            holder.setVisible(R.id.cl_bg, true);


                            // These five views serve the older bubble format: the stretched image
                            // goes into the main view and a corner icon into each of the other
                            // four.
                            ImageView mainImg = holder.getView(R.id.image_bg_main);
                            ImageView topLeftImg = holder.getView(R.id.image_bg_top_left);
                            ImageView botLeftImg = holder.getView(R.id.image_bg_bot_left);
                            ImageView botRightImg = holder.getView(R.id.image_bg_bot_right);
                            ImageView topRightImg = holder.getView(R.id.image_bg_top_right);
                            bindLordeRioBubble(textMessageExtraBean.getLordeRioLevelRight(), mainImg, topLeftImg, botLeftImg, botRightImg, topRightImg, holder);
                        }else {
                            // Plain layout. Every fallback path in this method sets these same
                            // three visibilities.
                            holder.setVisible(R.id.tv_content, true);
                            holder.setVisible(R.id.tv_content_fan, false);
                            holder.setVisible(R.id.cl_bg, false);
                        }

                    } else {
                        holder.setVisible(R.id.medal_view, false);
                        holder.setVisible(R.id.tv_content, true);
                        holder.setVisible(R.id.tv_content_fan, false);
                        holder.setVisible(R.id.cl_bg, false);
                    }

                } else {
                    holder.setVisible(R.id.medal_view, false);
                    holder.setVisible(R.id.tv_content, true);
                    holder.setVisible(R.id.tv_content_fan, false);
                    holder.setVisible(R.id.cl_bg, false);

                }
            } catch (Exception e) {
                holder.setVisible(R.id.medal_view, false);
                holder.setVisible(R.id.tv_content, true);

                holder.setVisible(R.id.tv_content_fan, false);
                holder.setVisible(R.id.cl_bg, false);

            }
        }
    }

    /**
     * Builds a nine-patch chunk for a bitmap that has none. It sets two stretch boundaries on each
     * axis, which makes a 3 x 3 grid and so nine region colors. The x pair comes from the width
     * and the y pair from the height, each pair one pixel apart. Example: a 100 x 40 bitmap with
     * isNewHeight false gives x {50, 51} and y {20, 21}; with isNewHeight true it gives x {63, 64}
     * and y {10, 11}. A null bitmap or any other exception returns null.
     */
    private byte[] createNinePatchChunk(Bitmap bitmap, boolean isNewHeight) {
        double ratio = isNewHeight ? 0.6315 : 0.5;
        double paddingRatio = isNewHeight ? 0.2738 : 0.5;

        try {
            int left = (int) (bitmap.getWidth() * ratio);
            int top = (int) (bitmap.getWidth() * ratio + 1);
            int right = (int) (bitmap.getHeight() * paddingRatio);
            int bottom = (int) (bitmap.getHeight() * paddingRatio + 1);

            // 定义 stretchRegions（x1, x2 对应 left, top；y1, y2 对应 right, bottom）
            int[] stretchX = {left, top};
            int[] stretchY = {right, bottom};



            // 构造 chunk
            ByteBuffer
                    buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
            // Byte layout: four single bytes, then seven ints of offsets and paddings all written
            // as 0, then the four stretch ints, then nine color ints. That is 4 + 28 + 16 + 36 =
            // 84 bytes, exactly the allocated size, so any extra put would overflow and end in the
            // null return.
            buffer.put((byte) 1); // wasDeserialized
            buffer.put((byte) 2); // numXDivs
            buffer.put((byte) 2); // numYDivs
            buffer.put((byte) 9); // numColors
            buffer.putInt(0);     // xDivs offset
            buffer.putInt(0);     // yDivs offset
            // These zero paddings sit at byte offsets 12, 16, 20 and 24, where bindLordeRioBubble
            // reads them back.
            buffer.putInt(0);     // padding left
            buffer.putInt(0);     // padding right
            buffer.putInt(0);     // padding top
            buffer.putInt(0);     // padding bottom
            buffer.putInt(0);     // colors offset
            buffer.putInt(stretchX[0]); // stretchX[0]
            buffer.putInt(stretchX[1]); // stretchX[1]
            buffer.putInt(stretchY[0]); // stretchY[0]
            buffer.putInt(stretchY[1]); // stretchY[1]
            // One color int for each region of the 3 x 3 grid.
            for (int i = 0; i < 9; i++) {
                buffer.putInt(1); // colors
            }
            return buffer.array();
        }catch (Exception exception){
            return null;
        }
    }



    /**
     * Joins four bytes starting at offset as a little-endian int, so the bytes 0x0C, 0, 0, 0 give
     * 12. The array needs at least four bytes from offset onward. A field written as 0 reads back
     * as 0 whatever byte order wrote it.
     */
    private static int readLittleEndianInt(byte[] bytes, int offset) {
        return ((bytes[offset + 3] & 0xFF) << 24) |
                ((bytes[offset + 2] & 0xFF) << 16) |
                ((bytes[offset + 1] & 0xFF) << 8) |
                (bytes[offset] & 0xFF);
    }

    /**
     * Downloads the bubble image as a file, builds a nine-patch drawable from it and applies it in
     * one of two styles. When the V2 URL is present it wins and also selects the V2 style, where
     * the drawable becomes tv_content_fan's own background. Otherwise the drawable fills the main
     * image view and four corner icons load around it. A decode failure, a chunk that
     * NinePatch.isNinePatchChunk rejects, or a non-V2 bean with no corner icons returns the row to
     * plain text; an empty URL does so at once, without a download.
     */
    private void bindLordeRioBubble(LiveLordeRioBackgroundBean bean, ImageView imageMain, ImageView topLeft, ImageView botLeft, ImageView botRight, ImageView topRight, SparseViewHolder holder) {
        new StringBuilder().append("bean.androidBubbleUrlV2 = ").append(bean.androidBubbleUrlV2);
        new StringBuilder().append("bean.getAndroidBubbleUrl = ").append(bean.getAndroidBubbleUrl());
        // Example: a bean with both URLs uses androidBubbleUrlV2. A bean with only the older URL
        // uses getAndroidBubbleUrl and later takes the corner-icon style.
        String bubbleUrl = (!TextUtils.isEmpty(bean.androidBubbleUrlV2)) ? bean.androidBubbleUrlV2 : bean.getAndroidBubbleUrl();
        if (ObjectUtils.isNotEmpty(bubbleUrl)){
            bubbleUrl = ItemCache.getInstance().getApiUrl(bubbleUrl);
            String finalBubbleUrl = bubbleUrl;


            // The callback runs after the download and writes to this holder only if the row
            // has not been rebound meanwhile.
            holder.itemView.setTag(R.id.cl_bg, bean);
            // Loads the raw file rather than a decoded image, so the callback can decode it itself
            // and read any nine-patch chunk from the resulting bitmap.
            Glide.with(context)
                    .asFile()
                    .load(finalBubbleUrl)
                    .into(new CustomTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File file, Transition<? super File> transition) {
                            // Reference comparison: only the exact bean tagged by this bind gets
                            // past this check. A later bind of the same row, or a text row whose
                            // tag bindTextMessage cleared, makes this callback return without
                            // touching any view.
                            if (holder.itemView.getTag(R.id.cl_bg) != bean) {
                                return;
                            }
                            InputStream stream = null;
                            try {
                                new StringBuilder().append("onResourceReady: file.length = ").append(file.length());
                                stream = new FileInputStream(file);
                                // An unreadable file decodes to a null bitmap, and the next line
                                // then throws into the catch, which restores the plain layout.
                                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                                bitmap.setDensity(360);
                                // Null when the decoded image carries no nine-patch data. In that
                                // case a chunk is synthesized, using the V2 ratios when the V2 URL
                                // is set.
                                byte[] chunk = bitmap.getNinePatchChunk();

                                new StringBuilder().append("chunk = ").append(chunk);

                                if (chunk == null){
                                    chunk = createNinePatchChunk(bitmap, !TextUtils.isEmpty(bean.androidBubbleUrlV2));
                                }
                                if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                                    new StringBuilder().append("onResourceReady: 已经设置了 .9 背景图片...").append(finalBubbleUrl);

                                    // The padding ints sit at byte offsets 12, 16, 20 and 24 of
                                    // the chunk; a synthesized chunk gives 0 for all four.
                                    int paddingLeft = readLittleEndianInt(chunk, 12);
                                    int paddingRight = readLittleEndianInt(chunk, 16);
                                    int paddingTop = readLittleEndianInt(chunk, 20);
                                    int paddingBottom = readLittleEndianInt(chunk, 24);




                                Rect rect = new Rect();
                                rect.left = paddingLeft;
                                rect.right = paddingRight;
                                rect.top = paddingTop;
                                rect.bottom = paddingBottom;
                                // Built from the decoded bitmap and the chunk. Each branch below
                                // uses this drawable in only one place.
                                NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, rect, null);


                                if (!TextUtils.isEmpty(bean.androidBubbleUrlV2)){
                                    // V2 style: the image group is hidden, and tv_content_fan,
                                    // which bindTextMessage left visible, carries the bubble
                                    // itself.
                                    holder.setVisible(R.id.cl_bg, false);
                                    holder.getView(R.id.tv_content_fan).setBackground(drawable);
                                    // The OR is 0 only when all four paddings are 0, as they
                                    // always are for a synthesized chunk. The text then gets fixed
                                    // padding of 12, 4, 12 and 8 dp for left, top, right and
                                    // bottom.
                                    if ((paddingLeft | paddingTop | paddingRight | paddingBottom) == 0) {
                                        holder.getView(R.id.tv_content_fan).setPadding(CommonUtils.dpToPx(12), CommonUtils.dpToPx(4), CommonUtils.dpToPx(12), CommonUtils.dpToPx(8));
                                    }
                                }else {

                                    // The older style needs corner icons. With all four empty, the
                                    // row goes back to plain text even though the bubble image
                                    // decoded.
                                    if (ObjectUtils.isEmpty(bean.getAndroidLeftUpIcon())
                                            && ObjectUtils.isEmpty(bean.getAndroidLeftIcon())
                                            && ObjectUtils.isEmpty(bean.getAndroidRightIcon())
                                            && ObjectUtils.isEmpty(bean.getAndroidRightUpIcon())){
                                        holder.setVisible(R.id.tv_content, true);
                                        holder.setVisible(R.id.tv_content_fan, false);
                                        holder.setVisible(R.id.cl_bg, false);
                                    } else {
                                        // The bubble goes to imageMain in this style. Clearing the
                                        // background removes one that a V2 bind may have left on
                                        // this recycled view, and the fixed padding replaces any
                                        // padding left from before.
                                        holder.getView(R.id.tv_content_fan).setBackground(null);
                                        holder.getView(R.id.tv_content_fan).setPadding(CommonUtils.dpToPx(12), CommonUtils.dpToPx(4), CommonUtils.dpToPx(12), CommonUtils.dpToPx(8));

                                        imageMain.setImageDrawable(drawable);

                                        // Right-to-left layouts load the four corner icons through
                                        // loadFlippedImage instead of setImage; each view keeps
                                        // the same icon source in both cases.
                                        if(CommonUtils.isActivityRtl()) {
                                            ImageLoader.loadFlippedImage(context, topLeft, ItemCache.getInstance().getApiUrl(bean.getAndroidLeftUpIcon()), 0);
                                            ImageLoader.loadFlippedImage(context, botLeft, ItemCache.getInstance().getApiUrl(bean.getAndroidLeftIcon()), 0);
                                            ImageLoader.loadFlippedImage(context, botRight, ItemCache.getInstance().getApiUrl(bean.getAndroidRightIcon()), 0);
                                            ImageLoader.loadFlippedImage(context, topRight, ItemCache.getInstance().getApiUrl(bean.getAndroidRightUpIcon()), 0);
                                        }else {
                                            ImageLoader.setImage(topLeft, ItemCache.getInstance().getApiUrl(bean.getAndroidLeftUpIcon()), 0);
                                            ImageLoader.setImage(botLeft, ItemCache.getInstance().getApiUrl(bean.getAndroidLeftIcon()), 0);
                                            ImageLoader.setImage(botRight, ItemCache.getInstance().getApiUrl(bean.getAndroidRightIcon()), 0);
                                            ImageLoader.setImage(topRight, ItemCache.getInstance().getApiUrl(bean.getAndroidRightUpIcon()), 0);
                                        }

                                    }

                                }

                                } else {
                                    // The chunk is null or invalid, so the row shows plain text.
                                    new StringBuilder().append("onResourceReady: 不是 .9 图片...").append(finalBubbleUrl);
                                    holder.setVisible(R.id.tv_content, true);
                                    holder.setVisible(R.id.tv_content_fan, false);
                                    holder.setVisible(R.id.cl_bg, false);
                                }
                                // Closed here on success; the catch closes it on failure.
                                stream.close();


                            } catch (Exception e) {
                                // stream is still null if opening the file failed, so it is closed
                                // only when it exists, and a failing close is ignored.
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                                new StringBuilder().append("onResourceReady: 聊天背景加载失败...").append(finalBubbleUrl);
                                holder.setVisible(R.id.tv_content, true);
                                holder.setVisible(R.id.tv_content_fan, false);
                                holder.setVisible(R.id.cl_bg, false);
                            }


                        }

                        // Nothing to clean up; the views keep whatever onResourceReady gave them.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

        } else {
            // No usable URL, so the plain layout is applied at once.
            holder.setVisible(R.id.tv_content, true);
            holder.setVisible(R.id.tv_content_fan, false);
            holder.setVisible(R.id.cl_bg, false);
        }
    }

    /**
     * Fills a gift row: sender avatar and name, badge, gift icon and text, medals, then the
     * mystery and lucky variants. The order of the last two blocks matters, because a lucky gift
     * replaces the ly_bg background that the mystery block chose.
     */
    private void bindGiftMessage(SparseViewHolder holder, LiveMessage message) {
        if (message instanceof LiveChatroomGift) {
            LiveChatroomGift gift = (LiveChatroomGift) message;
            if (ObjectUtils.isNotNull(gift)) {
                bindAvatarHalo(holder, message);
                RoomOnlineUserBean.UserBean user = gift.getUser();
                if (user != null) {
                    ImageView avatarView = holder.getView(R.id.iv_avatar);
                    String avatarUserId = user.getUserId();
                    avatarView.setOnClickListener(v -> this.onGiftAvatarClick(avatarUserId, v));
                    if (ObjectUtils.isNotEmpty(user.getIconMagicUrl())) {
                        String iconUrl = ImageUrlUtils.appendSuffix(user.getIconMagicUrl(), "_80_80.");
                        iconUrl = ItemCache.getInstance().getFullUrl(iconUrl);
                        ImageLoader.setImage(avatarView, iconUrl,
                                R.drawable.icon_live_default_user_head);
                    }
                }


                if (ObjectUtils.isNotNull(user)) {
                    TypefaceManager.getInstance().applySemiBold((TextView) holder.getView(R.id.tv_user_name));
                    holder.setText(R.id.tv_user_name, user.getNickName());
                }

                // Prefers the gift's own user id and falls back to the user bean's id when that is
                // empty.
                String userId = gift.getUserId();
                if (TextUtils.isEmpty(userId) && gift.getUser() != null)
                    userId = gift.getUser().getUserId();
                holder.setVisible(R.id.iv_moderator, isModerator(userId));

                int count = gift.getGiftCount();
                String receiveName = gift.getReceiveName();
                String giftName = "";
                String icon = "";
                String iconScreen = "";
                // Mystery gifts take their name and icons from the JSON in getMysteryGiftsInfo. If
                // that string is empty or parses to null, all three values stay empty strings.
                if (gift.isFromMystery()) {
                    if (!TextUtils.isEmpty(gift.getMysteryGiftsInfo())) {
                        GiftBean bean = JsonUtils.fromJson(gift.getMysteryGiftsInfo(), GiftBean.class);
                        if (bean != null) {
                            giftName = bean.getName();
                            icon = bean.getIcon();
                            iconScreen = bean.getIconScreen();
                        }
                    }

                } else {
                    giftName = gift.getGiftName();
                    icon = gift.getGiftIcon();
                    iconScreen = gift.getGiftScreen();
                }

                ImageView iconView = holder.getView(R.id.iv_gift_icon);
                // A non-empty screen icon wins and gets a 20 x 20 dp slot; otherwise the regular
                // icon gets 58 x 20 dp. The params object is changed in place and passed back
                // through setLayoutParams, so the view lays out again at the new size.
                boolean isScreenGift = !TextUtils.isEmpty(iconScreen);
                String giftIcon;
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                if (isScreenGift) {
                    giftIcon = iconScreen;
                    layoutParams.width = DisplayUtils.dpToPx(20);
                    layoutParams.height = DisplayUtils.dpToPx(20);
                } else {
                    giftIcon = icon;
                    layoutParams.width = DisplayUtils.dpToPx(58);
                    layoutParams.height = DisplayUtils.dpToPx(20);

                }
                iconView.setLayoutParams(layoutParams);
                giftIcon = ImageUrlUtils.appendSuffix(giftIcon, "_76_76.");
                ImageLoader.setImage(iconView,
                        ItemCache.getInstance().getApiUrl(giftIcon), 0);

                // Names longer than 10 characters are cut to 10 plus "...", so a 13-character name
                // shows 10 characters and the ellipsis. Gift names follow the same rule at 15.
                if (!TextUtils.isEmpty(receiveName) && receiveName.length() > 10) {
                    receiveName = receiveName.substring(0, 10) + "...";
                }
                TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_receive_name));
                holder.setText(R.id.tv_receive_name, receiveName);
                if (!TextUtils.isEmpty(giftName) && giftName.length() > 15) {
                    giftName = giftName.substring(0, 15) + "...";
                }
                holder.setText(R.id.tv_gift_name, context.getString(R.string.live_send_gift_msg, giftName, String.valueOf(FormatUtils.formatShortNumber(count))));
                TypefaceManager.getInstance().applyBold((TextView) holder.getView(R.id.tv_gift_name));
                TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_sent));


                // Same medal pattern as text rows: a missing list, a null bean or any exception
                // hides medal_view.
                try {
                    if (!TextUtils.isEmpty(message.getExtra())) {
                        TextMessageExtraBean textMessageExtraBean = JsonUtils.fromJson(message.getExtra(), TextMessageExtraBean.class);
                        if (textMessageExtraBean != null) {
                            if (textMessageExtraBean.getMedalList() != null && !textMessageExtraBean.getMedalList().isEmpty()) {
                                LiveMedalListView liveListView = holder.getView(R.id.medal_view);
                                showMedalList(liveListView, textMessageExtraBean.getMedalList(), gift.getUser() == null ? "" : gift.getUser().getUserId());
                            } else {
                                holder.setVisible(R.id.medal_view, false);
                            }
                        } else {
                            holder.setVisible(R.id.medal_view, false);
                        }
                    } else {
                        holder.setVisible(R.id.medal_view, false);
                    }
                } catch (Exception e) {
                    holder.setVisible(R.id.medal_view, false);
                }


                if (gift.isFromMystery()) {
                    holder.setBackgroundRes(R.id.ly_bg, R.drawable.shape_live_msg_mystery_gift_bg);
                    holder.setVisible(R.id.iv_mystery_icon, true);
                    // The detail link appears only when the current user id is non-empty and
                    // equals getUserInfoId. Every other viewer has it hidden.
                    if (!TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
                            && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), gift.getUserInfoId())) {
                        holder.setVisible(R.id.tv_view_detail, true);
                        TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_view_detail));
                        holder.setOnClickListener(R.id.tv_view_detail, this::onViewDetailClick);
                    } else {
                        holder.setVisible(R.id.tv_view_detail, false);
                    }
                } else {
                    holder.setBackgroundRes(R.id.ly_bg, R.drawable.shape_live_msg_bg);
                    holder.setVisible(R.id.tv_view_detail, false);
                    holder.setVisible(R.id.iv_mystery_icon, false);
                    // Removing the listener stops a recycled row that last showed a mystery gift
                    // from reacting to taps.
                    holder.setOnClickListener(R.id.tv_view_detail, null);
                }

                // A fanFlag of 3 switches the row to the lucky style. It replaces the background
                // chosen above and zeroes the padding of both containers. ll_lucy with its coin
                // count appears only when the sender is the current user, while the top icon shows
                // for every viewer.
                if (gift.fanFlag == 3) {
                    holder.setVisible(R.id.ll_lucy, gift.getUser() != null && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), gift.getUser().getUserId()));
                    holder.setVisible(R.id.iv_lucy_top, true);
                    holder.setBackgroundRes(R.id.ly_bg, R.drawable.bg_message_luck);
                    holder.getView(R.id.ly_bg).setPadding(0, 0, 0, 0);
                    holder.setBackgroundRes(R.id.ll_lucy, R.drawable.bg_message_luck);
                    holder.getView(R.id.ll_lucy).setPadding(0, 0, 0, 0);
                    TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_sent_luck));
                    TypefaceManager.getInstance().applyBold((TextView) holder.getView(R.id.tv_coins));
                    holder.setText(R.id.tv_coins, gift.luckyCoin + "");
                    holder.setTextColor(R.id.tv_gift_name, context.getResources().getColor(R.color.color_FAFF00));
                } else {
                    // Non-lucky rows get the default gift name color and hide both lucky views.
                    holder.setTextColor(R.id.tv_gift_name, context.getResources().getColor(R.color.color_FCD0FF));
                    holder.setVisible(R.id.ll_lucy, false);
                    holder.setVisible(R.id.iv_lucy_top, false);
                }
            }
        }
    }

    /**
     * Fills a join row from the enter message's own id, name and portrait. Its medals go to
     * live_listView, capped through setMaxWrapWidth(237).
     */
    private void bindEnterMessage(SparseViewHolder holder, LiveMessage message) {
        if (message instanceof LiveChatroomEnter) {
            LiveChatroomEnter enterMsg = (LiveChatroomEnter) message;
            if (ObjectUtils.isNotNull(enterMsg)) {
                bindAvatarHalo(holder, message);

                // The avatar click and the badge use getUserId. The medal list uses the user
                // bean's id, or an empty string when the bean is null.
                String userId = enterMsg.getUserId();
                ImageView avatarView = holder.getView(R.id.iv_avatar);

                try {
                    if (!TextUtils.isEmpty(message.getExtra())) {
                        TextMessageExtraBean textMessageExtraBean = JsonUtils.fromJson(message.getExtra(), TextMessageExtraBean.class);
                        if (textMessageExtraBean != null) {
                            if (textMessageExtraBean.getMedalList() != null && !textMessageExtraBean.getMedalList().isEmpty()) {
                                LiveMedalListView liveMedalListView = holder.getView(R.id.live_listView);
                                liveMedalListView.setMaxWrapWidth(237);
                                showMedalList(liveMedalListView, textMessageExtraBean.getMedalList(), enterMsg.getUser() == null ? "" : enterMsg.getUser().getUserId());
                            } else {
                                holder.setVisible(R.id.live_listView, false);
                            }
                        } else {
                            holder.setVisible(R.id.live_listView, false);
                        }
                    } else {
                        holder.setVisible(R.id.live_listView, false);
                    }
                } catch (Exception e) {
                    holder.setVisible(R.id.live_listView, false);
                }

                holder.setVisible(R.id.iv_moderator, isModerator(enterMsg.getUserId()));
                avatarView.setOnClickListener(v -> this.onEnterAvatarClick(userId, v));

                String portraitUrl = enterMsg.getPortrait();
                // An empty portrait leaves the avatar view as it is. Otherwise the URL gets the
                // "_80_80." suffix and is resolved through getFullUrl, as for the other avatars.
                if (ObjectUtils.isNotEmpty(portraitUrl)) {
                    portraitUrl = ImageUrlUtils.appendSuffix(portraitUrl, "_80_80.");
                    portraitUrl = ItemCache.getInstance().getFullUrl(portraitUrl);
                    ImageLoader.setImage(avatarView, portraitUrl,
                            R.drawable.icon_live_default_user_head);
                    new StringBuilder().append("setEnterMessage: image url is: ").append(portraitUrl);
                }

                TypefaceManager.getInstance().applyBold((TextView) holder.getView(R.id.tv_user_name));
                holder.setText(R.id.tv_user_name, enterMsg.getUserName());
                TypefaceManager.getInstance().applyBold((TextView) holder.getView(R.id.tv_joined));
            }
        }
    }

    /**
     * True only when a delegate is set, its day rank list is non-null and the list contains
     * userId.
     */
    private boolean isModerator(String userId) {
        return lantaRenDelegate != null && lantaRenDelegate.getDayRankList() != null && lantaRenDelegate.getDayRankList().contains(userId);
    }


    /**
     * Shows the follower's avatar and name, and puts the followed user's name into tv_joined. The
     * avatar URL and the names are applied only when non-empty.
     */
    private void bindFollowMessage(SparseViewHolder holder, LiveMessage message) {
        if (message instanceof LiveChatroomFollowMsg) {
            LiveChatroomFollowMsg enterMsg = (LiveChatroomFollowMsg) message;
            if (ObjectUtils.isNotNull(enterMsg)) {
                bindAvatarHalo(holder, message);

                RoomOnlineUserBean.UserBean userInfoSelf = enterMsg.getUserInfoSelf();
                RoomOnlineUserBean.UserBean targetUserInfo = enterMsg.getTargetUserInfo();

                if (ObjectUtils.isNotNull(userInfoSelf)) {
                    String portraitUrl = userInfoSelf.getIconMagicUrl();
                    String userName = userInfoSelf.getNickName();
                    ImageView avatarView = holder.getView(R.id.iv_avatar);
                    // Avatar taps report the follower, not the followed user.
                    avatarView.setOnClickListener((v) -> this.onFollowAvatarClick(userInfoSelf, v));
                    if (ObjectUtils.isNotEmpty(portraitUrl)) {
                        portraitUrl = ImageUrlUtils.appendSuffix(portraitUrl, "_80_80.");
                        portraitUrl = ItemCache.getInstance().getFullUrl(portraitUrl);
                        ImageLoader.setImage(avatarView, portraitUrl,
                                R.drawable.icon_live_default_user_head);
                        new StringBuilder().append("setFollowMessage: image url is: ").append(portraitUrl);
                    }
                    if (ObjectUtils.isNotEmpty(userName)) {
                        TypefaceManager.getInstance().applySemiBold((TextView) holder.getView(R.id.tv_user_name));
                        holder.setText(R.id.tv_user_name, userName);
                    }
                }

                if (ObjectUtils.isNotNull(targetUserInfo)) {
                    String userName = targetUserInfo.getNickName();
                    TypefaceManager.getInstance().applySemiBold((TextView) holder.getView(R.id.tv_joined));
                    holder.setText(R.id.tv_joined, userName);
                }
                TypefaceManager.getInstance().applySemiBold((TextView) holder.getView(R.id.tv_just_follow));
            }
        }
    }

    /**
     * Shows a fan level medal from the extra's medal list, but only when the first entry has type
     * 50. The sender's name is filled in either way. A parse failure is swallowed and leaves the
     * medal views untouched.
     */
    private void bindFanLevelUp(SparseViewHolder holder, LiveMessage message) {
        if (message instanceof LiveChatroomFanLevelUp){
            LiveChatroomFanLevelUp enterMsg = (LiveChatroomFanLevelUp) message;
            RoomOnlineUserBean.UserBean user = enterMsg.getUser();


            String extra = enterMsg.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                TextMessageExtraBean textMessageExtraBean = null;
                try {
                    textMessageExtraBean = JsonUtils.fromJson(extra,
                            TextMessageExtraBean.class);
                }catch (Exception e){

                }
                if (textMessageExtraBean != null){
                    List<LiveMedalListBean> list = textMessageExtraBean.getMedalList();
                    if (list != null && list.size() > 0) {
                        // Only the first medal is looked at; later entries are ignored even if one
                        // of them has type 50.
                        LiveMedalListBean bean = list.get(0);

                        if (bean != null && bean.getType() == 50){
                            String icon = bean.getIcon();
                            String background = bean.getIconBackground();
                            int liveLordeRioLevel = bean.getLevel();
                            String medalName = bean.getMedalName();

                            TextView tv_level_label = holder.getView(R.id.tv_level_label);
                            TextView tv_medal_name = holder.getView(R.id.tv_medal_name);
                            TextView tv_level = holder.getView(R.id.tv_level);
                            ImageView ivIcon = holder.getView(R.id.iv_heart_medal);

                            ConstraintLayout cl_medal = holder.getView(R.id.cl_medal);
                            // Tapping the medal goes to onMedalClick, which calls
                            // actionListener.onLordeRioClick if a listener is set.
                            cl_medal.setOnClickListener(v -> onMedalClick(v));



                            // The icon gets the "_20_20." suffix and the background the "_40_12."
                            // suffix, and both are resolved through getFullUrl.
                            ImageLoader.setImage(ivIcon, ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSuffix(icon, "_20_20.")), 0);


                            // The background arrives asynchronously and becomes tv_medal_name's
                            // background when ready, while the texts below are set right away.
                            ImageLoader.loadBitmapSquare(context, ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSuffix(background, "_40_12.")), 0, new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    // 使用Drawable
                                    Drawable drawable = ImageUtils.bitmap2Drawable(resource);

                                    tv_medal_name.setBackground(drawable);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }


                            });

                            tv_medal_name.setText(medalName);

                            tv_level.setText(String.valueOf(liveLordeRioLevel));

                            // Example: level 7 fills the Live_lorderio_LV format with "7", and
                            // tv_level shows "7" as well.
                            tv_level_label.setText(context.getResources().getString(R.string.Live_lorderio_LV, String.valueOf(liveLordeRioLevel)));

                            TypefaceManager.getInstance().applyBold((TextView) holder.getView(R.id.tv_medal_name));
                            TypefaceManager.getInstance().applyBold((TextView) holder.getView(R.id.tv_level));
                            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_congratulations));
                            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_name));
                            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_upgraded));
                            // This view id comes from another library's R class, unlike the other
                            // ids here.
                            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(com.jalrevo.lib.ui.R.id.tv_to));
                            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_lorderio));
                            TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_level_label));
                        }
                    }
                }
            }


            // The name is filled in even when the medal part was skipped.
            if (ObjectUtils.isNotNull(user)) {
                String userName = user.getNickName();
                if (ObjectUtils.isNotEmpty(userName)) {
                    TextView tv_name = holder.getView(R.id.tv_name);
                    tv_name.setText(userName);
                }
            }

        }
    }


    /**
     * Reports the follower's id; needs actionListener to be set.
     */
    private void onFollowAvatarClick(RoomOnlineUserBean.UserBean userInfoSelf, View v) {
        actionListener.onUserClick(userInfoSelf.getUserId());
    }


    //加入 fan club
    private void bindJoinLordeRioMessage(SparseViewHolder holder, LiveMessage message) {
        // Builds the join prompt as one spanned line: the heart icon, the user's name in the
        // accent color, a gap from appendSpace(7), then the guide text in white. The join button
        // is wired only when the message has a user.
        if (message instanceof LiveChatroomJoinLordeRioMsg) {
            LiveChatroomJoinLordeRioMsg enterMsg = (LiveChatroomJoinLordeRioMsg) message;
            RoomOnlineUserBean.UserBean user = enterMsg.getUser();
            if (ObjectUtils.isNotNull(user)) {
                String userName = user.getNickName();
                if (ObjectUtils.isNotEmpty(userName)) {
                    TypefaceManager.getInstance().applyRegular((TextView) holder.getView(R.id.tv_user_name));
                    TextView tv_user_name = holder.getView(R.id.tv_user_name);
                    // Names longer than 12 characters keep their first 11 and get "...", so a
                    // 15-character name becomes 11 characters plus the ellipsis.
                    if (userName.length() > 12) {
                        userName = userName.substring(0, 11) + "...";
                    }
                    // The name goes through Html.fromHtml, so markup in it is interpreted and
                    // entities are decoded before it is shown.
                    SpanUtils.with(tv_user_name)
                            .appendImage(R.drawable.icon_live_msg_heart, 2)
                            .append(Html.fromHtml(userName))
                            .setForegroundColor(context.getResources().getColor(R.color.color_FCD0FF))
                            .appendSpace(7)
                            .append(context.getString(R.string.Live_lorderio_guide_say))
                            .setForegroundColor(context.getResources().getColor(R.color.color_ffffffff))
                            .create();
                }

                TextView tv = holder.getView(R.id.tv_join_fan_club);
                tv.setOnClickListener(v -> onJoinLordeRioClick(v));
            }
        }
    }

    private void onJoinLordeRioClick(View view) {
        actionListener.onLordeRioClick();
    }

    private void onMedalItemClick(LiveMedalListBean bean, String userId) {
        if (medalListener != null) {
            medalListener.onMedalSelected(bean, userId);
        }
    }

    /**
     * Does nothing without a listener or an author, and also for the user's own messages, so users
     * never mention themselves.
     */
    private void onMessageClick(LiveChatroomTextMessage textMsg, View view) {
        if (mentionListener != null && ObjectUtils.isNotNull(textMsg.getUser())) {
            if (TextUtils.equals(textMsg.getUser().getUserId(), LiveUserInfoManager.getCurrentUserId()))
                return;
            mentionListener.onMention(textMsg.getUser());
        }
    }

    /**
     * Wired only when the author is non-null.
     */
    private void onTextAvatarClick(LiveChatroomTextMessage textMsg, View view) {
        actionListener.onUserClick(textMsg.getUser().getUserId());
    }

    private void onViewDetailClick(View view) {
        if (actionListener != null) {
            actionListener.onViewDetailClick();
        }
    }

    /**
     * Records a button click through LiveEventTracker before notifying the host.
     */
    private void onInviteClick(View view) {
        LiveEventTracker.getInstance().trackButtonClick(21016);
        actionListener.onInviteClick();
    }

    private void onMedalClick(View view) {
        if (actionListener != null) {
            actionListener.onLordeRioClick();
        }
    }

    private void onGiftAvatarClick(String userId, View view) {
        actionListener.onUserClick(userId);
    }

    private void onEnterAvatarClick(String userId, View view) {
        actionListener.onUserClick(userId);
    }

    /**
     * 绑定头像光圈
     */
    private void bindAvatarHalo(SparseViewHolder holder, LiveMessage message) {
        // Shared by text, gift, enter and follow rows. The halo starts hidden on every bind, so a
        // null message or user leaves it hidden.
        CommonLottieView haloView = holder.getView(R.id.avatar_halo_iv);
        haloView.setCanJust(true);
        // 默认隐藏
        haloView.setVisibility(View.INVISIBLE);
        if (message == null)
            return;
        RoomOnlineUserBean.UserBean user = message.getUser();
        if (user == null)
            return;
        // Only null counts as no border. Any other value shows the view, and the failure listener
        // hides it again if the animation cannot load.
        String avatarBorder = user.getAvatarBorder();
        String halo_url = ItemCache.getInstance().getFullUrl(avatarBorder);
        // Registered on every bind, so a failed load hides this particular view.
        haloView.setFailureListener(error -> hideOnFailure(haloView, error));
        if (avatarBorder != null) {
            // 显示光圈
            haloView.setVisibility(View.VISIBLE);
            haloView.setAnimationFromUrl(halo_url);
            // The tag keeps the URL last requested for this view.
            haloView.setTag(halo_url);
            // Infinite looping and an explicit play happen only when AppConfig.repeatAnimation is
            // set.
            if (AppConfig.repeatAnimation) {
                haloView.setRepeatCount(LottieDrawable.INFINITE);
                haloView.playAnimation();
            }
        } else {
            // Stops any animation still running from the row's previous binding.
            haloView.cancelAnimation();
            haloView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 动画加载失败隐藏光圈
     */
    private static void hideOnFailure(CommonLottieView haloView, Throwable error) {
        // The error itself is ignored; only the view is hidden.
        haloView.setVisibility(View.INVISIBLE);
    }


}
