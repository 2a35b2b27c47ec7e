/*
 * Shows pending seat requests and lets the viewer approve or close each one. The list comes from
 * the constructor, from setSeatList, or from each List emitted by an Observable passed to
 * addSubscription. The empty text replaces the list whenever the list is null or empty. Both
 * buttons send room events through the LantaRenDelegate of a LiveRoomFragment found two parent
 * fragments up. Moderators act directly, while other users first go through the RoomUserListener.
 * Subscriptions are disposed and the weak self-reference is removed in onDestroy.
 */
package app.lorderio;

import clicks.ViewClicks;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LantaRenModel;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.util.RoomUserDiffCallback;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.TxLantaRenManager;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import app.live.state.LiveRoomState;
import app.live.room.RoomUserListener;
import app.live.listener.ObjectStringListener;
import app.sheet.BaseFragment2;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import app.image.ImageLoader;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RequestSeatFragment extends BaseFragment2 implements Updatable {
    private RecyclerView listView;
    private TextView emptyView;

    /**
     * Must be set through setRequestListener before a non-moderator taps approve or close, since
     * both paths call it without a null check.
     */
    private RoomUserListener seatListener;

    private int moduleCode;
    private int actionType;
    private RequestSeatAdapter adapter;

    /**
     * Holds the subscriptions made in addSubscription so onDestroy can dispose them.
     */
    private List disposables3 = new ArrayList();

    WeakReference selfRef = new WeakReference(this);

    /**
     * Rows shown when the view is first built; it stays null with the no-argument constructor, and
     * then the empty text shows.
     */
    private ArrayList initialList;

    public RequestSeatFragment() {
    }

    public RequestSeatFragment(ArrayList list) {
        initialList = list;
    }

    /**
     * Both arguments are ignored. Redrawing makes convert re-read the available seat index, so
     * approve buttons enable or disable to match.
     */
    public void onRoomUpdate(int roomId, String data) {
        if (ObjectUtils.isNotNull(adapter)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before initViews3 runs, the adapter is null and updateEmptyState returns early, so a list
     * given this early is not shown.
     */
    public void setSeatList(List list) {
        if (adapter != null) {
            adapter.setList(list);
        }
        updateEmptyState(list);
    }

    /**
     * Each emission is cast to List and replaces the rows, so anything else throws
     * ClassCastException. No scheduler is applied, so the Observable must emit on the main thread,
     * because the result updates views.
     */
    public void addSubscription(Observable observable2) {
        Disposable d = observable2.subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                onSeatsLoaded((List) o);
            }

        });
        disposables3.add(d);
    }

    /**
     * For user id "42" the request event carries {"42":0}. That event goes out whenever a delegate
     * is found. A moderator then clears the user's request state, sends the accept event and
     * stops. Anyone else asks the listener to follow the user, and handleRequestResult finishes
     * the flow.
     */
    private void requestSeat(RoomOnlineUserBean.UserBean item) {
        LantaRenDelegate dele = findRoomDelegate();
        if (dele != null) {
            Map map = new HashMap();
            map.put(item.getUserId(), 0);
            String json = new Gson().toJson(map);
            dele.sendRoomEvent("live_user_seat_request", json);
            if(LiveRoomState.getInstance().isModerator()) {
                TxLantaRenManager.getInstance().setSeatRequestState(item.getUserId(), "", 0);
            }
        }
        if(LiveRoomState.getInstance().isModerator()) {
            if (dele != null) {
                dele.sendRoomEvent("live_user_seat_request_accept", item.getUserId());
            }
            return;
        }
        String userId = item.getUserId();
        seatListener.followUser(userId, (success, msg) -> {
            handleRequestResult(item, dele, userId, (Boolean) success, msg);
        });
    }

    /**
     * Returns early while views are unbound. A list with at least one item shows the list and
     * hides the empty text; null or empty does the reverse, using GONE so the hidden view takes no
     * space.
     */
    private void updateEmptyState(List list) {
        if (listView == null || emptyView == null) {
            return;
        }

        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the delegate only when this fragment sits two levels under a LiveRoomFragment; any
     * other nesting gives null, and each caller here checks for that.
     */
    private LantaRenDelegate findRoomDelegate() {
        Fragment parent = getParentFragment();
        if (parent != null) {
            Fragment grandparent = parent.getParentFragment();
            if (grandparent instanceof LiveRoomFragment) {
                return ((LiveRoomFragment) grandparent).getLantaRenDelegate();
            }
        }
        return null;
    }

    /**
     * On success the listener gets onUserExited and the accept event is sent if a delegate exists;
     * on failure only a log line is written.
     */
    private void handleRequestResult(RoomOnlineUserBean.UserBean item, LantaRenDelegate dele, String userId, Boolean success, String msg) {
        if (success) {
            seatListener.onUserExited(item);
            if (dele != null) {
                dele.sendRoomEvent("live_user_seat_request_accept", userId);
            }
            LogUtil.log("live_tag", "同意申请上麦 userId" + userId + "msg: "+msg);
        } else {
            LogUtil.log("live_tag", "拒绝申请上麦 userId" + userId + "msg: "+msg);
        }
    }

    private void onSeatsLoaded(List list) {
        setSeatList(list);
    }

    /**
     * Bound to the close button. Both branches send the request event with {userId:0} and clear
     * the user's request state. A moderator does this at once; anyone else does it only after
     * unfollowUser reports success, and failures are only logged.
     */
    private void approveSeatRequest(String userId) {
        Map map = new HashMap();
        map.put(userId, 0);
        String json = new Gson().toJson(map);
        if(LiveRoomState.getInstance().isModerator()) {
            LantaRenDelegate dele = findRoomDelegate();
            if (dele != null) {
                dele.sendRoomEvent("live_user_seat_request", json);
            }
            TxLantaRenManager.getInstance().setSeatRequestState(userId, "", 0);
        }else {
            //拒绝上麦
            seatListener.unfollowUser(userId, new ObjectStringListener() {
                @Override
                public void onResult(Object success0, String msg) {
                    handleResult((Boolean) success0, msg);
                }

                public void handleResult(Boolean success, String msg) {
                    if (success) {
                        // The delegate is looked up again when the callback runs, so the event is
                        // skipped if the fragment is no longer under a LiveRoomFragment by then.
                        if (findRoomDelegate() != null) {
                            findRoomDelegate().sendRoomEvent("live_user_seat_request", json);
                        }
                        TxLantaRenManager.getInstance().setSeatRequestState(userId, "", 0);
                        LogUtil.log("live_tag", "拒绝上麦成功");
                    } else {
                        LogUtil.log("live_tag", "拒绝上麦失败 msg:" + msg);
                    }
                }
            });
        }
    }

    @Override
    public void initViews() {
        initViews3();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_request_seat;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(moduleCode, actionType);
    }

    @Override
    public void onDestroy() {
        // Disposes every addSubscription subscription so no later emission reaches the adapter.
        for (Disposable d : (List<Disposable>) disposables3) {
            d.dispose();
        }
        WeakRefStack.getInstance().remove(selfRef, false);
        super.onDestroy();
    }

    /**
     * getView() must be non-null, so this runs only after the view is created. It also sets the
     * ids used by onUpdate and registers selfRef with WeakRefStack, matching the removal in
     * onDestroy.
     */
    public void initViews3() {
        listView = getView().findViewById(R.id.rv_list);
        emptyView = getView().findViewById(R.id.tv_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RequestSeatAdapter(R.layout.layout_item_seat);
        listView.addItemDecoration(new LinearSpacingDecoration(getContext(),
                LinearLayoutManager.VERTICAL, 14, true, false));
        adapter.setDiffCallback(new RoomUserDiffCallback());
        listView.setAdapter(adapter);
        adapter.setNewInstance(initialList);
        updateEmptyState(initialList);
        moduleCode = 11023;
        actionType = 1;
        WeakRefStack.getInstance().add(selfRef);
    }

    public void setRequestListener(RoomUserListener seatListener) {
        this.seatListener = seatListener;
    }

    class RequestSeatAdapter extends BaseCommonAdapter<RoomOnlineUserBean.UserBean> {

        public RequestSeatAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolderEx helper, RoomOnlineUserBean.UserBean item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.tv_seat_num, "" + (helper.adapterPosition() + 1));
            helper.setText(R.id.tv_sear_user_name, item.getNickName());
            ImageView portraitView = helper.getView(R.id.iv_seat_avatar);

            LantaRenDelegate dele = findRoomDelegate();
            // Starts at 0, so when no delegate or model is found the approve button stays enabled;
            // only a negative index disables it.
            int availableIdx = 0;
            if (dele != null) {
                LantaRenModel model = dele.getLantaRenModel();
                if (model != null) {
                    availableIdx = model.getAvailableIndex();
                }
            }
            helper.setEnabled(R.id.tv_seat_approve, availableIdx < 0 ? false : true);

            String url = item.getIconMagicUrl();
            url = ImageUrlUtils.addSizeSuffix(url, "_120_120.");
            url = ItemCache.getInstance().getFullUrl(url);
            ImageLoader.setImage(portraitView, url, R.drawable.icon_live_default_user_head);
            // Each button passes only its first tap per second, so a quick double tap triggers one
            // action.
            ViewClicks.clicks(helper.getView(R.id.tv_seat_approve))
                    .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            onRequestClick(item, o);
                        }
                    });
            ViewClicks.clicks(helper.getView(R.id.iv_seat_close))
                    .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            onCloseClick(item, o);
                        }
                    });
        }

        private void onRequestClick(RoomOnlineUserBean.UserBean item, Object o) {
            requestSeat(item);
        }

        private void onCloseClick(RoomOnlineUserBean.UserBean item, Object o) {
            approveSeatRequest(item.getUserId());
        }


    }
}
