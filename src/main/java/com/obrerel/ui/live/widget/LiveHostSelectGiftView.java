/*
 * Shows a slide-in panel where the host picks up to three wish gifts and a target count for each,
 * then hands the result back to a LiveHostGiftWishDialog. bind must run before show, because bind
 * creates the adapter that show and every selection method use. show loads the host's gift list
 * into the RecyclerView on the server's reply and seeds selectedGiftMap from the given wishes.
 * Taps, the count dialog and the keyboard input row then edit that map, and confirm checks it
 * before passing the matching adapter beans to the dialog. detach cancels pending requests and
 * drops the dialog, after which server callbacks and the slide-out's GONE step do nothing.
 */
package com.obrerel.ui.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.live.state.LiveRoomState;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveHostSelectWishGiftAdapter;
import com.obrerel.ui.live.dialog.LiveHostGiftWishDialog;
import com.obrerel.ui.live.dialog.LiveHostWishCountDialog;
import com.obrerel.ui.live.model.LiveSelectWishResponseGiftBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveHostSelectGiftView extends FrameLayout {

    /**
     * Slide-in moves translationX back to 0; slide-out moves it one screen width to the right,
     * off-screen.
     */
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    /**
     * Set by bind and cleared by detach. It must be non-null, added and not detached before async
     * results, the count dialog or the slide-out's GONE step take effect.
     */
    private LiveHostGiftWishDialog wishDialog;

    private ViewStub loadingStub;
    /**
     * Stays null until the stub is first inflated; a ViewStub inflates only once, so
     * setLoadingLayout keeps and reuses this view.
     */
    private View loadingLayout;

    /**
     * Borrowed from bind; request subscriptions are added to it so detach can cancel them.
     */
    private CompositeDisposable disposable;

    private RecyclerView giftRecyclerView;
    private LiveHostSelectWishGiftAdapter giftAdapter;

    private TextView confirmButton;

    private ConstraintLayout inputLayout;
    private EditText inputCountEdit;
    private TextView inputOkButton;

    /**
     * Gift id (String) to wish count (Integer), with at most three ids; a count of 0 means the
     * gift is chosen but has no count yet.
     */
    private HashMap selectedGiftMap = new HashMap();

    public LiveHostSelectGiftView(@NonNull Context context) {
        this(context, null, 0);
    }

    public LiveHostSelectGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHostSelectGiftView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_host_select_wish_gift, this, true);
        initViews();
    }

    private void initViews() {
        slideOutAnimator =
                ObjectAnimator.ofFloat(
                        this, "translationX", new float[] {UIUtil.getScreenWidth(getContext())});
        slideInAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[] {0f});
        slideOutAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The panel becomes GONE only while the owning dialog is attached, so a
                        // slide-out that ends after detach leaves visibility alone.
                        if (wishDialog == null
                                || !wishDialog.isAdded()
                                || wishDialog.isDetached()) return;
                        setVisibility(GONE);
                    }
                });
        // A zero-length slide-out parks the panel off-screen at once; wishDialog is still null
        // here, so the end listener does not change visibility.
        slideOutAnimator.setDuration(0);
        slideOutAnimator.start();

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));

        loadingStub = findViewById(R.id.loading_progressbar_stub);
        giftRecyclerView = findViewById(R.id.rv_gifts);
        giftRecyclerView.setNestedScrollingEnabled(false);

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        inputLayout = findViewById(R.id.cl_input);
        inputOkButton = findViewById(R.id.tv_input_ok);
        inputCountEdit = findViewById(R.id.et_input_count);
    }

    /** 加载指示层 */
    private void setLoadingLayout(boolean show) {
        // The stub is inflated on first use only, and the skin is applied to the new view that one
        // time.
        if (loadingLayout == null) {
            loadingLayout = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingLayout);
        }
        loadingLayout.setVisibility(show ? VISIBLE : GONE);
    }

    private void onBackClick(View v) {
        hide();
    }

    private void onConfirmClick(View v) {
        // Nothing happens without a bound dialog or when checkWishGifts rejects the map; on
        // success the dialog gets the selected beans with their counts before the panel slides
        // out.
        if (wishDialog != null && checkWishGifts()) {
            wishDialog.updateWishGifts(getGiftBeanList());
            hide();
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveHostWishGiftBean giftBean = giftAdapter.getItem(position);
        // 如果选择了心愿礼物，那么直接取消选择心愿礼物
        if (giftAdapter.isSelect(giftBean.getGiftId())) {
            removeSelectedGift(giftBean.getGiftId());
        } else {
            // The 0 count makes checkWishGifts refuse confirm until a real count is set; a fourth
            // new pick only shows a toast.
            if (selectedGiftMap.size() < 3) {
                // 将礼物添加到map中而且数量为0
                selectGift(giftBean.getGiftId(), 0);
            } else {
                ToastUtil.showToastByResId(R.string.live_host_gift_wish_gift_count_tips);
            }
        }
    }

    /**
     * Child clicks on unselected items are ignored. The count area opens LiveHostWishCountDialog
     * on the owning dialog's parent fragment manager, but only while that dialog is attached.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LiveHostWishGiftBean wishBean = giftAdapter.getItem(position);
        if (!giftAdapter.isSelect(wishBean.getGiftId())) return;

        int id = view.getId();
        if (id == R.id.cl_count) {
            if (wishDialog == null || !wishDialog.isAdded() || wishDialog.isDetached()) return;
            LiveHostWishCountDialog.newInstance()
                    .setWishId(wishBean.getGiftId())
                    .setCountListener(
                            (wishId, count) -> {
                                onWishCountInput(wishBean, wishId, count);
                            })
                    .showDialog(wishDialog.getParentFragmentManager());
        }
    }

    /**
     * A negative value opens the keyboard input row for this gift instead of storing a count; zero
     * or more is stored through selectGift, e.g. 5 gives {id: 5}.
     */
    private void onWishCountInput(LiveHostWishGiftBean wishBean, String wishId, int value) {
        if (value < 0) {
            hideInputBox(wishBean.getGiftId());
        } else {
            selectGift(wishId, value);
        }
    }

    /**
     * The gift id comes from the row's tag set by hideInputBox. Text that does not parse, such as
     * an empty field, throws and leaves the map untouched. The keyboard is hidden in every case,
     * and the soft-input listener then hides the row and clears its tag.
     */
    private void onInputConfirm(View v) {
        String count = inputCountEdit.getText().toString();
        try {
            int v2 = Integer.parseInt(count);
            String wishId = (String) inputLayout.getTag();
            if (!TextUtils.isEmpty(wishId)) {
                selectGift(wishId, v2);
            }
        } catch (Exception e) {
        }

        KeyboardUtils.hideSoftInput(inputCountEdit);
    }

    /**
     * Rebuilds the map from the given wishes. A null or empty list leaves it empty, empty wishes
     * are skipped, and putSelectedGift's cap keeps only the first three. The adapter gets the map
     * once, at the end.
     */
    private void restoreSelectedGifts(List selectedWishGiftList) {
        selectedGiftMap.clear();
        if (selectedWishGiftList != null && selectedWishGiftList.size() > 0) {
            for (LiveHostWishGiftBean wishGiftBean :
                    (List<LiveHostWishGiftBean>) selectedWishGiftList) {
                if (wishGiftBean.isEmptyWish()) continue;
                putSelectedGift(wishGiftBean.getGiftId(), wishGiftBean.getWishCount());
            }
        }
        giftAdapter.setSelectGiftMap(selectedGiftMap);
        updateConfirmButton();
    }

    /**
     * Updates an existing id, or adds a new one while fewer than three are held; with three ids
     * held, a fourth new id is dropped without notice. Empty ids are ignored. The adapter is not
     * refreshed here; callers do that.
     */
    private void putSelectedGift(String wishGiftId, int count) {
        if (!TextUtils.isEmpty(wishGiftId)) {
            if (selectedGiftMap.containsKey(wishGiftId) || selectedGiftMap.size() < 3) {
                selectedGiftMap.put(wishGiftId, count);
            }
        }
        updateConfirmButton();
    }

    /**
     * Refreshes the adapter and the confirm button after removal; an empty id does nothing.
     */
    private void removeSelectedGift(String wishGiftId) {
        if (!TextUtils.isEmpty(wishGiftId)) {
            selectedGiftMap.remove(wishGiftId);
            giftAdapter.setSelectGiftMap(selectedGiftMap);
            updateConfirmButton();
        }
    }

    /**
     * The request is asynchronous, so restoreSelectedGifts marks selections before the list
     * arrives; the adapter holds the map when the list is later set.
     */
    public void show(List selectedWishGiftList) {
        requestWishGiftList();
        restoreSelectedGifts(selectedWishGiftList);
        setVisibility(VISIBLE);
        slideInAnimator.setDuration(300);
        slideInAnimator.start();
    }

    /**
     * Clears the shared CompositeDisposable rather than disposing it, which cancels this panel's
     * pending request. Nulling wishDialog makes later callbacks return early.
     */
    public void detach() {
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
        wishDialog = null;
    }

    public void hide() {
        slideOutAnimator.setDuration(300);
        slideOutAnimator.start();
    }

    /**
     * Each call creates a new adapter. The keyboard listener and the input row's OK button are
     * wired only when the dialog already has a window.
     */
    public void bind(CompositeDisposable disposable, LiveHostGiftWishDialog parent) {
        this.disposable = disposable;
        this.wishDialog = parent;

        giftAdapter = new LiveHostSelectWishGiftAdapter();
        giftRecyclerView.setAdapter(giftAdapter);
        giftAdapter.setOnItemChildClickListener(
                (adapter, view, position) -> onItemChildClick(adapter, view, position));
        giftAdapter.setOnItemClickListener(
                (adapter, view, position) -> onItemClick(adapter, view, position));

        if (wishDialog != null && wishDialog.getDialog() != null && wishDialog.getDialog().getWindow() != null) {
            KeyboardUtils.registerSoftInputChangedListener(wishDialog.getDialog().getWindow(), new KeyboardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int i) {
                    // Keyboard closed (height 0 or less): hide the row and drop its gift id tag.
                    if(i<=0){
                        inputLayout.setVisibility(GONE);
                        inputLayout.setTag("");
                    }else{
                        inputLayout.setVisibility(VISIBLE);
                        // The row's top margin is 470dp minus the keyboard height minus 52dp; at 3
                        // px per dp with a 600 px keyboard that is 1410 − 600 − 156 = 654 px.
                        int d=DisplayUtils.dpToPx(470)-i-DisplayUtils.dpToPx(52);
                        ConstraintLayout.LayoutParams params=
                                (ConstraintLayout.LayoutParams)inputLayout.getLayoutParams();
                        params.topMargin=d;
                        inputLayout.setLayoutParams(params);
                    }
                }
            });
            inputOkButton.setOnClickListener(v->onInputConfirm(v));
        }
    }

    /**
     * Shows the loading layer, fetches the host's gift list on the io scheduler and handles the
     * result on the main thread.
     */
    private void requestWishGiftList() {
        setLoadingLayout(true);
        ApiManager.getMainApi()
                .getUserWishGiftList(LiveRoomState.getInstance().getHostUserId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Added to the shared container so detach can cancel the request;
                                // after detach, disposable is null and the subscription is not
                                // tracked.
                                if (disposable != null) disposable.add(d);
                            }

                            @Override
                            protected void onDone(Object object) {
                                // Casts the result and forwards it to the typed overload below.
                                onDone((BaseResponse) object);
                            }

                            protected void onDone(
                                            BaseResponse<LiveSelectWishResponseGiftBean> baseResult) {
                                // Results that arrive after detach or dismissal are dropped, and
                                // the loading layer is left as it was.
                                if (wishDialog == null
                                        || !wishDialog.isAdded()
                                        || wishDialog.isDetached()) return;

                                setLoadingLayout(false);
                                // A response that is not a success only hides the loading layer;
                                // the list keeps its earlier contents.
                                if (baseResult != null && baseResult.isSuccess()) {
                                    // A null or empty gift list installs the empty view before
                                    // setList, so the adapter can show it.
                                    if (baseResult.data.getUserGifts() == null
                                            || baseResult.data.getUserGifts().size() == 0) {
                                        setEmptyView();
                                    }
                                    giftAdapter.setList(baseResult.data.getUserGifts());
                                }
                            }

                            @Override
                            protected void onException(ResultException ex) {
                                if (wishDialog == null
                                        || !wishDialog.isAdded()
                                        || wishDialog.isDetached()) return;

                                // A failed request empties the list and shows the empty view,
                                // replacing any gifts shown before.
                                setEmptyView();
                                giftAdapter.setList(new ArrayList<>());
                                setLoadingLayout(false);
                            }
                        });
    }

    /**
     * Builds a new empty-state view on each call and hands it to the adapter.
     */
    public void setEmptyView() {
        View sidebarEmptyView =
                LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_empty_live_management, null, false);
        TextView tv_tips = sidebarEmptyView.findViewById(R.id.tv_tips);
        tv_tips.setText(R.string.live_room_management_empty_black_list_tips);
        giftAdapter.setEmptyView(sidebarEmptyView);
    }

    /**
     * The button is enabled whenever at least one gift is selected, even one with count 0;
     * checkWishGifts catches that case on tap.
     */
    private void updateConfirmButton() {
        if (selectedGiftMap.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.color_ffffffff));
            confirmButton.setBackgroundResource(R.drawable.bg_live_host_gift_wish_btn_big);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
            confirmButton.setBackgroundResource(R.drawable.bg_live_unable_select_host_gift_wish);
        }
    }

    private boolean checkWishGifts() {
        // 如果用户没有设置心愿礼物，不让保存心愿礼物
        if (selectedGiftMap.size() == 0) {
            ToastUtil.showToastByResId(R.string.live_host_gift_wish_gift_count_tips);
            return false;
        }

        // 判断心愿礼物数量是否是0
        boolean onlySelectedNoneWishCount = false;
        // Example: {A: 5, B: 0} fails with the minimum-count toast, while {A: 5, B: 2} passes.
        for (String wishId : (Set<String>) selectedGiftMap.keySet()) {
            int count = (int) selectedGiftMap.get(wishId);
            if (count <= 0) {
                onlySelectedNoneWishCount = true;
            }
        }

        // 如果有心愿礼物数量为0，那么不让保存心愿礼物
        if (onlySelectedNoneWishCount) {
            ToastUtil.showToastByResId(R.string.live_host_gift_wish_gift_minimum_tips);
            return false;
        }
        return true;
    }

    /**
     * Walks the loaded list in adapter order, writes each selected gift's count into that same
     * adapter bean and collects the bean. Selected ids that are missing from the loaded list are
     * left out. Any exception ends the walk, and the beans collected so far are returned.
     */
    private List<LiveHostWishGiftBean> getGiftBeanList() {
        List<LiveHostWishGiftBean> giftBeanList = new ArrayList<>();
        try {
            for (int i = 0; i < giftAdapter.getData().size(); i++) {
                if (selectedGiftMap.containsKey(giftAdapter.getData().get(i).getGiftId())) {
                    giftAdapter.getData().get(i)
                            .setWishCount(
                                    (int)
                                            selectedGiftMap.get(
                                                    giftAdapter
                                                            .getData()
                                                            .get(i)
                                                            .getGiftId()));
                    giftBeanList.add(giftAdapter.getData().get(i));
                }
            }
        } catch (Exception e) {

        }

        return giftBeanList;
    }

    /**
     * Stores the count and pushes the map to the adapter, so the item is drawn as selected.
     */
    private void selectGift(String wishGiftId, int wishCount) {
        if (!TextUtils.isEmpty(wishGiftId)) {
            putSelectedGift(wishGiftId, wishCount);
            giftAdapter.setSelectGiftMap(selectedGiftMap);
        }
    }

    /**
     * Shows the input row, opens the keyboard on the count field and tags the row with the gift id
     * that onInputConfirm reads back.
     */
    private void hideInputBox(String wishId) {
        inputLayout.setVisibility(VISIBLE);
        KeyboardUtils.showSoftInput(inputCountEdit);
        inputLayout.setTag(wishId);
    }
}
