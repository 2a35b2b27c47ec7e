/*
 * Collects the settings for a new live room (title, theme, cover, announcement, share channel,
 * seat display, background and notify option), sends them in one createLantaRen request, and then
 * opens LantaRenActivity on the new room id. onCreate calls initView, which builds the views,
 * subscribes to cover and name events and starts roomCreateCheck to prefill the form; onCreate
 * then loads the background list. Fields such as roomTitle, roomTheme, shareType, coverUrl,
 * announcement, seatDisplayType and selectedBackground gather user choices and server values, and
 * createRoom reads them all together. A picked cover arrives as a file path through LiveEventBus,
 * is previewed locally and uploaded, and the uploading flag keeps creation from starting while the
 * upload runs. Network results are observed on the main thread, and their subscriptions are added
 * to the inherited disposables collection when it exists.
 */
package com.obrerel.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.lorderio.LordeRioMoreDialog;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.CreateRoomShareAdapter;
import com.obrerel.ui.live.dialog.LiveInputDialog;
import com.obrerel.ui.live.dialog.RoomBackgroundDialog;
import com.obrerel.ui.live.dialog.RoomSeatDisplayDialog;
import com.obrerel.ui.live.dialog.RoomSettingDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.CreateRoomShareBean;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.RoomSeatDisplay;
import com.obrerel.ui.live.model.RoomSettingItemType;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveUploadImg;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.UserRoomInfoEntity;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.blankj.utilcode.util.FileUtils;
import com.obrerel.ui.live.util.MaxLengthInputFilter;
import com.obrerel.ui.live.widget.EdgeSpacingDecoration;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import app.prefs.AppSettings;
import skin.SkinHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;


/**
 * **创建房间** 输入房间相关的信息后，点击创建房间。正式创建房间
 */
@SuppressLint("NonConstantResourceId")
public class CreateRoomActivity extends BaseActivity implements View.OnClickListener, Updatable {

    private View roomSettingView;

    private TextView musicLiveTab;
    private TextView topicTab;
    private TextView gameTab;
    /**
     * Theme code 1, 2 or 3, matching the music, topic and game tabs; -1 means no theme, which
     * onCreateClicked rejects. initRoomTheme overwrites the -1 with the saved value during
     * initView.
     */
    private int roomTheme = -1;

    /**
     * Title sent on create. The text watcher and initView set it to the default title string
     * whenever the name field is empty; otherwise it follows the field text.
     */
    private String roomTitle;
    /**
     * Type of the chosen share item (0, 1, 2 or 4 from initShareItems), or -1 for none.
     * getShareTypeCode turns it into the server code, and applyRoomInfo turns a server code back
     * into it.
     */
    private int shareType = -1;
    /**
     * Sent as seatType in the create request and passed to the room through
     * EnterLiveRoomOtherParams; in this class it is only ever set to 10.
     */
    private int seatType = 10;
    /**
     * Remote cover path sent on create. It is filled from the room check or the owner's icon only
     * while empty, and a finished upload always replaces it.
     */
    private String coverUrl;
    /**
     * True while a cover upload is running; onCreateClicked returns without a message while it is
     * set.
     */
    private boolean uploading = false;
    /**
     * Seat display type sent on create; a positive giftDisplayType from the room check or the
     * choice made in RoomSeatDisplayDialog replaces it.
     */
    private int seatDisplayType = RoomSeatDisplay.B_start.type;
    private EditText roomNameEdit;
    private ImageView roomCoverView;
    private LordeRioMoreDialog lordeRioMoreDialog;
    private ImageView bgImageView;
    private CheckBox notifyCheckBox;
    private ImageView guideUploadImage;
    private TextView guideUploadText;
    private ImageView guideBoardImage;
    private TextView guideBoardText;
    private TextView guideCreateBgText;
    private ImageView guideCreateBgImage;
    private View halfBgView;
    private View bgView;
    private RecyclerView shareList;
    /**
     * Passed to LordeRioMoreDialog under FANS_CLUB_NAME. It starts as the owner's nickname cut to
     * six characters, and a non-empty value from the room check or the modify-success event
     * replaces it.
     */
    private String lordeRioName;
    private ArrayList shareItems;
    private CreateRoomShareAdapter shareAdapter;
    /**
     * Announcement sent on create; the LiveInputDialog confirm callback sets it, and the room
     * check fills it only while it is still empty.
     */
    private String announcement;
    private LiveInputDialog inputDialog;
    private boolean creating;
    private View loadingView;
    /**
     * Stub for the loading view; setLoadingVisible inflates it on its first call, so loadingView
     * stays null until then.
     */
    private ViewStub loadingStub;
    /**
     * Page ids reported by onUpdate; onCreate assigns them after initView has run.
     */
    private int pageId;
    private int pageType;
    /**
     * Registered in WeakRefStack in onCreate and removed again both after a successful create and
     * in onDestroy.
     */
    WeakReference selfRef = new WeakReference(this);
    /**
     * Entries from the last successful background request. While the list is empty, tapping the
     * background button reloads it instead of opening the picker.
     */
    private final List backgrounds = new ArrayList();
    /**
     * Subscription of the background request. loadBackgroundList starts a new request only when
     * none is recorded here or the recorded one reports disposed.
     */
    private Disposable backgroundDisposable;
    private ConstraintLayout rootLayout;
    /**
     * Background whose id goes into the create request; 0 is sent when this is null.
     */
    private LiveRoomBackgroundBean selectedBackground;
    /**
     * First entry flagged isDefault, used when no entry in the list is active.
     */
    private LiveRoomBackgroundBean defaultBackground;

    /**
     * Target of the event_modify_fans_club_info_success observer registered in registerLiveEvents.
     */
    private void setLordeRioName(String lordeRioName) {
        this.lordeRioName = lordeRioName;
    }


    /**
     * Makes the share items act as a single choice that can be switched off. The tapped item flips
     * its state, every other item is cleared, and shareType follows the tapped item's type, or
     * becomes -1 when the tap unchecked it. Example: tapping the already chosen WhatsApp item
     * (type 1) unchecks it and sets shareType to -1.
     */
    private void onShareItemClicked(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < shareItems.size(); i++) {
            if (i == position) {
                ((CreateRoomShareBean) shareItems.get(i)).setChoose(!((CreateRoomShareBean) shareItems.get(i)).isChoose());
                if (((CreateRoomShareBean) shareItems.get(i)).isChoose()) shareType = ((CreateRoomShareBean) shareItems.get(position)).getType();
                else shareType = -1;
            } else ((CreateRoomShareBean) shareItems.get(i)).setChoose(false);
        }
        // Refreshes every row, because up to two items change state on one tap.
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the screen without creating a room.
     */
    private void onFoldClicked(View v) {
        finish();
    }

    private void onRoomCoverClicked(View v) {
        onCoverPickClicked();
    }

    /**
     * Callback handed to RoomBackgroundDialog; position is not used. Overlay visibility and the
     * fallback depend on whether any entry in backgrounds has isActive 1, not on the passed bean
     * alone.
     */
    private void onBackgroundSelected(int position, LiveRoomBackgroundBean selectedBgBean) {

        boolean findSelect = false;

        // Stops at the first entry whose isActive is 1.
        for (int i = 0; i < backgrounds.size(); i++) {
            if (((LiveRoomBackgroundBean) backgrounds.get(i)).getIsActive() == 1) {
                findSelect = true;
                break;
            }
        }

        if (!findSelect) {
            halfBgView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
        } else {
            halfBgView.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
        }

        // The chosen URL is saved under live_last_create_room_bg, so initView can show it on the
        // next visit before the list loads; it is then resolved through ItemCache.getApiUrl and
        // loaded.
        String originUrl;
        if (findSelect) {
            selectedBackground = selectedBgBean;
            originUrl = selectedBgBean.getImgUrl();
        } else {//没有选中的背景默认使用默认背景
            selectedBackground = defaultBackground;
            // Uses an empty string when the list had no default entry.
            originUrl = selectedBackground != null ? selectedBackground.getImgUrl() : "";
        }

        AppSettings.putString("live_last_create_room_bg", originUrl);
        loadBackgroundImage(ItemCache.getInstance().getApiUrl(originUrl));

    }

    private void onRoomSettingSelected(int pos) {
        handleRoomSettingItem(pos);
    }

    /**
     * A remote URL goes through ImageLoader.setImage, and a local file path, as delivered by the
     * cover-change event, goes through displayImage with the activity as context. Both use the
     * default live image as placeholder.
     */
    private void loadCoverImage(String url, boolean isLocalFile) {
        if (!isLocalFile) {
             ImageLoader.setImage(roomCoverView, url, R.drawable.icon_live_default_img);
        } else {
            ImageLoader.displayImage(this, roomCoverView, url, R.drawable.icon_live_default_img, true);
        }
    }

    /**
     * Reuses one dialog instance but sets fresh arguments on every show, so the current
     * lordeRioName is always passed.
     */
    private void showLordeRioMoreDialog() {
        if (lordeRioMoreDialog == null) {
            lordeRioMoreDialog = LordeRioMoreDialog.newInstance();
        }
        Bundle args = new Bundle();
        args.putString("FANS_CLUB_NAME", lordeRioName);
        lordeRioMoreDialog.setArguments(args);
        lordeRioMoreDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * The setting dialog reports the tapped position, which handleRoomSettingItem dispatches.
     */
    private void showRoomSettingDialog() {
        RoomSettingDialog.showRoomSetting(this, this::onRoomSettingSelected);
    }

    /**
     * Checks run in this order: network, title, theme, then a running upload. The first three show
     * a toast; the upload case returns silently, so the user must tap again after the upload ends.
     */
    private void onCreateClicked() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils2.showToast(getString(R.string.Live_room_host_network_notworking));
            return;
        }

        if (ObjectUtils.isEmpty(roomTitle)) {
            ToastUtils2.showToast(getResources().getString(R.string.Live_The_room_title_can_not_be_empty));
            return;
        }

        if (roomTheme == -1) {
            //房间主题不能为空
            ToastUtils2.showToast(getResources().getString(R.string.Live_host_create_themeask));
            return;
        }

        // Waiting for the upload means createRoom receives the uploaded cover rather than an older
        // coverUrl.
        if (uploading) return;

        // coverUrl may still be empty here when neither the room check, the owner's icon nor an
        // upload supplied one.
        createRoom(roomTitle, coverUrl);
    }

    /**
     * Fallback used when the room check fails or returns no room. Only while no cover is known, it
     * takes the current user's icon URL and displays it with the _200_200. suffix appended through
     * ImageUrlUtils.
     */
    private void loadOwnerCover() {
        if (ObjectUtils.isEmpty(coverUrl)) {
            RoomOnlineUserBean.UserBean me = LiveUserInfoManager.getCurrentUser();
            if (me != null) {
                coverUrl = me.getIconMagicUrl();
                if (ObjectUtils.isNotEmpty(coverUrl)) {
                    loadCoverImage(ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSuffix(coverUrl, "_200_200.")), false);
                }
            }
        }
    }

    /**
     * The stub is inflated and skinned only on the first call; later calls just toggle visibility.
     * Hiding uses INVISIBLE, so the view keeps its layout space.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Restores the theme saved by the tab clicks, defaulting to 2 (topic). For a stored value
     * outside 1 to 3 the topic tab is shown selected while roomTheme keeps the stored number.
     */
    private void initRoomTheme() {
        roomTheme = AppSettings.getInt("room_theme", 2);
        switch (roomTheme) {
            case 1:
                musicLiveTab.setSelected(true);
                topicTab.setSelected(false);
                gameTab.setSelected(false);
                break;
            case 2:
                musicLiveTab.setSelected(false);
                topicTab.setSelected(true);
                gameTab.setSelected(false);
                break;
            case 3:
                musicLiveTab.setSelected(false);
                topicTab.setSelected(false);
                gameTab.setSelected(true);
                break;
            default:
                musicLiveTab.setSelected(false);
                topicTab.setSelected(true);
                gameTab.setSelected(false);
                break;
        }
    }

    /**
     * Loads through Glide bound to this activity; when the drawable is ready it becomes the image
     * of bgImageView, in front of the background resource that initView set.
     */
    private void loadBackgroundImage(String bgUrl) {
        Glide.with(this).load(bgUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showDrawable((Drawable) resource, transition);
                    }

                    private void showDrawable(Drawable drawable, Transition transition) {
                        if (bgImageView != null)
                            bgImageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * Runs at the end of initView; 10 is also the field's initial value.
     */
    private void resetSeatType() {
        seatType = 10;
    }

    /**
     * Multi-window mode on API 24 and later is refused with a toast before anything else changes.
     * Otherwise the upload guide is hidden and the cover screen is started with the live-cover
     * type; onCoverChanged handles paths posted on notification_live_cover_change.
     */
    private void onCoverPickClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && isInMultiWindowMode()) {
            ToastUtils2.showToastByResId(R.string.not_support_multiscreen);
            return;
        }
        guideUploadImage.setVisibility(View.GONE);
        guideUploadText.setVisibility(View.GONE);
        OnlineChangeCoverActivityNew.start(this, "changeCoverPhotoType_live_cover");
    }

    private void setSeatDisplayType(int newType) {
        seatDisplayType = newType;
    }

    /**
     * Only the seat display entry is handled; other positions do nothing. The dialog receives the
     * current type and writes the choice back through setSeatDisplayType.
     */
    private void handleRoomSettingItem(int pos) {
        if (pos == RoomSettingItemType.TYPE_SEAT_DISPLAY.type)
            RoomSeatDisplayDialog.showDialog(this, seatDisplayType, this::setSeatDisplayType);
    }

    /**
     * Sends every collected choice in one request: theme as a string, the notify flag from the
     * checkbox, the server share code, seat display and seat type, and the background id, or 0
     * when none is selected.
     */
    private void createRoom(String roomName, String coverUrlStr) {
        // Converts the share item type into the server code, e.g. shareType 2 (Instagram item)
        // becomes 4.
        int shardType = getShareTypeCode();
        creating = true;
        setLoadingVisible(true);
        Observable<LantaRenBean> observable = ApiManager.getMainApi().createLantaRen(
                announcement,
                roomName,
                roomTheme + "",
                coverUrlStr,
                notifyCheckBox.isChecked(),
                shardType,
                seatDisplayType,
                seatType,
                selectedBackground==null?0:selectedBackground.getId());
        // Start time for the duration that is reported when creation fails.
        long start = System.currentTimeMillis();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LantaRenBean>() {
                    @Override
                    protected void onDone(LantaRenBean lantaRenBean) {
                        // The loader is hidden first, even if the screen is already finishing.
                        setLoadingVisible(false);
                        if (isFinishing()) return;
                        LogUtil.info("live_tag", "创建房间成功");
                        // The room screen takes a list of room ids; this one holds only the new
                        // room.
                        ArrayList roomIds = new ArrayList();
                        roomIds.add(lantaRenBean.getRoomId());
                        EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
                        otherParams.setVisitSource("Create_Room");
                        otherParams.seatType = seatType;
                        SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
                        // Passes shareType, the item type rather than the server code, together
                        // with Create_Room as the visit source and the seat type in otherParams.
                        LantaRenActivity.startRoom(CreateRoomActivity.this, roomIds, true, shareType, false,
                                0, 0, otherParams);
                        // Unregisters from WeakRefStack with true before closing; onDestroy later
                        // removes the same reference with false.
                        WeakRefStack.getInstance().remove(selfRef, true);
                        finish();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        setLoadingVisible(false);
                        LogUtil.info("live_tag", "创建房间失败 msg:" + e.getMessage());
                        long end = System.currentTimeMillis();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("error_msg", ObjectUtils.isNotNull(e) ? e.getDesc() : "");
                        params.put("origin_error_code", ObjectUtils.isNotNull(e) ? e.getHttpCode() + "" : "");
                        params.put("origin_error_msg", ObjectUtils.isNotNull(e) ? e.getOriginDesc() : "");
                        params.put("request_url", ObjectUtils.isNotNull(e) ? e.getRequestUrl() : "");
                        LiveEventTracker.getInstance().trackRequest("room_create_fail", end - start, ObjectUtils.isNotNull(e) ? e.getCode() : 0, params);
                        ToastUtils2.showErrorToast(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (disposables != null) disposables.add(d);
                    }
                });
    }

    /**
     * Maps the share item type to the server code: 0 to 1, 1 to 3, 2 to 4, 3 to 5, 4 to 6, and
     * anything else, including -1, to 0. applyRoomInfo applies the reverse mapping, so a prefilled
     * choice round-trips unchanged.
     */
    private int getShareTypeCode() {

        switch (shareType){
            case 0: //FACEBOOK
                return 1;
            case 1: //WHATSAPP
                return 3;
            case 2: //INSTAGRAM
                return 4;
            case 3:
                return 5;
            case 4: //COPY_LINK
                return 6;
            default:
                return 0;
        }
    }


    //获取背景列表
    private void loadBackgroundList() {
        // Skips the request while a recorded subscription is still live, so repeated taps on the
        // background button do not start requests in parallel.
        if (ObjectUtils.isNull(backgroundDisposable) || backgroundDisposable.isDisposed()) {

            Observable<BaseBean<List<LiveRoomBackgroundBean>>> observable2 = ApiManager.getMainApi().getRoomBackgroundList();

            observable2.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseBean<List<LiveRoomBackgroundBean>>>() {
                        @Override
                        protected void onDone(BaseBean<List<LiveRoomBackgroundBean>> result) {
                            // The old list is cleared first, so an empty or null response leaves
                            // backgrounds empty and the picker unavailable until the next load.
                            List<LiveRoomBackgroundBean> beanList = result.getData();

                            backgrounds.clear();

                            if (ObjectUtils.isNotEmptyList(beanList)) {
                                boolean findSelect = false;
                                String originUrl = "";
                                String defaultUrl = "";
                                // First pass: the first entry with isActive 1 becomes the selected
                                // background, is marked selected, and its image is loaded and
                                // remembered.
                                for (int i = 0; i < beanList.size(); i++) {
                                    if (beanList.get(i).getIsActive() == 1) {
                                        findSelect = true;
                                        selectedBackground = beanList.get(i);
                                        selectedBackground.setSelect(true);
                                        originUrl = beanList.get(i).getImgUrl();
                                        loadBackgroundImage(ItemCache.getInstance().getApiUrl(originUrl));
                                        AppSettings.putString("live_last_create_room_bg", originUrl);
                                        break;
                                    }
                                }
                                // Second pass, run only when no entry is active: the first
                                // isDefault entry is marked selected and active and becomes both
                                // the default and the selected background; its image is loaded
                                // just below.
                                if (!findSelect){//没有选中的背景默认使用默认背景
                                    for (int i = 0; i < beanList.size(); i++) {
                                        if (beanList.get(i).getIsDefault() == 1) {
                                            defaultUrl = beanList.get(i).getImgUrl();
                                            defaultBackground = beanList.get(i);
                                            defaultBackground.setSelect(true);
                                            defaultBackground.setIsActive(1);
                                            selectedBackground = defaultBackground;
                                            break;
                                        }
                                    }
                                }
                                // Also reached when neither pass matched, in which case an empty
                                // URL is loaded and saved.
                                if (TextUtils.isEmpty(originUrl)) {
                                    loadBackgroundImage(ItemCache.getInstance().getApiUrl(defaultUrl));
                                    AppSettings.putString("live_last_create_room_bg", defaultUrl);
                                    originUrl = defaultUrl;
                                }
                                //当前选中的不是第一个背景图时显示背景层
                                if (ObjectUtils.isNotEmpty(originUrl)) {
                                    // Only the URL of entry 0 is compared. Example: with entries
                                    // A, B and C, an active or default A hides both overlay views,
                                    // while B or C shows them.
                                    if (originUrl.equals(beanList.get(0).getImgUrl())) {
                                        halfBgView.setVisibility(View.GONE);
                                        bgView.setVisibility(View.GONE);
                                    } else {
                                        halfBgView.setVisibility(View.VISIBLE);
                                        bgView.setVisibility(View.VISIBLE);
                                    }
                                } else {//url为空时隐藏背景层
                                    halfBgView.setVisibility(View.GONE);
                                    bgView.setVisibility(View.GONE);
                                }

                                // Kept for the picker dialog and for the isActive scan in
                                // onBackgroundSelected.
                                backgrounds.addAll(beanList);
                            }

                        }

                        @Override
                        protected void onException(ResultException e) {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            if (disposables != null) disposables.add(d);
                            backgroundDisposable = d;
                        }
                    });

        }
    }

    /**
     * Asks the server for the user's existing room data to prefill the form. A room in the result
     * goes through applyRoomInfo, and a positive giftDisplayType becomes the seat display type; a
     * missing room or an error falls back to the owner's icon as cover.
     */
    private void checkRoomCreate() {
        Observable<UserRoomInfoEntity> observable = ApiManager.getMainApi().roomCreateCheck();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UserRoomInfoEntity>() {
                    @Override
                    protected void onDone(UserRoomInfoEntity result) {
                        if (isFinishing()) return;

                        LantaRenBean.LantaRen lantaRenBean = result.getLantaRen();

                        applyRoomInfo(lantaRenBean);

                        if (ObjectUtils.isNotNull(lantaRenBean)) {
                            int giftDisplayType = lantaRenBean.getGiftDisplayType();
                            //服务端字段
                            if (giftDisplayType > 0) setSeatDisplayType(giftDisplayType);
                        }

                    }

                    @Override
                    protected void onException(ResultException e) {
                        LogUtil.info("live_tag", "获取房间信息失败..." + e.getMessage());
                        loadOwnerCover();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (disposables != null) disposables.add(d);
                    }
                });

    }

    private void registerLiveEvents() {
        // Both observers are tied to this activity's lifecycle through LiveEventBus observe: a
        // cover path starts the upload and the preview, and a name replaces lordeRioName.
        LiveEventBus.get("notification_live_cover_change", String.class).observe(this, this::onCoverChanged);
        LiveEventBus.get("event_modify_fans_club_info_success", String.class).observe(this, this::setLordeRioName);
    }

    /**
     * Builds the four share choices with types 0, 1, 2 and 4, all unchosen; this type is what
     * onShareItemClicked and applyRoomInfo compare. It runs in initView before checkRoomCreate is
     * started, so a prefill can mark an item.
     */
    private void initShareItems() {
        if (ObjectUtils.isEmptyList(shareItems)) shareItems = new ArrayList();
        shareItems.add(new CreateRoomShareBean(getResources().getString(R.string.Live_host_end_share_facebook), R.drawable.icon_facebook_share, false,0));
        shareItems.add(new CreateRoomShareBean(getResources().getString(R.string.Live_host_end_share_whatsapp), R.drawable.icon_whatsapp_share, false,1));
        shareItems.add(new CreateRoomShareBean(getResources().getString(R.string.Live_host_end_share_instagram), R.drawable.icon_instagram_share, false,2));
        shareItems.add(new CreateRoomShareBean(getResources().getString(R.string.Live_host_end_share_copylink), R.drawable.icon_copylink_share, false,4));

        shareList.addItemDecoration(new EdgeSpacingDecoration(0, 20));
        shareAdapter = new CreateRoomShareAdapter(R.layout.item_live_share_bottom, shareItems);
        shareAdapter.setOnItemClickListener(this::onShareItemClicked);
        shareList.setAdapter(shareAdapter);
    }

    /**
     * Merges server room data into the form without overriding earlier values: cover, name field,
     * share choice and announcement are filled only while still empty or unset, while a non-empty
     * name from the server always replaces lordeRioName. A null room falls back to loadOwnerCover.
     */
    private void applyRoomInfo(LantaRenBean.LantaRen lantaRenBean) {
        if (ObjectUtils.isNotNull(lantaRenBean)) {
            String roomName = lantaRenBean.getRoomName();

            // Cover priority is the room picture first, then the current user's icon, displayed
            // with the _200_200. suffix appended.
            if (ObjectUtils.isEmpty(coverUrl)) {
                coverUrl = lantaRenBean.getThemePictureUrl();
                if (ObjectUtils.isEmpty(coverUrl)) {
                    RoomOnlineUserBean.UserBean owner = LiveUserInfoManager.getCurrentUser();
                    if (owner != null) coverUrl = owner.getIconMagicUrl();
                }
                if (ObjectUtils.isNotEmpty(coverUrl))
                    loadCoverImage(ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSuffix(coverUrl, "_200_200.")), false);
            }

            // The server name is used only when the user has not typed anything yet; setText also
            // triggers the watcher, which updates roomTitle.
            if (ObjectUtils.isEmpty(roomNameEdit.getText().toString()) && ObjectUtils.isNotEmpty(roomName)) {
                roomNameEdit.setText(roomName);
            }

            if (shareType == -1) {
                shareType = lantaRenBean.getShardType() - 1;

                // Reverse of getShareTypeCode: server codes 1, 3, 4, 5 and 6 give types 0, 1, 2, 3
                // and 4, and any other code leaves no choice. Example: code 3 selects the WhatsApp
                // item (type 1).
                switch (lantaRenBean.getShardType()){
                    case 1:
                        shareType = 0;
                        break;
                    case 3:
                        shareType = 1;
                        break;
                    case 4:
                        shareType = 2;
                        break;
                    case 5:
                        shareType = 3;
                        break;
                    case 6:
                        shareType = 4;
                        break;
                    default:
                        shareType = -1;
                        break;
                }

                // Marks only the item whose type matches; for type 3 no item matches, so none is
                // shown chosen although shareType is 3.
                if (ObjectUtils.isNotEmptyList(shareItems) && shareType >= 0) {
                    for (int i = 0; i < shareItems.size(); i++) {
                        ((CreateRoomShareBean) shareItems.get(i)).setChoose(shareType == ((CreateRoomShareBean) shareItems.get(i)).getType());
                    }
                    if (ObjectUtils.isNotNull(shareAdapter)) shareAdapter.notifyDataSetChanged();
                }

            }

            if (ObjectUtils.isEmpty(announcement)) announcement = lantaRenBean.getAnnouncement();

            String fcName = lantaRenBean.getLordeRioName();
            if (ObjectUtils.isNotEmpty(fcName)) lordeRioName = fcName;
        } else loadOwnerCover();
    }

    /**
     * Starts the upload and shows the local file at once, so the preview appears before the server
     * URL is known.
     */
    private void onCoverChanged(String event) {
        String filePath = event;
        uploadCover(filePath);
        loadCoverImage(filePath, true);
    }

    /**
     * Keeps the screen on while this form is open. initView runs before loadBackgroundList because
     * the list callback uses the overlay views that initView looks up, and the page ids used by
     * onUpdate are set right after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        pageId = 11008;
        pageType = 1;
        WeakRefStack.getInstance().add(selfRef);
        loadBackgroundList();
    }

    /**
     * Uploads the picked file as a multipart part named file, together with the session id. On
     * success coverUrl becomes the returned icon URL; on an empty response or an error a toast is
     * shown and coverUrl keeps its old value. The local file is deleted after the result whenever
     * the activity is still alive.
     */
    public void uploadCover(String filePath) {

        // A null path does nothing: no loader is shown and uploading stays unchanged.
        if (filePath == null) return;

        setLoadingVisible(true);

        File file = new File(filePath);
        uploading = true;
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ApiManager.getMainApi().
                uploadRoomCoverPic(UserSessionManager.getInstance().getSessionId(), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveUploadImg>>() {
                    @Override
                    protected void onDone(BaseResponse<LiveUploadImg> liveUploadImgBaseResponse) {
                        if (isDestroyed() || isFinishing()) return;
                        setLoadingVisible(false);
                        // A null response or null data counts as a failure and is handled like a
                        // network error.
                        LiveUploadImg result = liveUploadImgBaseResponse == null ? null : liveUploadImgBaseResponse.data;
                        if (result == null) {
                            uploading = false;
                            FileUtils.delete(filePath);
                            ToastUtils2.showToast(getResources().getString(R.string.prompt_network_error));
                            return;
                        }
                        coverUrl = result.getIconImageUrl();
                        uploading = false;
                        FileUtils.delete(filePath);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        uploading = false;
                        if (isDestroyed() || isFinishing()) return;
                        setLoadingVisible(false);
                        FileUtils.delete(filePath);
                        // Uses the network-error text when the exception has no description.
                        ToastUtils2.showToast(e.getDesc() == null ? getResources().getString(R.string.prompt_network_error) : e.getDesc());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (disposables != null) disposables.add(d);
                    }
                });
    }

    /**
     * Looks up and wires the views, then starts the prefill. The owner's nickname is cut to six
     * characters for lordeRioName, e.g. abcdefghij becomes abcdef. A saved background URL is shown
     * right away, so the screen does not wait for the list request.
     */
    public void initView() {

        RoomOnlineUserBean.UserBean owner = LiveUserInfoManager.getCurrentUser();
        if (owner != null) {
            String nickName = owner.getNickName();
            if (ObjectUtils.isNotEmpty(nickName) && nickName.length() > 6)
                nickName = nickName.substring(0, 6);
            lordeRioName = nickName;
        }

        roomTitle = getResources().getString(R.string.Live_host_create_title);

        rootLayout = findViewById(R.id.rootView);
        bgImageView = findViewById(R.id.image_bg);
        // This resource stays behind any drawable that loadBackgroundImage later sets; which
        // resource is used depends on LiveRoomState.isLiveAreaEnabled.
        bgImageView.setBackgroundResource(LiveRoomState.isLiveAreaEnabled()?R.drawable.bg_live_room2:R.drawable.bg_live_room);
        halfBgView = findViewById(R.id.view_half_bg);
        bgView = findViewById(R.id.view_bg);

        roomSettingView = findViewById(R.id.room_setting);

        musicLiveTab = findViewById(R.id.tv_music_live);
        topicTab = findViewById(R.id.tv_topic_discussion);
        gameTab = findViewById(R.id.tv_game_party);

        TextView boardText = findViewById(R.id.tv_board);
        ImageView boardImage = findViewById(R.id.image_board);
        TextView createText = findViewById(R.id.tv_create);
        notifyCheckBox = findViewById(R.id.cb_notification);
        guideBoardText = findViewById(R.id.tv_guide_board);
        guideBoardImage = findViewById(R.id.iv_guide_board);
        guideUploadText = findViewById(R.id.tv_guide_upload);
        guideUploadImage = findViewById(R.id.iv_guide_upload);
        View notifyText = findViewById(R.id.fake_cb);
        ImageView moreImage = findViewById(R.id.iv_more);
        ImageView createThemeImage = findViewById(R.id.iv_create_bg);
        guideCreateBgText = findViewById(R.id.tv_guide_create_bg);
        guideCreateBgImage = findViewById(R.id.iv_guide_create_bg);

        guideCreateBgText.setOnClickListener(this);
        musicLiveTab.setOnClickListener(this);
        topicTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);
        boardText.setOnClickListener(this);
        createText.setOnClickListener(this);
        guideBoardText.setOnClickListener(this);
        guideUploadText.setOnClickListener(this);
        notifyText.setOnClickListener(this);
        roomSettingView.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        createThemeImage.setOnClickListener(this);
        boardImage.setOnClickListener(this);

        shareList = findViewById(R.id.rv_share);
        initShareItems();
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        findViewById(R.id.iv_fold).setOnClickListener(this::onFoldClicked);
        roomCoverView = findViewById(R.id.iv_room_cover);
        roomCoverView.setOnClickListener(this::onRoomCoverClicked);
        roomNameEdit = findViewById(R.id.et_room_name);

        String lastCreateRoomBg = AppSettings.getString("live_last_create_room_bg", "");

        if (ObjectUtils.isNotEmpty(lastCreateRoomBg)) {
            loadBackgroundImage(ItemCache.getInstance().getApiUrl(lastCreateRoomBg));
        }

        roomNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input restores the default title, so an emptied field still leaves
                // roomTitle set.
                if (ObjectUtils.isEmpty(roomNameEdit.getText().toString())) {
                    roomTitle = getResources().getString(R.string.Live_host_create_title);
                } else {
                    roomTitle = roomNameEdit.getText().toString();
                }
            }
        });

        // Set the maximum length and HintText of the number of characters
        MaxLengthInputFilter maxLengthFilter = new MaxLengthInputFilter(60, R.string.Live_create_room_length_tip);

        // Caps the name at 60 with the given tip string; setFilters replaces any filters declared
        // in the layout.
        roomNameEdit.setFilters(new InputFilter[]{maxLengthFilter});

        // Events are registered before the room check is started.
        registerLiveEvents();
        checkRoomCreate();
        // Theme and seat type are set after the room check starts; its response arrives later on
        // the main thread and does not change either of them.
        initRoomTheme();
        resetSeatType();

    }


    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(pageId,pageType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create_bg:
                // Only the text view is checked, but both guide views are hidden.
                if (guideCreateBgText != null) {
                    guideCreateBgImage.setVisibility(View.INVISIBLE);
                    guideCreateBgText.setVisibility(View.INVISIBLE);
                }
                // Opens the picker only once the list has loaded; otherwise it requests the list,
                // and the user must tap again to see it.
                if (ObjectUtils.isNotEmptyList(backgrounds)) {
                    RoomBackgroundDialog.showRoomBackgroundDialog(this, this::onBackgroundSelected, backgrounds);
                } else {
                    loadBackgroundList();
                }
                break;
            case R.id.tv_guide_create_bg:
                if (guideCreateBgText != null) {
                    guideCreateBgImage.setVisibility(View.INVISIBLE);
                    guideCreateBgText.setVisibility(View.INVISIBLE);
                }
                break;
            // Each theme tab selects itself, deselects the other two and saves its code, so
            // initRoomTheme restores it on the next visit.
            case R.id.tv_music_live:
                musicLiveTab.setSelected(true);
                topicTab.setSelected(false);
                gameTab.setSelected(false);
                roomTheme = 1;
                AppSettings.putInt("room_theme", 1);
                break;
            case R.id.tv_topic_discussion:
                musicLiveTab.setSelected(false);
                topicTab.setSelected(true);
                gameTab.setSelected(false);
                roomTheme = 2;
                AppSettings.putInt("room_theme", 2);
                break;
            case R.id.tv_game_party:
                musicLiveTab.setSelected(false);
                topicTab.setSelected(false);
                gameTab.setSelected(true);
                roomTheme = 3;
                AppSettings.putInt("room_theme", 3);
                break;
            case R.id.image_board:
            case R.id.tv_board:
                guideBoardImage.setVisibility(View.GONE);
                guideBoardText.setVisibility(View.GONE);
                // The keyboard is hidden before the announcement dialog opens.
                hideKeyboard();
                // The dialog is built once, with the announcement current at that moment; confirm
                // stores the new text, and cancel leaves the old one.
                if (inputDialog == null)
                    inputDialog = new LiveInputDialog(this, new LiveInputDialog.InputCallback() {
                        @Override
                        public void onConfirm(String text) {
                            announcement = text;
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, announcement);
                if (!inputDialog.isShowing()) inputDialog.show();
                break;
            case R.id.tv_create:
                LiveEventTracker.getInstance().trackButtonClick(21019);
                onCreateClicked();
                break;
            case R.id.tv_guide_upload:
                guideUploadImage.setVisibility(View.GONE);
                guideUploadText.setVisibility(View.GONE);
                break;
            case R.id.tv_guide_board:
                guideBoardImage.setVisibility(View.GONE);
                guideBoardText.setVisibility(View.GONE);
                break;
            case R.id.fake_cb:
                // The visible label forwards to the real checkbox. performClick toggles it first,
                // so the tracking event fires only when this click turned notifications on.
                notifyCheckBox.performClick();
                if (notifyCheckBox.isChecked()) {
                    LiveEventTracker.getInstance().trackButtonClick(21020);
                }
                break;
            case R.id.iv_more:
                showLordeRioMoreDialog();
                break;
            case R.id.room_setting: {
                // Opens the room settings; a chosen position comes back through
                // onRoomSettingSelected.
                showRoomSettingDialog();
                break;
            }

        }
    }


    @Override
    public void onDestroy() {
        // Removes the WeakRefStack entry with false here, whereas a successful create removes it
        // with true before finish.
        WeakRefStack.getInstance().remove(selfRef, false);
        super.onDestroy();
    }

    /**
     * Hides the keyboard for the room name field's window when the input method is active; any
     * exception is logged and not rethrown.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager manager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive())
                manager.hideSoftInputFromWindow(roomNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
            LogUtil.error("live_tag", e.getMessage());
        }
    }
}
