/*
 * Hosts one scrolling list of live-room messages and builds its adapter, snap helper, spacing,
 * touch handling and scroll handling lazily on the first message. Single non-batch messages that
 * mention the current user are tracked in atMessagePositions while the list is not showing its
 * last item, and the at-message badge is then shown. Tapping that badge steps through those
 * positions oldest first, and tapping the new-message badge scrolls to the bottom. Settling on the
 * last item clears both badges. setDelegateAndListeners has to come before the first message.
 * release drops the adapter, so a later message builds a new one.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.model.live.RoomType;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.MentionedInfo;
import com.belnelin.drarelia.R;
import recyclerview.SelectedSnapHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LiveRoomMessageListView extends FrameLayout {

    public LiveRoomMessageListView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRoomMessageListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflated from the layout under rv_message. It is the only list this view owns.
     */
    private RecyclerViewAtVP2 recyclerView;
    private LiveMessageAdapter adapter;
    /**
     * Adapter positions of unread mentions, in arrival order. They are consumed from the head by
     * the at-badge click and cleared when the list settles at its end or on release.
     */
    private LinkedList<Integer> atMessagePositions = new LinkedList<>();
    private SelectedSnapHelper snapHelper;
    /**
     * Both are looked up only inside ensureInitialized, so they stay null until the first message.
     * updateNewMessageVisibility checks for that.
     */
    private View newMessageView, atMessageView;

    private LantaRenDelegate delegate;
    private LiveMessageAdapter.MentionListener itemListener;
    private LiveMessageAdapter.RoomActionListener messageListener;

    public LiveRoomMessageListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_live_room_message_list_view, this, true);
        recyclerView = findViewById(R.id.rv_message);
    }

    /**
     * Builds the adapter lazily on the first addMessage/addMessages. delegate and both listeners
     * are read here, so setDelegateAndListeners must come before the first message. Later changes
     * reach the adapter only through setLantaRenDelegate.
     */
    private void ensureInitialized() {
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            // The decoration is added inside the adapter==null branch, so it is added again each
            // time the adapter is rebuilt.
            recyclerView.addItemDecoration(new LinearSpacingDecoration(getContext(), 1, 6, true, false, 14));

            // messageListener is read only here. The method reference lets the adapter drive the
            // new-message badge through the same rule the rest of this view uses.
            adapter = new LiveMessageAdapter(
                    getContext(),
                    recyclerView,
                    messageListener,
                    RoomType.VOICE_ROOM,
                    this::updateNewMessageVisibility
            );
            // The snap helper survives release because release does not null it. A rebuild reuses
            // the existing one and reattaches it.
            if (snapHelper == null) {
                snapHelper = new SelectedSnapHelper();
            }
            snapHelper.attachToRecyclerView(recyclerView);

            adapter.setMentionListener(itemListener);
            adapter.setMedalListener((live, anchorId) -> notifyDelegateMedal(live, anchorId));
            recyclerView.setAdapter(adapter);
            adapter.setLantaRenDelegate(delegate);

            // onListTouch returns false, so the RecyclerView still handles the touch. The listener
            // only resets the snap helper's pending position.
            recyclerView.setOnTouchListener((v, event) -> onListTouch(v, event));

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The value stays -1 unless the scroll has gone idle. -1 matches count - 1
                    // only when the list is empty, so an empty list also clears the badges on any
                    // state change.
                    int lastVisibleItem = -1;
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    }
                    // For example, with 20 items, settling with item 19 visible clears the mention
                    // queue and both badges, while settling on item 18 leaves them as they are.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        atMessagePositions.clear();
                        // atMessageView is assigned further down in this method, but this callback
                        // only fires on a later scroll, after it has been set.
                        atMessageView.setVisibility(View.GONE);
                        updateNewMessageVisibility(false);
                    }
                }
            });

            newMessageView = findViewById(R.id.tv_new_message);
            atMessageView = findViewById(R.id.tv_at_message);
            atMessageView.setOnClickListener(this::onAtMessageClick);
            newMessageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pending position is reset before scrolling, matching what a touch does.
                    snapHelper.setPendingPosition(-1);
                    adapter.scrollToBottom();
                }
            });
            recyclerView.setItemViewCacheSize(8);
        }
    }

    private void notifyDelegateMedal(LiveMedalListBean live, String anchorId) {
        if (delegate != null) {
            delegate.showMedalDetail(live, anchorId);
        }
    }

    private boolean onListTouch(View v, MotionEvent event) {
        snapHelper.setPendingPosition(-1);
        return false;
    }

    /**
     * Takes the oldest mention, scrolls to it and drops it. For example, [12, 30] scrolls to 12
     * and leaves [30] with the badge still shown, and the next click scrolls to 30 and hides the
     * badge. The second check is separate, so a click on an empty queue also hides the badge.
     */
    private void onAtMessageClick(View v) {
        if (!atMessagePositions.isEmpty()) {
            snapHelper.setPendingPosition(atMessagePositions.get(0));
            adapter.scrollToPosition(atMessagePositions.get(0));
            atMessagePositions.remove(0);
        }
        if (atMessagePositions.isEmpty()) {
            atMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the values. An adapter that already exists is not updated by this call.
     */
    public void setDelegateAndListeners(LantaRenDelegate delegate,
                                        LiveMessageAdapter.MentionListener itemListener,
                                        LiveMessageAdapter.RoomActionListener messageListener) {
        this.delegate = delegate;
        this.itemListener = itemListener;
        this.messageListener = messageListener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Detaches the delegate from the adapter and refreshes it before dropping it. The inflated
     * views, the snap helper and the attached decorations and listeners stay in place.
     */
    public void release() {
        this.delegate = null;
        this.itemListener = null;
        this.messageListener = null;
        if (adapter != null) {
            adapter.setLantaRenDelegate(null);
            adapter.refresh();
            adapter = null;
        }
        if (atMessagePositions != null) {
            atMessagePositions.clear();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void scrollToBottom() {
        // Does nothing before the first message or while the list is empty. With 5 items it jumps
        // to position 4.
        if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * In batch mode the single message is wrapped in a list, with null skipped, and submitted.
     * That path does no mention tracking. In the single path, message must be non-null because
     * getMentionedInfo is called on it after adding.
     */
    public void addMessage(LiveMessage message, boolean isBatch) {
        ensureInitialized();
        List<LiveMessage> temp = new ArrayList<>(1);
        if (isBatch) {
            if (message != null) {
                temp.add(message);
            }
            adapter.submitMessages(temp, true, true);
        } else {
            adapter.addMessage(message);
            MentionedInfo mentionedInfo = message.getMentionedInfo();
            if (mentionedInfo != null
                    && mentionedInfo.getMentionedUserIdList() != null
                    && !mentionedInfo.getMentionedUserIdList().isEmpty()) {
                // Only the first mentioned entry is checked. It is split on "##", and the second
                // piece is compared with the current user id, so "x##42" matches user "42" and an
                // entry without "##" never matches.
                String str = mentionedInfo.getMentionedUserIdList().get(0);
                String[] arr = str.split("##");
                if (arr != null
                        && arr.length > 1
                        && TextUtils.equals(arr[1], LiveUserInfoManager.getCurrentUserId())
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() < adapter.getData().size() - 1
                        ) {
                    // The value stored is the data size as read after the add, and the at-badge
                    // click later passes it to both the snap helper and scrollToPosition.
                    atMessagePositions.add(adapter.getData().size());
                }
                // Checked for any message with mentions, even if nothing was recorded this time,
                // so earlier unread mentions keep the badge shown. Showing it also hides the
                // new-message badge.
                if (!atMessagePositions.isEmpty()) {
                    atMessageView.setVisibility(View.VISIBLE);
                    updateNewMessageVisibility(false);
                }
            }
        }
    }

    public void addMessages(List<LiveMessage> messages, boolean isBatch) {
        ensureInitialized();
        // The third argument is fixed to false here, while the single batch path passes true. No
        // mention tracking happens for lists.
        adapter.submitMessages(messages, isBatch, false);
    }

    /**
     * Also called back by the adapter. A visible at-message badge always wins, so show=true is
     * ignored while it is shown.
     */
    public void updateNewMessageVisibility(boolean show) {
        if (atMessageView != null && newMessageView != null) {
            if (atMessageView.getVisibility() == VISIBLE) {
                newMessageView.setVisibility(GONE);
            } else {
                newMessageView.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        if (recyclerView != null) {
            recyclerView.setRecycledViewPool(pool);
        }
    }

    /**
     * Does nothing before the adapter exists, and the value is not stored for a later rebuild.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
        if (adapter != null) {
            adapter.setForceScroll(stackFromEnd);
        }
    }
}
