/*
 * Shows live-room messages under three tabs (all, room and chat), each backed by its own
 * LiveRoomMessageListView that draws from one shared RecycledViewPool. Each non-null message goes
 * to the all list and to exactly one of chat (message type 5 or LiveChatroomTextMessage) or room
 * (everything else). Tab clicks swap which list is visible and record a click event.
 * currentMessageView points the scroll, badge, stack-from-end and recycler accessors at the
 * visible list. When registered as a lifecycle observer, ON_DESTROY releases all three lists.
 * setDelegateAndListeners should come before the first message because each child builds its
 * adapter from those values on first use.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomMessageParentView extends FrameLayout implements LifecycleEventObserver, View.OnClickListener {

    public LiveRoomMessageParentView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRoomMessageParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private LiveRoomMessageListView allMessageView;
    private LiveRoomMessageListView roomMessageView;
    private LiveRoomMessageListView chatMessageView;

    private TextView allTab;
    private TextView roomTab;
    private TextView chatTab;

    /**
     * 0 is all, 1 is room and 2 is chat. It starts at 0 to match the selection and
     * currentMessageView set in initView.
     */
    private int currentTab = 0;
    private LiveRoomMessageListView currentMessageView;

    /**
     * One pool for all three lists, so item views scrapped by one list can be reused by another.
     */
    private RecyclerView.RecycledViewPool sharedPool = new RecyclerView.RecycledViewPool();

    private LantaRenDelegate delegate;
    private LiveMessageAdapter.MentionListener itemListener;
    private LiveMessageAdapter.RoomActionListener messageListener;

    public LiveRoomMessageParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_room_message_parent, this, true);
        allMessageView = findViewById(R.id.lv_all_message);
        roomMessageView = findViewById(R.id.lv_room_message);
        chatMessageView = findViewById(R.id.lv_chat_message);
        // The pool is attached right after lookup, before any child has built its adapter.
        roomMessageView.setRecyclerViewPool(sharedPool);
        allMessageView.setRecyclerViewPool(sharedPool);
        chatMessageView.setRecyclerViewPool(sharedPool);

        allTab = findViewById(R.id.tv_all);
        roomTab = findViewById(R.id.tv_room);
        chatTab = findViewById(R.id.tv_chat);
        allTab.setOnClickListener(this);
        roomTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        allTab.setSelected(true);
        currentMessageView = allMessageView;
    }

    public void setDelegateAndListeners(LantaRenDelegate delegate,
                                        LiveMessageAdapter.MentionListener itemListener,
                                        LiveMessageAdapter.RoomActionListener messageListener) {
        this.delegate = delegate;
        this.itemListener = itemListener;
        this.messageListener = messageListener;
        // The same values reach every child. Children keep them only for their lazy adapter build,
        // so a child that already has an adapter does not see new values.
        if (allMessageView != null) {
            allMessageView.setDelegateAndListeners(delegate, itemListener, messageListener);
        }
        if (roomMessageView != null) {
            roomMessageView.setDelegateAndListeners(this.delegate, this.itemListener, this.messageListener);
        }
        if (chatMessageView != null) {
            chatMessageView.setDelegateAndListeners(this.delegate, this.itemListener, this.messageListener);
        }
    }

    /**
     * Each child ignores the call until it has an adapter.
     */
    public void refreshAdapters() {
        if (allMessageView != null) {
            allMessageView.refreshAdapter();
        }
        if (roomMessageView != null) {
            roomMessageView.refreshAdapter();
        }
        if (chatMessageView != null) {
            chatMessageView.refreshAdapter();
        }
    }

    public void hideNewMessageIndicator() {
        if (currentMessageView != null) {
            currentMessageView.updateNewMessageVisibility(false);
        }
    }

    public void scrollCurrentToBottom() {
        if (currentMessageView != null) {
            currentMessageView.scrollToBottom();
        }
    }

    public void addMessage(LiveMessage message, boolean isBatch) {
        // Nulls are dropped here. The child single-message path would otherwise dereference them.
        if (message == null) return;
        if (allMessageView != null) {
            // The message is first added to the all list, then to one of the other two, so every
            // message appears in two lists.
            allMessageView.addMessage(message, isBatch);
        }
        // Message type 5 and chatroom text messages belong to the chat tab
        if (message.getMessageType() == 5
                || message instanceof LiveChatroomTextMessage) {
            if (chatMessageView != null) {
                chatMessageView.addMessage(message, isBatch);
            }
        } else {
            if (roomMessageView != null) {
                roomMessageView.addMessage(message, isBatch);
            }
        }
    }

    @Nullable
    public RecyclerView getCurRecyclerView() {
        if (currentMessageView != null) {
            return currentMessageView.getRecyclerView();
        }
        return null;
    }

    public void addMessages(List<LiveMessage> messages, boolean isBatch) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        if (allMessageView != null) {
            // The full list, nulls included, goes to the all list. Nulls are skipped only for the
            // split below.
            allMessageView.addMessages(messages, isBatch);
        }
        // Both sub-lists keep the incoming order. For example, [text, gift, text] gives chat
        // [text, text] and room [gift] when only the text messages match the chat rule.
        List<LiveMessage> chatMessages = new ArrayList<>();
        List<LiveMessage> roomMessages = new ArrayList<>();
        for (LiveMessage message : messages) {
            if (message == null) continue;
            if (message.getMessageType() == 5
                    || message instanceof LiveChatroomTextMessage) {
                chatMessages.add(message);
            } else {
                roomMessages.add(message);
            }
        }
        // Empty sub-lists are not passed on, so a child that receives nothing does not create its
        // adapter.
        if (chatMessages.size() > 0 && chatMessageView != null) {
            chatMessageView.addMessages(chatMessages, isBatch);
        }
        if (roomMessages.size() > 0 && roomMessageView != null) {
            roomMessageView.addMessages(roomMessages, isBatch);
        }
    }

    @Override
    public void onClick(View v) {
        // The click event is recorded even when the tapped tab is already selected, because
        // selectTab's early return does not skip the tracking call.
        if (v.getId() == R.id.tv_all) {
            selectTab(0, allMessageView);
            LiveEventTracker.getInstance().trackButtonClickWithParams(21148, EventParamsBuilder.create().put("button_name", "All").build("popup_msgClass_click", 3));
        } else if (v.getId() == R.id.tv_room) {
            selectTab(1, roomMessageView);
            LiveEventTracker.getInstance().trackButtonClickWithParams(21148, EventParamsBuilder.create().put("button_name", "Room").build("popup_msgClass_click", 3));
        } else if (v.getId() == R.id.tv_chat) {
            selectTab(2, chatMessageView);
            LiveEventTracker.getInstance().trackButtonClickWithParams(21148, EventParamsBuilder.create().put("button_name", "Chat").build("popup_msgClass_click", 3));
        }
    }

    private void selectTab(int tab, LiveRoomMessageListView messageView) {
        // Reselecting the current tab or passing a missing view changes nothing.
        if (currentTab == tab || messageView == null) return;
        allTab.setSelected(tab == 0);
        roomTab.setSelected(tab == 1);
        chatTab.setSelected(tab == 2);
        if (currentMessageView != null) {
            // The old list is hidden before the new one is shown, so outside the layout's initial
            // state the lists shown here are one at a time.
            currentMessageView.setVisibility(View.GONE);
        }
        currentTab = tab;
        currentMessageView = messageView;
        currentMessageView.setVisibility(View.VISIBLE);
    }

    /**
     * Children keep their views after release and build a new adapter if another message arrives.
     */
    public void onDestroy() {
        this.delegate = null;
        this.itemListener = null;
        this.messageListener = null;
        if (allMessageView != null) {
            allMessageView.release();
        }
        if (roomMessageView != null) {
            roomMessageView.release();
        }
        if (chatMessageView != null) {
            chatMessageView.release();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY is handled, and only if this view was added as an observer to a
        // lifecycle.
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    /**
     * Only the visible list is updated. Lists on other tabs keep their previous setting.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
        if (currentMessageView != null) {
            currentMessageView.setStackFromEnd(stackFromEnd);
        }
    }
}
