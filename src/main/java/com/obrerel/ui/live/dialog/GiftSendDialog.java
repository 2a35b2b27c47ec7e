/*
 * Bottom sheet that presents one gift for a target user, showing its name, price and icon, and
 * lets the viewer send one of it. When canSend is true it shows the lighted section, labels the
 * button as send and loads the gift's first and top senders, whose rows then open their profiles;
 * otherwise the to-light-up section is shown. The confirm button calls sendGift, which on success
 * runs onSentCallback and usually dismisses; on error code 2021 for a non-zero gift type it opens
 * recharge or login. Requests share the CompositeDisposable created in setupContentView and
 * cleared on dismiss, and the dialog sits in WeakRefStack while shown.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.image.ImageLoader;
import app.sheet.BaseBottomSheetDialog;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtil;
import com.obrerel.vendor.buzzpicker.bean.UserGiftDataBean;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Dialog showing a gift with its first and top senders, from which the gift can be sent.
 */
public class GiftSendDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    TextView nameText;
    TextView buttonNameText;
    TextView firstUserNameText;
    TextView topUserNameText;
    TextView bcoinCountText;
    ImageView giftImage;
    ImageView backImage;
    ImageView closeImage;
    FrameLayout okButton;
    ShapeableImageView firstUserAvatar;
    ShapeableImageView topUserAvatar;
    LinearLayout lightedLayout;
    LinearLayout toLightUpLayout;
    LinearLayout firstUserLayout;
    /**
     * Set only by bindUserGiftData when the response has sender data. The sender rows become
     * clickable only then, so onClick can read it for those rows.
     */
    UserGiftDataBean userGiftData;
    LinearLayout topUserLayout;
    /**
     * Run after every successful send, before any other handling in onDone.
     */
    Runnable onSentCallback;
    private ViewStub loadingStub;
    /**
     * Created in setupContentView and cleared in onDismiss; subscriptions made before it exists
     * are dropped by addDisposable.
     */
    public CompositeDisposable disposables;
    /**
     * Registered with WeakRefStack in setupContentView and removed in onDismiss; the weak
     * reference itself does not keep the dialog reachable.
     */
    protected WeakReference selfRef = new WeakReference<>(this);
    private String userId;
    private GiftBean gift;
    private boolean canSend;


    /**
     * Stores the target user, the gift, whether the lighted send flow applies and the success
     * callback; setupContentView and sendGift read these later.
     */
    public GiftSendDialog(String userId, GiftBean gift, boolean canSend, Runnable onSentCallback) {
        super(R.layout.dialog_gift_item);
        this.userId = userId;
        this.gift = gift;
        this.canSend = canSend;
        this.onSentCallback = onSentCallback;
    }

    public static GiftSendDialog newInstance(String userId, GiftBean gift, boolean canSend, Runnable onSentCallback) {
        return new GiftSendDialog(userId, gift, canSend, onSentCallback);
    }

    /**
     * Ignores null subscriptions and does nothing until setupContentView has created the
     * container.
     */
    private void addDisposable(Disposable disposable) {
        if (disposables != null && disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Fetches sender data for userId and this gift. The payload is expected to be a
     * UserGiftDataBean, and results are skipped once the dialog is detached.
     */
    private void loadUserGiftData() {
        setLoading(true);
        ApiManager.getApi()
                .getUserGiftDataInfo(userId, gift.getGiftId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        addDisposable(disposable);
                    }

                    @Override
                    protected void onDone(BaseBean baseBean) {
                        handleSuccess(baseBean);
                    }

                    protected void handleSuccess(BaseBean baseBean) {
                        if (isDetached()) return;
                        setLoading(false);
                        bindUserGiftData((UserGiftDataBean) baseBean.data);
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        if (isDetached()) return;
                        setLoading(false);
                        // Shows the server's description of the failure as a toast.
                        ToastUtil.showToast(exception.getDesc());
                    }
                });
    }

    /**
     * Missing data leaves the dialog unchanged. Each sender row is filled and made clickable only
     * if that sender exists, e.g. a gift with a first sender but no top sender gets only the first
     * row's click handler.
     */
    private void bindUserGiftData(UserGiftDataBean userGiftData) {
        if (userGiftData == null || userGiftData.userGiftData == null) {
            return;
        }
        this.userGiftData = userGiftData;
        if (userGiftData.userGiftData.firstSendUser != null) {
            firstUserNameText.setText(userGiftData.userGiftData.firstSendUser.userName);
            // Requests the 120x120 variant of the avatar, then resolves it to a full URL, with a
            // default head as placeholder.
            String iconUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(userGiftData.userGiftData.firstSendUser.iconMagicUrl, "_120_120."));
            ImageLoader.setImage(firstUserAvatar, iconUrl, R.drawable.icon_live_seat_default_user_head);
            firstUserLayout.setOnClickListener(this);
        }
        if (userGiftData.userGiftData.topSendUser != null) {
            topUserNameText.setText(userGiftData.userGiftData.topSendUser.userName);
            String iconUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(userGiftData.userGiftData.topSendUser.iconMagicUrl, "_120_120."));
            ImageLoader.setImage(topUserAvatar, iconUrl, R.drawable.icon_live_seat_default_user_head);
            topUserLayout.setOnClickListener(this);
        }
    }

    /**
     * Logs the click with source bp_profile, then sends a quantity of 1 of this gift to userId
     * outside any room.
     */
    private void sendGift() {
        LiveEventTracker.getInstance().trackButtonClickWithParams(21034, EventParamsBuilder.create()
                .setSource("bp_profile")
                .build("button_skipGift_click", 3));
        setLoading(true);
        ApiManager.getMainApi()
                .gratuityNoRoom(gift.getGiftId(), 1, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GiftResponseBean>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (disposables != null) {
                            disposables.add(disposable);
                        }
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        setLoading(false);
                        if (exception != null) {
                            ToastUtil.showToast(exception.getDesc());
                            // Code 2021 with a non-zero gift type leads to recharge or login via
                            // openProfileOrLogin; type 0 gifts only get the toast.
                            if (exception.getCode() == 2021) {
                                if (gift != null && gift.getType() != 0) {
                                    openProfileOrLogin();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse<GiftResponseBean> response) {
                        // The callback runs for every success. The dialog then dismisses, unless
                        // gift is null or a type 0 gift comes back with no user gifts; in those
                        // cases it returns early and stays open.
                        if (onSentCallback != null) onSentCallback.run();
                        if (gift == null) {
                            return;
                        }
                        if (response != null && response.data != null) {
                            if (gift.getType() == 0) {
                                if (response.data.getUserGifts() == null || response.data.getUserGifts().size() <= 0) {
                                    return;
                                }
                                GiftBean giftBean = response.data.getUserGifts().get(0);
                                if (giftBean != null)
                                    if (giftBean.getType() == 0) {

                                    } else {

                                    }
                            } else if (gift.getType() == 1) {

                            } else {

                            }
                        }
                        dismiss();
                    }
                });
    }

    private void setLoading(boolean b) {
    }


    @Override
    public void setupContentView() {
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }
        WeakRefStack.getInstance().add(selfRef);
        loadingStub = view.findViewById(R.id.loading_progressbar_stub);
        giftImage = view.findViewById(R.id.iv_gift);
        backImage = view.findViewById(R.id.iv_back);
        closeImage = view.findViewById(R.id.iv_close);
        nameText = view.findViewById(R.id.tv_name);
        buttonNameText = view.findViewById(R.id.btn_name);
        firstUserNameText = view.findViewById(R.id.tv_user_name);
        topUserNameText = view.findViewById(R.id.tv_user_name2);
        bcoinCountText = view.findViewById(R.id.tv_b_count);
        okButton = view.findViewById(R.id.tv_ok);
        firstUserAvatar = view.findViewById(R.id.iv_user_portrait);
        topUserAvatar = view.findViewById(R.id.iv_user_portrait2);
        lightedLayout = view.findViewById(R.id.ll_lighted);
        toLightUpLayout = view.findViewById(R.id.ll_to_light_up);
        firstUserLayout = view.findViewById(R.id.ll_first);
        topUserLayout = view.findViewById(com.galviza.gcd.sdk.R.id.ll_top);
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        if (disposables == null) disposables = new CompositeDisposable();
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        if (gift != null) {
            nameText.setText(gift.getName());
            // A positive discount replaces the list price, e.g. bcoin 100 with discount 80 shows
            // 80, while discount 0 shows 100.
            if (gift.getDiscountBcoin() > 0) {
                bcoinCountText.setText(String.valueOf(gift.getDiscountBcoin()));
            } else {
                bcoinCountText.setText(String.valueOf(gift.getBcoin()));
            }
            // The gift icon uses the 200x200 variant resolved through getApiUrl, unlike the
            // avatars, which use getFullUrl.
            String iconUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedUrl(gift.getIcon(), "_200_200."));
            ImageLoader.setImageSized(giftImage, iconUrl, R.drawable.icon_live_gifts_place, 0);
        }
        //light up or not, call interface
        if (canSend) {
            lightedLayout.setVisibility(View.VISIBLE);
            toLightUpLayout.setVisibility(View.GONE);
            // Only the lighted state loads sender data, so in the other state userGiftData stays
            // null and the sender rows get no click handlers.
            loadUserGiftData();
            buttonNameText.setText(R.string.send);
        } else {
            lightedLayout.setVisibility(View.GONE);
            toLightUpLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdate() {
        // Records an impression of this popup as page event 11135 with fixed source, banner and
        // event names.
        Map<String, Object> param = new HashMap<>();
        param.put("evt_source", "sendGift");
        param.put("banner_type", "guide");
        param.put("evt_name", "resource_popup_impress");
        LiveEventTracker.getInstance().trackPageVisit(11135, 1, param);
    }

    /**
     * Routes clicks by view id: close and back dismiss, and confirm sends. The sender rows open
     * the matching sender's profile with visit source OtherProfile, turning the sender id into a
     * string by concatenation.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close || v.getId() == R.id.iv_back) {
            dismiss();
        } else if (v.getId() == R.id.tv_ok) {
            sendGift();
        } else if (v.getId() == R.id.ll_first) {
            SourceEvtData sourceEvtData = new SourceEvtData();
            sourceEvtData.setVisitSource("OtherProfile");
            NavigationUtils.openUserProfile(getContext(), userGiftData.userGiftData.firstSendUser.afid + "", "", sourceEvtData);
        } else if (v.getId() == com.galviza.gcd.sdk.R.id.ll_top) {
            SourceEvtData sourceEvtData = new SourceEvtData();
            sourceEvtData.setVisitSource("OtherProfile");
            NavigationUtils.openUserProfile(getContext(), userGiftData.userGiftData.topSendUser.afid + "", "", sourceEvtData);
        }
    }

    /**
     * Authenticated users get the recharge dialog tagged bp_profile, and others get a login
     * prompt; this dialog dismisses either way.
     */
    private void openProfileOrLogin() {
        if (UserSessionManager.getInstance().isAuthenticated()) {
            LiveRechargeDialog.showDialog("", getParentFragmentManager(), "bp_profile");
        } else {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
        }
        dismiss();
    }

    /**
     * Base dismissal runs first. clear then disposes pending requests while keeping the container
     * usable, and the dialog leaves WeakRefStack.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (disposables != null) {
            disposables.clear();
        }
        WeakRefStack.getInstance().remove(selfRef, false);
    }

}
