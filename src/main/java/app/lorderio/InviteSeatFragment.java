/*
 * Shows a list of the room's top users that a host can invite to a seat, and tracks each invite
 * for a fixed window. initViews binds the list, shows the loading view and requests one page of
 * top users. The response is filtered against the room's invite map and seat model before it fills
 * the adapter. Tapping the invite button records a timestamp in the room info's invite-time map
 * and greys the button for 30 seconds. It also notifies the seat listener and, when the room info
 * marks this user as host, reports the invite to the server. Network subscriptions are kept in
 * disposables2 and disposed in onDestroy.
 */
package app.lorderio;

import clicks.ViewClicks;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.live.voice_room.live.model.bean.LiveTopBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.RoomUserDiffCallback;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.live.room.RoomUserListener;
import app.sheet.BaseFragment2;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import app.image.ImageLoader;

import skin.SkinHelper;

public class InviteSeatFragment extends BaseFragment2 implements Updatable {
    private RecyclerView listView;
    private TextView emptyView;
    private ViewStub loadingStub;
    private View loadingView;
    /**
     * Read without null checks in loadTopUsers, refreshList and the adapter, so it must be
     * non-null; only notifyInvited checks it.
     */
    private final LantaRenDelegate roomDelegate;

    public InviteSeatFragment(ArrayList list, LantaRenDelegate delegate) {
        roomDelegate = delegate;
    }

    /**
     * May stay unset; notifyInvited checks for null before calling it.
     */
    private RoomUserListener seatListener;
    public void setSeatListener(RoomUserListener listener) {
        this.seatListener = listener;
    }

    private int moduleCode;
    private int actionType;
    private InviteSeatAdapter inviteAdapter;
    public List disposables2 = new ArrayList();
    WeakReference selfRef = new WeakReference(this);

    /**
     * Page number sent to userTop100, starting at 1 with a page size of 10, and advanced after
     * each response that carries data.
     */
    private int pageIndex = 1;

    /**
     * Requests the page on the io scheduler and handles the result on the main thread, where
     * showLoading and the adapter can touch views.
     */
    private void loadTopUsers() {
        ApiManager.getMainApi()
                .userTop100(
                        (int) roomDelegate.getRoomInfo().getLiveId(),
                        0,
                        pageIndex,
                        10,
                        roomDelegate.getRoomInfo().getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(

                        new ApiObserver<BaseResponse>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The disposable is also stored so onDestroy can cancel the
                                // request if the fragment goes away before it answers.
                                super.onSubscribe(d);
                                if(disposables2 != null) {
                                    disposables2.add(d);
                                }
                            }

                            @Override
                            protected void onDone(BaseResponse response) {
                                // The loading view is hidden before the data check, so it
                                // disappears even when the response has no data.
                                showLoading(false);
                                if (ObjectUtils.isNotNull(response.getData())) {
                                    LiveTopBean data = (LiveTopBean) response.getData();
                                    List<RoomOnlineUserBean.UserBean> userBeans = data.getUserTop100List();
                                    // A null list becomes an empty one, so the loop and setList
                                    // below still run with no rows.
                                    if (userBeans == null || userBeans.isEmpty()) {
                                        userBeans = new ArrayList<>();
                                    }
                                    // Removals are collected first and applied after the loop,
                                    // since removing from the list while iterating it could throw
                                    // ConcurrentModificationException.
                                    List<RoomOnlineUserBean.UserBean> toRemove = new ArrayList<>();
                                    Map<String, Integer> its = roomDelegate.getRoomInfo().inviteUsers;
                                    // A user is kept only if their inviteUsers value is not 2,
                                    // they hold no seat and they are not the current user.
                                    // Example: for A (value 2), B (seated), C (current user) and D
                                    // (none of these), only D stays.
                                    for (RoomOnlineUserBean.UserBean u : userBeans
                                    ) {
                                        if (its != null) {
                                            Integer v = its.get(u.getUserId());
                                            if (v != null && v == 2) {
                                                toRemove.add(u);
                                                continue;
                                            }
                                        }

                                        // users already on a seat and the current user are left out
                                        if (roomDelegate.getLantaRenModel().getSeatInfoByUserId(u.getUserId()) == null &&
                                                !TextUtils.equals(u.getUserId(), LiveUserInfoManager.getCurrentUserId())) {
                                            continue;
                                        }
                                        toRemove.add(u);
                                    }
                                    userBeans.removeAll(toRemove);
                                    inviteAdapter.setList(userBeans);
                                    pageIndex++;
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                // On failure the loading view is hidden and a non-empty message is
                                // logged; the list keeps what it showed.
                                showLoading(false);
                                if (ObjectUtils.isNotNull(e) && ObjectUtils.isNotEmpty(e.getMessage())) {
                                    LogUtil.print(e.getMessage());
                                }
                            }
                        });
    }


    /**
     * Runs after each invite tap. The listener gets onUserEntered, and every row is redrawn so
     * each button re-checks the cooldown and free seats. The server report is sent only when the
     * room info marks this user as host.
     */
    private void notifyInvited(RoomOnlineUserBean.UserBean user) {
        if (ObjectUtils.isNotNull(seatListener)) {
            seatListener.onUserEntered(user);
        }
        inviteAdapter.notifyDataSetChanged();

        if(roomDelegate != null && roomDelegate.getRoomInfo() != null && roomDelegate.getRoomInfo().isRoomHostFlag()) {
            reportInviteSeat();
        }
    }

    /**
     * Both result callbacks are empty, so the outcome of the report does not change the UI; the
     * subscription is still stored for onDestroy.
     */
    private void reportInviteSeat() {
        ApiManager.getMainApi()
                .reportInviteUserSeat(roomDelegate.getRoomInfo().getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                if(disposables2 != null) {
                                    disposables2.add(d);
                                }
                            }

                            @Override
                            protected void onDone(BaseResponse response) {
                            }

                            @Override
                            protected void onException(ResultException e) {
                            }
                        });
    }


    @Override
    public void initViews() {
        // Order matters: initViews2 must set loadingStub before showLoading inflates it, and must
        // create inviteAdapter before the load callback fills it.
        initViews2();
        showLoading(true);
        loadTopUsers();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_invite_seat;
    }

    @Override
    public void onUpdate() {
        // Reports a page visit with the ids held in moduleCode and actionType.
        LiveEventTracker.getInstance().trackPageVisitByIds(moduleCode,
                actionType);
    }

    @Override
    public void onDestroy() {
        // Disposes every stored request so no late response reaches showLoading or the adapter,
        // then empties the list and removes selfRef from WeakRefStack.
        for (Disposable d : (List<Disposable>) disposables2) {
            d.dispose();
        }
        disposables2.clear();
        WeakRefStack.getInstance().remove(selfRef, false);
        super.onDestroy();
    }


    public void initViews2() {
        disposables2.clear();
        // getView() must be non-null, so this works only once the fragment's view exists.
        listView = getView().findViewById(R.id.rv_list);
        emptyView = getView().findViewById(R.id.tv_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        inviteAdapter = new InviteSeatAdapter(R.layout.layout_item_invite);
        listView.addItemDecoration(new LinearSpacingDecoration(getContext(),
                LinearLayoutManager.VERTICAL, 14, true, false));
        inviteAdapter.setDiffCallback(new RoomUserDiffCallback());
        listView.setAdapter(inviteAdapter);
        // Only the stub is looked up here; showLoading inflates it on first use.
        loadingStub = (ViewStub)findViewInRoot(R.id.loading_progressbar_stub);
    }

    /**
     * Re-applies the loadTopUsers filter to the rows already shown, for when invites or seats
     * change after loading. It edits the adapter's data list in place, then redraws everything. It
     * does nothing before initViews2 has created the adapter.
     */
    public void refreshList() {
        if (inviteAdapter != null) {
            List<RoomOnlineUserBean.UserBean> toRemove = new ArrayList<>();
            Map<String, Integer> its = roomDelegate.getRoomInfo().inviteUsers;
            for (RoomOnlineUserBean.UserBean u : inviteAdapter.getData()
            ) {
                if (its != null) {
                    Integer v = its.get(u.getUserId());
                    if (v != null && v == 2) {
                        toRemove.add(u);
                        continue;
                    }
                }
                // users already on a seat and the current user are left out
                if (roomDelegate.getLantaRenModel().getSeatInfoByUserId(u.getUserId()) == null &&
                        !TextUtils.equals(u.getUserId(), LiveUserInfoManager.getCurrentUserId())) {
                    continue;
                }
                toRemove.add(u);
            }
            inviteAdapter.getData().removeAll(toRemove);
            inviteAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Inflates the stub on the first call and keeps the result, because a ViewStub can be inflated
     * only once; the skin is applied once at that point. Hiding uses INVISIBLE, so the view keeps
     * its layout space.
     */
    protected void showLoading(boolean show) {
        if(loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Binds each user row and owns the invite cooldown. inviteTimestamps maps a user id to the
     * time of the last invite tap. It is the same map object the room info returned, so entries
     * written here are seen through the room info too.
     */
    class InviteSeatAdapter extends BaseCommonAdapter<RoomOnlineUserBean.UserBean> {
        Map inviteTimestamps;
        /**
         * Cooldown in milliseconds, so a button stays greyed for 30 seconds after a tap.
         */
        long inviteExpireMillis = 30000;

        public InviteSeatAdapter(int layoutResId) {
            super(layoutResId);
            inviteTimestamps = roomDelegate.getRoomInfo().inviteUserEffectiveTime;
        }

        @Override
        protected void convert(BaseViewHolderEx helper, RoomOnlineUserBean.UserBean item) {
            if (item == null) {
                return;
            }
            // Rows are numbered from 1, so position 0 shows "1".
            helper.setText(R.id.tv_seat_num, "" + (helper.adapterPosition() + 1));
            helper.setText(R.id.tv_sear_user_name, item.getNickName());
            ImageView portraitView = helper.getView(R.id.iv_seat_avatar);


            helper.setEnabled(R.id.tv_seat_approve, true);

            ShapeTextView approve = helper.getView(R.id.tv_seat_approve);
            helper.setText(R.id.tv_seat_approve, R.string.invite);
            approve.setTextColor(getResources().getColor(R.color.color_E6121212));
            approve.setBackgroundColor(getResources().getColor(R.color.color_00FFFF));

            // throttleFirst lets through only the first tap in each one-second window, so a double
            // tap sends one invite.
            ViewClicks.clicks(helper.getView(R.id.tv_seat_approve))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            o -> onInviteClicked(item, approve, o)
                    );


            // Example: for a user invited at time T, a bind at T+12000 finds 12000 below 30000,
            // shows the invited state and disables the button. A bind at T+31000 deletes the entry
            // and keeps the reset state. A null time is deleted too.
            if (inviteTimestamps != null
                    && inviteTimestamps.containsKey(item.getUserId())) {
                Long time = (Long) inviteTimestamps.get(item.getUserId());
                if (time != null && System.currentTimeMillis() - (time) < inviteExpireMillis) {
                    approve.setEnabled(false);
                    approve.setTextColor(getResources().getColor(R.color.color_66FFFFFF));
                    approve.setBackgroundColor(getResources().getColor(R.color.color_33ffffff));
                    helper.setText(R.id.tv_seat_approve, R.string.invited);
                } else {
                    inviteTimestamps.remove(item.getUserId());
                }
            }


            // A negative available index means no seat is free, so the button is disabled even for
            // users not yet invited. This check runs last so it overrides the reset above.
            if (roomDelegate.getLantaRenModel().getAvailableIndex() < 0) {
                helper.setEnabled(R.id.tv_seat_approve, false);
                approve.setTextColor(getResources().getColor(R.color.color_66FFFFFF));
                approve.setBackgroundColor(getResources().getColor(R.color.color_33ffffff));
            }

            // The avatar URL gets the 120x120 size suffix and is resolved through ItemCache. If
            // the image is not loaded, the default head image is shown.
            String url = item.getIconMagicUrl();
            url = ImageUrlUtils.addSizeSuffix(url, "_120_120.");
            url = ItemCache.getInstance().getFullUrl(url);
            ImageLoader.setImage(portraitView, url, R.drawable.icon_live_default_user_head);

        }

        /**
         * If no map exists yet, a new one is created and stored on the room info, so the adapter
         * and room info share it. Recording the time and redrawing makes convert show the invited
         * state right away.
         */
        private void onInviteClicked(RoomOnlineUserBean.UserBean item,
                                     ShapeTextView approve, Object o) {
            if (inviteTimestamps == null) {
                inviteTimestamps = new HashMap();
                roomDelegate.getRoomInfo().setInviteUserEffectiveTime(inviteTimestamps);
            }
            inviteTimestamps.put(item.getUserId(), System.currentTimeMillis());
            notifyDataSetChanged();
            // After the cooldown the entry is removed and rows are redrawn, so the button
            // re-enables even if that row is not rebound for another reason.
            approve.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (inviteTimestamps == null) {
                        inviteTimestamps = new HashMap();
                        roomDelegate.getRoomInfo().setInviteUserEffectiveTime(inviteTimestamps);
                    }
                    inviteTimestamps.remove(item.getUserId());
                    notifyDataSetChanged();
                }
            }, inviteExpireMillis);
            notifyInvited(item);
        }
    }
}
