/*
 * Bottom sheet where a live host loads, edits, submits and closes a gift wish list.
 * setupContentView binds the views and starts loadWishData; the response is stored in wishData and
 * drawn by renderWish, which switches between a view mode showing the helper count and an edit
 * mode. wishGifts is the working list shown by the adapter. It is padded with blank placeholder
 * items to at least three slots and changes through the gift picker view, item removal and
 * updateWishGifts. Each request registers with the shared CompositeDisposable, which onDismiss
 * clears before releasing the child views.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.live.animation.WishListManager;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveHostWishGiftAdapter;
import com.obrerel.ui.live.model.LiveHostWishParams;
import com.obrerel.ui.live.model.LiveHostWishResponseBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.widget.LiveHostSelectGiftView;
import com.obrerel.ui.live.widget.LiveWatchHostWishUserListView;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveHostGiftWishDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private ViewStub loadingStub;
    private View loadingView;

    private TextView wishPeopleView;
    private TextView resetTimeView;
    private LinearLayout editLayout;
    private TextView makeWishView;
    private TextView confirmWishView;
    private TextView closeWishView;
    private ConstraintLayout switchLayout;
    private ToggleButton autoWishSwitch;
    /**
     * Mirrors the toggle. It is set from the server in renderWish and by onAutoWishChanged, and is
     * sent with submitWish.
     */
    private boolean autoWishEnabled;
    private RecyclerView giftRecyclerView;
    private LiveHostWishGiftAdapter giftAdapter;
    /**
     * Raw list of LiveHostWishGiftBean items, including blank placeholders flagged as empty
     * wishes; the methods cast it when iterating.
     */
    private List wishGifts = new ArrayList<LiveHostWishGiftBean>();
    private TextView totalValueView;
    private LiveHostSelectGiftView selectGiftView;
    private LiveWatchHostWishUserListView userListView;

    /**
     * Empty when the host has no wish list yet; renderWish uses it to choose between the make-wish
     * and edit-wish states, and it is sent with the submit and close requests.
     */
    private String wishlistId;

    /**
     * Created in setupContentView if absent and handed to the select-gift and user-list views, so
     * their subscriptions are cleared together with this dialog's in onDismiss.
     */
    public CompositeDisposable disposables;

    public LiveHostGiftWishDialog() {
        super(R.layout.dialog_live_host_gift_wish);
    }

    @Override
    public void setupContentView() {
        View view = getView();
        // Without a root view no child can be found, so the sheet closes instead of binding.
        if (view == null) {
            dismiss();
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        loadingStub = view.findViewById(R.id.loading_progressbar_stub);
        wishPeopleView = view.findViewById(R.id.tv_wish_people);
        resetTimeView = view.findViewById(R.id.tv_time_reset);
        makeWishView = view.findViewById(R.id.tv_make_wish);
        editLayout = view.findViewById(R.id.ll_edit);
        confirmWishView = view.findViewById(R.id.tv_confirm);
        closeWishView = view.findViewById(R.id.tv_close_wish);
        switchLayout = view.findViewById(R.id.cl_switch);
        autoWishSwitch = view.findViewById(R.id.tb_close_auto_wish);
        // Only the toggle, confirm and close controls get listeners here; the make or edit button
        // gets its listener in renderWish, according to the state.
        autoWishSwitch.setOnCheckedChangeListener((compoundButton, b) -> onAutoWishChanged(compoundButton, b));
        confirmWishView.setOnClickListener(v -> onSubmitWishClicked(v));
        closeWishView.setOnClickListener(v -> onCloseWishClicked(v));
        totalValueView = view.findViewById(R.id.tv_wish_value);
        giftRecyclerView = view.findViewById(R.id.rv_gifts);
        giftAdapter = new LiveHostWishGiftAdapter();
        giftRecyclerView.setAdapter(giftAdapter);

        giftAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            onGiftItemClicked(adapter, itemView, position);
        });
        giftAdapter.setOnItemChildClickListener((adapter, itemView, position) -> {
            onGiftChildClicked(adapter, itemView, position);
        });
        selectGiftView = view.findViewById(R.id.sv_select_gift);
        selectGiftView.bind(disposables, this);
        userListView = view.findViewById(R.id.lw_user_list_view);
        userListView.bind(disposables, this);
        // Loading starts after every view is bound, because the response handler writes to them.
        loadWishData();
    }


    @Override
    public void onUpdate() {

    }

    private void onGiftItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored outside edit mode. In edit mode any slot opens the gift picker with the
        // whole current list rather than with the tapped item.
        if (!giftAdapter.isEdit()) {
            return;
        }
        final LiveHostWishGiftBean gift = giftAdapter.getItem(position);
        if (selectGiftView != null) {
            selectGiftView.show(wishGifts);
        }
    }

    private void onGiftChildClicked(BaseQuickAdapter adapter, View view, int position) {
        if (!giftAdapter.isEdit()) {
            return;
        }
        final LiveHostWishGiftBean gift = giftAdapter.getItem(position);
        // Removing a gift appends a blank placeholder at the end when fewer than three items
        // remain; for example, removing A from [A, B, C] gives [B, C, blank]. The total is then
        // recomputed.
        if (view.getId() == R.id.iv_close) {
            wishGifts.remove(gift);
            if (wishGifts.size() < 3) {
                LiveHostWishGiftBean blankWish = new LiveHostWishGiftBean();
                blankWish.setEmptyWish(true);
                wishGifts.add(blankWish);
            }
            giftAdapter.setList(wishGifts);
            updateTotalValue();
        }
    }

    private void onMakeWishClicked(View view) {
        submitWish();
    }

    /**
     * State 0 is also what closeWish writes locally after a successful close; with that state the
     * close button stays hidden while editing.
     */
    private void onEditWishClicked(View view) {
        makeWishView.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        if (wishData != null) {
            if (wishData.getState() == 0) {
                closeWishView.setVisibility(View.GONE);
            } else {
                closeWishView.setVisibility(View.VISIBLE);
            }
        }
        setEditMode(true);
    }

    private void onRefreshUserList(View view) {
        if (userListView != null) {
            userListView.show();
        }
    }

    /**
     * View mode reads the helper count from wishData, so it needs wishData to be non-null; it is
     * reached only through renderWish, which is given the loaded bean.
     */
    private void setEditMode(boolean edit) {
        giftAdapter.setEdit(edit);
        if (!edit) {
            resetTimeView.setVisibility(View.GONE);
            wishPeopleView.setVisibility(View.VISIBLE);
            wishPeopleView.setText(String.format(getString(R.string.live_host_gift_wish_full_wish_people), String.valueOf(wishData.getTotalHelpers())));
            // In view mode, tapping the helper count opens the list of users who helped.
            wishPeopleView.setOnClickListener(v -> onRefreshUserList(v));
            switchLayout.setVisibility(View.INVISIBLE);
        } else {
            wishPeopleView.setVisibility(View.GONE);
            resetTimeView.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the local flag and the toggle background change here; the value reaches the server with
     * the next submit.
     */
    private void onAutoWishChanged(CompoundButton compoundButton, boolean checked) {
        this.autoWishEnabled = checked;
        if (checked) {
            autoWishSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_toggle_host_gift_wish_checked));
        } else {
            autoWishSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_toggle_host_gift_wish_normal));
        }
    }

    private void onSubmitWishClicked(View view) {
        submitWish();
    }

    private void onCloseWishClicked(View view) {
        closeWish();
    }

    /**
     * The loading overlay stays up until either callback runs. Both callbacks first check that the
     * dialog is still attached, because a response can arrive after it has been dismissed.
     */
    private void loadWishData() {
        showLoading(true);
        WishListManager.getInstance().loadWishList(new ApiObserver<BaseResponse<LiveHostWishResponseBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            protected void onDone(BaseResponse<LiveHostWishResponseBean> response) {
                if (!isAdded() || isDetached())
                    return;
                showLoading(false);
                if (response != null && response.isSuccess()) {
                    // A successful response without data is replaced by an empty bean, so the
                    // dialog is still rendered instead of staying blank.
                    if (response.data == null) {
                        response.data = new LiveHostWishResponseBean();
                    }
                    wishData = response.data;
                    renderWish(response.data);
                }
            }

            @Override
            protected void onException(ResultException e) {
                if (!isAdded() || isDetached())
                    return;
                showLoading(false);
            }
        });
    }

    private LiveHostWishResponseBean wishData;


    private void addDisposable(Disposable disposable) {
        // A missing composite or a null handle is skipped silently.
        if (disposables == null || disposable == null) {
            return;
        }
        disposables.add(disposable);
    }

    /**
     * Order matters here. The server list is padded to three before it is copied into wishGifts
     * and given to the adapter, and the mode is chosen last because view mode reads the helper
     * count.
     */
    private void renderWish(LiveHostWishResponseBean wishResponseBean) {
        if (wishResponseBean == null) {
            return;
        }
        wishlistId = wishResponseBean.getUserWishlistId();
        userListView.setUserWishlistId(wishlistId);
        autoWishEnabled = wishResponseBean.isEnableAutoWish();
        autoWishSwitch.setChecked(wishResponseBean.isEnableAutoWish());
        if (wishResponseBean.getWishlist() == null) {
            wishResponseBean.setWishlist(new ArrayList<>());
        }
        // No wish list id means nothing has been made yet, so the button submits directly and the
        // slots open in edit mode. Otherwise the button enters edit mode and the slots start
        // read-only.
        if (TextUtils.isEmpty(wishlistId)) {
            editLayout.setVisibility(View.GONE);
            makeWishView.setVisibility(View.VISIBLE);
            makeWishView.setText(R.string.live_host_gift_wish_make_wish);
            makeWishView.setOnClickListener(v -> onMakeWishClicked(v));
        } else {
            editLayout.setVisibility(View.GONE);
            makeWishView.setVisibility(View.VISIBLE);
            makeWishView.setText(R.string.live_host_gift_wish_edit_wish);
            makeWishView.setOnClickListener(v -> onEditWishClicked(v));

        }

        while (wishResponseBean.getWishlist().size() < 3) {
            LiveHostWishGiftBean blankWish = new LiveHostWishGiftBean();
            blankWish.setEmptyWish(true);
            wishResponseBean.getWishlist().add(blankWish);
        }
        // wishGifts is refilled with the same bean objects the adapter receives, so the total and
        // later submits work on the items that are shown.
        wishGifts.clear();
        wishGifts.addAll(wishResponseBean.getWishlist());
        updateTotalValue();
        giftAdapter.setList(wishResponseBean.getWishlist());

        if (TextUtils.isEmpty(wishlistId)) {
            setEditMode(true);
        } else {
            setEditMode(false);
        }
    }

    private void showLoading(boolean show) {
        // A ViewStub can be inflated only once, so the inflated view is kept and later calls only
        // toggle its visibility; the skin is applied once, at inflation.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateTotalValue() {
        int total = 0;
        if (wishGifts.size() > 0) {
            // Blank slots are skipped and each gift adds its coin price times its count. For
            // example, a 10-coin gift wished 5 times and a 20-coin gift wished 2 times give 90.
            for (LiveHostWishGiftBean gift : (List<LiveHostWishGiftBean>) wishGifts) {
                if (gift.isEmptyWish()) {
                    continue;
                }
                total += gift.getBcoin() * gift.getWishCount();
            }
        }
        totalValueView.setText(String.format(getString(R.string.live_host_gift_wish_total_value), total + ""));
    }

    private void submitWish() {
        // Both checks show the same tip: one for an empty list, the other for a list that holds
        // only blank placeholders.
        if (wishGifts.size() <= 0) {
            ToastUtil.showToastByResId(R.string.live_host_gift_wish_gift_count_tips);
            return;
        }
        boolean hasGifts = false;
        for (LiveHostWishGiftBean gift : (List<LiveHostWishGiftBean>) wishGifts) {
            if (!gift.isEmptyWish()) {
                hasGifts = true;
            }
        }
        if (!hasGifts) {
            ToastUtil.showToastByResId(R.string.live_host_gift_wish_gift_count_tips);
            return;
        }

        List<LiveHostWishParams> paramsList = new ArrayList<>();
        for (LiveHostWishGiftBean wish : (List<LiveHostWishGiftBean>) wishGifts) {
            if (wish.isEmptyWish()) {
                continue;
            }
            LiveHostWishParams params = new LiveHostWishParams();

            // Sort numbers run from 1 over the real gifts in list order and skip blanks, so [A,
            // blank, B] sends A as 1 and B as 2.
            params.setSort(paramsList.size() + 1);
            params.setWishCount(wish.getWishCount());
            params.setGiftId(wish.getGiftId());
            paramsList.add(params);

        }
        showLoading(true);
        // The gift entries travel as one JSON string, together with the room code, the current
        // wish list id (possibly empty) and the auto-wish flag. The request runs on the io
        // scheduler and its results arrive on the main thread.
        ApiManager.getMainApi().toHostWish(LiveRoomState.getInstance().getRoomCode(), wishlistId, autoWishEnabled, JsonUtils.toJson(paramsList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveHostWishResponseBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveHostWishResponseBean> response) {
                        if (!isAdded() || isDetached())
                            return;
                        showLoading(false);
                        // wishData and the UI are replaced only if a wish list was loaded earlier.
                        // The re-render then picks the mode from the returned id.
                        if (response != null && response.isSuccess() && wishData != null) {
                            wishData = response.data;
                            renderWish(wishData);
                            ToastUtil.showToastByResId(R.string.live_host_gift_wish_successful_made);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (!isAdded() || isDetached())
                            return;
                        showLoading(false);
                    }
                });

    }

    /**
     * Sends the current wish list id to be closed. On success the state is set to 0 locally and
     * the list is re-rendered, so a later edit hides the close button.
     */
    private void closeWish() {
        showLoading(true);
        ApiManager.getMainApi().closeWishList(LiveRoomState.getInstance().getRoomCode(), wishlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onDone(BaseResponse response) {
                        if (!isAdded() || isDetached())
                            return;
                        showLoading(false);
                        if (response != null && response.isSuccess()) {
                            if (wishData != null) {
                                wishData.setState(0);
                                renderWish(wishData);
                            }
                            ToastUtil.showToastByResId(R.string.live_host_gift_wish_wish_closed_tips);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (!isAdded() || isDetached())
                            return;
                        showLoading(false);
                    }
                });

    }

    public static LiveHostGiftWishDialog newInstance() {
        return new LiveHostGiftWishDialog();
    }

    @Override
    protected int getFixedHeight() {
        // The sheet height is fixed at 470dp, converted to pixels.
        return DisplayUtils.dpToPx(470.0F);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing disposes pending requests so their callbacks no longer run. The child views are
        // then released and their fields nulled, which the null checks in the click handlers rely
        // on.
        if (disposables != null) {
            disposables.clear();
        }
        if (selectGiftView != null) {
            selectGiftView.detach();
            selectGiftView = null;
        }
        if (userListView != null) {
            userListView.release();
            userListView = null;
        }
    }

    /**
     * Takes a new gift list and treats null as empty. The passed list itself is padded and then
     * becomes the content of wishGifts.
     */
    public void updateWishGifts(List wishGifts) {
        if (wishGifts == null) {
            wishGifts = new ArrayList();
        }
        // Gifts are matched by id, so an incoming gift keeps the receive count held locally. For
        // example, an incoming gift with id x takes receiveCount 4 from the existing x entry.
        if (wishGifts.size() > 0 && this.wishGifts.size() > 0) {
            //keep the gift's local receiveCount
            for (int i = 0; i < wishGifts.size(); i++) {
                for (int j = 0; j < this.wishGifts.size(); j++) {
                    if (TextUtils.equals(((LiveHostWishGiftBean) wishGifts.get(i)).getGiftId(), ((LiveHostWishGiftBean) this.wishGifts.get(j)).getGiftId())) {
                        ((LiveHostWishGiftBean) wishGifts.get(i)).setReceiveCount(((LiveHostWishGiftBean) this.wishGifts.get(j)).getReceiveCount());
                    }
                }
            }
        }
        //fill blank item to 3
        while (wishGifts.size() < 3) {
            LiveHostWishGiftBean blankWish = new LiveHostWishGiftBean();
            blankWish.setEmptyWish(true);
            wishGifts.add(blankWish);
        }
        this.wishGifts.clear();
        this.wishGifts.addAll(wishGifts);
        updateTotalValue();
        // The adapter gets the padded incoming list while wishGifts holds the same items, so the
        // total and later submits match what is shown.
        giftAdapter.setList(wishGifts);
    }
}
