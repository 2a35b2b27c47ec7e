/*
 * Lets the user edit a live room's title, theme, cover image, seat display type and room lock with
 * passcode, then sends them to the server and closes. onCreate calls initView, which finds the
 * views, attaches listeners, subscribes to bus events, fills fields from the global LiveRoomState
 * room and restores the saved theme. onResume then fetches the setting info that drives the lock
 * section. A new cover arrives as a local file path over LiveEventBus and is uploaded; the server
 * URL replaces coverUrl, and uploadingCover blocks submitting until the upload ends. The lock flag
 * and passcode live in the shared settingInfo object: lock clicks and the passcode dialog change
 * it, and saveRoom reads it.
 */
package com.obrerel.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Group;

import app.lorderio.LordeRioMoreDialog;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.BecomeNobleDialog;
import com.obrerel.ui.live.dialog.PasscodeDialog;
import com.obrerel.ui.live.dialog.RoomSeatDisplayDialog;
import com.obrerel.ui.live.dialog.RoomSettingDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.LiveSettingInfoBean;
import com.obrerel.ui.live.model.RoomSeatDisplay;
import com.obrerel.ui.live.model.RoomSettingItemType;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveUploadImg;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.util.LiveLogUtil;
import com.obrerel.ui.live.util.MaxLengthInputFilter;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("NonConstantResourceId")
public class LiveRoomSettingActivity extends BaseActivity implements View.OnClickListener, Updatable  {

    /**
     * -1 means no theme chosen, and submitRoom refuses to send while it holds.
     * restoreThemeSelection overwrites it during initView with the stored "room_theme" value,
     * which defaults to 2.
     */
    private int themeType = -1;// 1 music live, 2 topic discussion, 3 game party

    private View roomSettingView;
    private TextView tvMusicLive;
    private TextView tvTopicDiscussion;
    private TextView tvGameParty;
    private ImageView bgImage;
    private EditText roomNameEdit;
    /**
     * Kept in sync with the room name field by the TextWatcher in initView. When the field is
     * empty it holds the default title resource instead.
     */
    private String roomTitle;
    private TextView themeLabel;
    /**
     * Built in the constructor so that onDestroy can hand the same reference to
     * WeakRefStack.remove.
     */
    WeakReference activityRef;
    /**
     * Cover path sent by saveRoom. It comes from the room's theme picture, the current user's
     * icon, or the URL returned by uploadCover, in that order of precedence.
     */
    private String coverUrl;
    private View loadingView;
    private ViewStub loadingStub;
    /**
     * True from the start of uploadCover until its callback resets it. While it is set, submitRoom
     * returns without showing any message.
     */
    private boolean uploadingCover;

    private Group lockGroup;
    private FrameLayout lockLayout;
    private TextView passcodeText;
    private ToggleButton lockToggle;
    private View scrollView;
    private ImageView coverImage;
    /**
     * Starts at the B_start type. loadRoomInfo overwrites it with the room's positive
     * giftDisplayType, and the seat display dialog overwrites it through setSeatDisplay.
     */
    private int seatDisplayType = RoomSeatDisplay.B_start.type;//房间座位展示方式
    /**
     * Null until fetchSettingInfo succeeds. While it is null, the lock section is hidden and
     * saveRoom sends lock status 0 with an empty passcode.
     */
    private LiveSettingInfoBean settingInfo;
    /**
     * Starts as the first six characters of the user's nickname. It is replaced by the room's
     * value or by the fans-club bus event, and is passed to the dialog in showLordeRioDialog.
     */
    private String lordeRioName;
    private LordeRioMoreDialog lordeRioDialog;

    /**
     * One callback shared by both passcode dialog launches in onClick, so either path ends in
     * onPasscodeSet.
     */
    private PasscodeDialog.PasscodeListener passcodeCallback = s -> onPasscodeSet(s);

    public LiveRoomSettingActivity() {
        activityRef = new WeakReference<>(this);
    }

    /**
     * 加载上次创建房间的背景图
     */
    private void loadCover(String apiUrl) {
        // A SimpleTarget is used so the drawable is placed into bgImage by hand. The null check
        // covers a callback that arrives before the view is found.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (getCoverImageView() != null) {
                    getCoverImageView().setImageDrawable(resource);
                }
            }
        };
        // Glide.with(this) ties the request to this activity's lifecycle.
        Glide.with(this)
                .load(apiUrl)
                .into(target);
    }

    private void openCoverPicker() {
        // isInMultiWindowMode exists only from API 24, hence the version guard before calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            ToastUtils2.showToastByResId(R.string.not_support_multiscreen);
        } else {
            // This class has no activity-result handler. A chosen cover reaches it only through
            // the notification_live_cover_change event observed in observeEvents.
            OnlineChangeCoverActivityNew.start(this, "changeCoverPhotoType_live_cover");
        }
    }

    /**
     * Package-private accessors and setters used by the anonymous observers and the TextWatcher
     * below to reach the activity's fields.
     */
    ImageView getCoverImageView() {
        return bgImage;
    }

    LiveSettingInfoBean getSettingInfo() {
        return settingInfo;
    }

    EditText getRoomNameEdit() {
        return roomNameEdit;
    }

    void setCoverUrl(String url) {
        coverUrl = url;
    }

    void setSettingInfo(LiveSettingInfoBean liveSettingInfoBean) {
        settingInfo = liveSettingInfoBean;
    }

    void setRoomTitle(String title) {
        roomTitle = title;
    }

    void setUploading(boolean uploading) {
        uploadingCover = uploading;
    }

    /**
     * These values match themeType and the "room_theme" preference written in onClick.
     */
    public interface ThemeID {
        int MUSIC = 1;
        int TALK = 2;
        int GAME = 3;
    }

    /**
     * Acts only when the item picked in RoomSettingDialog is TYPE_SEAT_DISPLAY. It then opens the
     * seat dialog preselected with the current seatDisplayType; any other item type is ignored.
     */
    private void onThemeSelected(int type) {
        if (type == RoomSettingItemType.TYPE_SEAT_DISPLAY.type) {
            RoomSeatDisplayDialog.showDialog(this, seatDisplayType, type1 -> setSeatDisplay(type1));
        }
    }

    public static void start(Context mContext){
        // Returns silently for an invalid context, so callers get no error.
        if (ImageLoader.isContextInvalid(mContext)){
            return;
        }
        Intent intent = new Intent(mContext, LiveRoomSettingActivity.class);
        mContext.startActivity(intent);
    }

    // ========== 数据加载 ==========

    private void fetchSettingInfo(){
        // Runs on every onResume, so the setting info is requested again each time the activity
        // comes back to the front.
        ApiManager.getInstance()
                .getLiveSettingInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveSettingInfoBean>>() {
                    @Override
                    protected void onDone(BaseResponse<LiveSettingInfoBean> response) {
                        if (response!=null&&response.isSuccess()&&response.getData()!=null){
                            // If settingInfo already exists and the new data has the same lock
                            // privilege flag, the method returns here. That keeps the lock status
                            // and passcode the user changed locally, and it also skips
                            // refreshLockUi. The data is replaced only on first load or when the
                            // privilege flag flips.
                            if(getSettingInfo() != null && response.getData() != null && getSettingInfo().getHasRoomLockPrivilege()==response.getData().getHasRoomLockPrivilege()){
                                return;
                            }
                            setSettingInfo(response.getData());
                        }

                        // 已经进入直播间后，只展示房间信息，不在设置页修改锁状态
                        if (!LiveRoomState.getInstance().isInRoom()) {
                            LiveRoomSettingActivity.this.refreshLockUi();
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // On failure the lock UI is redrawn from whatever settingInfo holds. If
                        // the first fetch fails, that hides the lock group.
                        LiveRoomSettingActivity.this.refreshLockUi();
                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                        // disposables comes from BaseActivity. Adding the subscription there lets
                        // the base class manage its lifetime.
                        if (disposables!=null){
                            disposables.add(s);
                        }
                    }
                });

    }

    private void loadRoomInfo() {
        // Reads the current room from the global LiveRoomState. A null room falls through to
        // loadDefaultCover inside applyRoomInfo.
        LantaRenBean.LantaRen room = LiveRoomState.getInstance().getRoom();
        applyRoomInfo(room);

        // 获取当前座位布局类型
        if (ObjectUtils.isNotNull(room)) {
            int giftDisplayType = room.getGiftDisplayType();
            // Zero or a negative value keeps the B_start default.
            if (giftDisplayType > 0) {
                seatDisplayType = giftDisplayType;
            }
        }
    }

    // ========== 事件监听 ==========

    private void observeEvents() {
        // The payload is a local file path. onCoverChanged both uploads it and previews it.
        LiveEventBus.get("notification_live_cover_change", String.class)
                .observe(this, apiUrl -> onCoverChanged(apiUrl));

        // Updates the fans-club name that showLordeRioDialog passes on.
        LiveEventBus.get("event_modify_fans_club_info_success", String.class)
                .observe(this, name -> onLordeRioNameChanged(name));
    }

    // ========== 房间数据 ==========

    private void applyRoomInfo(LantaRenBean.LantaRen room) {
        if (ObjectUtils.isNotNull(room)) {
            String roomName = room.getRoomName();

            // Runs only when no cover is set yet, so a path already taken from an upload is never
            // replaced. The room's theme picture is tried first, then the current user's icon.
            if (ObjectUtils.isEmpty(coverUrl)) {
                coverUrl = room.getThemePictureUrl();
                if (ObjectUtils.isEmpty(coverUrl)) {
                    RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();
                    if (currentUser != null) {
                        coverUrl = currentUser.getIconMagicUrl();
                    }
                }
                if (ObjectUtils.isNotEmpty(coverUrl)) {
                    // Only the loaded image gets the "_200_200." size suffix before ItemCache
                    // resolves it to a full URL. coverUrl itself keeps the bare path that saveRoom
                    // sends.
                    String bossBgUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSuffix(coverUrl, "_200_200."));
                    loadCoverImage(bossBgUrl, false);
                }
            }

            // Fills the field only when it is empty, so typed text wins. The TextWatcher is
            // attached before this runs, so setText also updates roomTitle.
            if (ObjectUtils.isEmpty(roomNameEdit.getText().toString()) && ObjectUtils.isNotEmpty(roomName)) {
                roomNameEdit.setText(roomName);
            }

            String clubName = room.getLordeRioName();
            if (ObjectUtils.isNotEmpty(clubName)) {
                lordeRioName = clubName;
            }
        } else {
            loadDefaultCover();
        }
    }

    // ========== UI 操作 ==========

    private void setSeatDisplay(int i) {
        seatDisplayType = i;
    }

    /**
     * s is a local file. The upload and the preview from the file start together, and the preview
     * does not wait for the server.
     */
    private void onCoverChanged(String s) {
        uploadCover(s);
        loadCoverImage(s, true);
    }

    private void onLordeRioNameChanged(String s) {
        lordeRioName = s;
    }

    private void onFoldClick(View v) {
        finish();
    }

    private void onCoverClick(View v) {
        openCoverPicker();
    }

    /**
     * Runs on every checked change, including the programmatic setChecked calls in refreshLockUi
     * and onClick. It only swaps the background.
     */
    private void onLockChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            lockToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_toggle_checked));
        } else {
            lockToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_toggle_normal));
        }
    }

    /**
     * Confirming a passcode always turns the lock on. The value is stored in settingInfo only when
     * it exists, but the text view shows it either way.
     */
    private void onPasscodeSet(String passcode) {
        lockToggle.setChecked(true);
        if (settingInfo != null) {
            settingInfo.setLockStatus(1);
            settingInfo.setRoomPassword(passcode);
        }
        passcodeText.setText(passcode);
        ToastUtils2.showToastByResId(R.string.live_room_setting_lock_on_tips);
    }

    /**
     * Receives the item type chosen in RoomSettingDialog and hands it to onThemeSelected.
     */
    private void onSeatDisplayChanged(int type) {
        onThemeSelected(type);
    }

    /**
     * A local file from the picker goes through displayImage with this activity; a remote URL goes
     * through setImage. Both fall back to the default live image.
     */
    private void loadCoverImage(String bossBgUrl, boolean isLocalFile) {
        if (!isLocalFile) {
            ImageLoader.setImage(coverImage, bossBgUrl, R.drawable.icon_live_default_img);
        } else {
            ImageLoader.displayImage(this, coverImage, bossBgUrl, R.drawable.icon_live_default_img, true);
        }
    }

    private void showLordeRioDialog() {
        // One dialog instance is reused, but its arguments are rebuilt on each show so it always
        // gets the current name.
        if (lordeRioDialog == null) {
            lordeRioDialog = LordeRioMoreDialog.newInstance();
        }
        Bundle args = new Bundle();
        args.putString("FANS_CLUB_NAME", lordeRioName);
        lordeRioDialog.setArguments(args);
        lordeRioDialog.showDialog(getSupportFragmentManager());
    }

    private void showSeatDisplayDialog() {
        RoomSettingDialog.showRoomSetting(this, value -> onSeatDisplayChanged(value));
    }

    /**
     * Checks run in order: network, title, theme, then upload in progress. The first three show a
     * toast; the last one returns without one.
     */
    private void submitRoom() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils2.showToast(getString(R.string.Live_room_host_network_notworking));
            return;
        }
        if (ObjectUtils.isEmpty(roomTitle)) {
            ToastUtils2.showToast(getResources().getString(R.string.Live_The_room_title_can_not_be_empty));
            return;
        }
        if (themeType == -1) {
            ToastUtils2.showToast(getResources().getString(R.string.Live_host_create_themeask));
            return;
        }
        if (uploadingCover) {
            return;
        }

        saveRoom(roomTitle, coverUrl);
    }

    private void saveRoom(String title, String coverUrl) {
        showLoading(true);
        // Both values are captured here so that onDone applies the same lock status that was sent,
        // even if settingInfo changes meanwhile.
        final int lockStatus = settingInfo == null ? 0 : settingInfo.getLockStatus();
        final String passcode = settingInfo == null ? "" : settingInfo.getRoomPassword();
        // themeType is sent as a string, for example 2 becomes "2". The room code comes from the
        // global room state.
        ApiManager.getInstance()
                .saveRoomSetting(LiveRoomState.getInstance().getRoomCode(), title, themeType + "", coverUrl, seatDisplayType, lockStatus, passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LantaRenBean>() {
                    @Override
                    protected void onDone(LantaRenBean lantaRenBean) {
                        // 不跳转页面，直接关闭本页
                        LiveRoomSettingActivity.this.showLoading(false);
                        // 更新房间锁状态
                        LiveRoomState.getInstance().setLocked(lockStatus == 1);
                        // Skips finish when the activity is already finishing.
                        if (isFinishing()) return;
                        finish();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        LiveRoomSettingActivity.this.showLoading(false);
                        // A toast appears only when the error carries a description; otherwise the
                        // failure is silent apart from hiding the loader.
                        if (e != null && !TextUtils.isEmpty(e.getDesc())) {
                            ToastUtils2.showToast(e.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                        super.onSubscribe(s);
                        if (disposables!=null){
                            disposables.add(s);
                        }
                    }
                });

    }

    /**
     * Used when there is no room. It tries only the current user's icon and loads the suffixed
     * 200x200 version of it.
     */
    private void loadDefaultCover() {
        if (ObjectUtils.isEmpty(coverUrl)) {
            RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();
            if (currentUser != null) {
                coverUrl = currentUser.getIconMagicUrl();
                if (ObjectUtils.isNotEmpty(coverUrl)) {
                    String bossBgUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSuffix(coverUrl, "_200_200."));
                    loadCoverImage(bossBgUrl, false);
                }
            }
        }
    }

    /**
     * The lock group is visible only when settingInfo exists. The passcode text shows the "not
     * set" string when the stored password is empty.
     */
    private void refreshLockUi() {
        if (settingInfo != null) {
            lockGroup.setVisibility(View.VISIBLE);
            lockToggle.setChecked(settingInfo.getLockStatus() == 1);
            passcodeText.setText(TextUtils.isEmpty(settingInfo.getRoomPassword()) ? getString(R.string.live_room_setting_passcode_not_set) : settingInfo.getRoomPassword());
        } else {
            lockGroup.setVisibility(View.GONE);
            lockToggle.setChecked(false);
            passcodeText.setText(getString(R.string.live_room_setting_passcode_not_set));
        }
    }

    private void showLoading(boolean isShow) {
        if (loadingView == null) {
            // The ViewStub is inflated lazily on first use, and the skin is applied to it only
            // that once. Hiding uses INVISIBLE, so the inflated view keeps its layout space.
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void restoreThemeSelection() {
        // Defaults to 2 when nothing is stored. The default branch highlights the topic option for
        // stored values outside 1 to 3, while themeType keeps the stored number.
        themeType = AppSettings.getInt("room_theme", 2);
        switch (themeType) {
            case 1:
                tvMusicLive.setSelected(true);
                tvTopicDiscussion.setSelected(false);
                tvGameParty.setSelected(false);
                break;
            case 2:
                tvMusicLive.setSelected(false);
                tvTopicDiscussion.setSelected(true);
                tvGameParty.setSelected(false);
                break;
            case 3:
                tvMusicLive.setSelected(false);
                tvTopicDiscussion.setSelected(false);
                tvGameParty.setSelected(true);
                break;
            default:
                tvMusicLive.setSelected(false);
                tvTopicDiscussion.setSelected(true);
                tvGameParty.setSelected(false);
                break;
        }
    }

    //上传选择的封面图片
    public void uploadCover(String path) {
        // A null path is ignored, and no loader is shown.
        if (path == null) {
            return;
        }
        showLoading(true);
        File file = new File(path);
        // Set before the request starts so that submitRoom waits until a callback clears it.
        uploadingCover = true;
        // The file is sent as multipart part "file" under its own name, along with the session id.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiManager.getInstance().uploadRoomCoverPic(UserSessionManager.getInstance().getSessionId(), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveUploadImg>>() {
                    @Override
                    protected void onDone(BaseResponse<LiveUploadImg> response) {
                        // If the activity is destroyed or finishing, the callback returns before
                        // any other step.
                        if (LiveRoomSettingActivity.this.isDestroyed() || LiveRoomSettingActivity.this.isFinishing()) {
                            return;
                        }
                        LiveRoomSettingActivity.this.showLoading(false);
                        LiveUploadImg data = response == null ? null : response.data;
                        if (data == null) {
                            setUploading(false);
                            LiveLogUtil.deleteFile(path);
                            ToastUtils2.showToast(getResources().getString(R.string.prompt_network_error));
                            return;
                        }
                        // The server's URL replaces coverUrl, and the local file is deleted once
                        // it has been uploaded.
                        setCoverUrl(data.getIconImageUrl());
                        setUploading(false);
                        LiveLogUtil.deleteFile(path);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // The flag is reset first, before the liveness check, so it is cleared
                        // even when the activity is going away.
                        setUploading(false);
                        if (LiveRoomSettingActivity.this.isDestroyed() || LiveRoomSettingActivity.this.isFinishing()) {
                            return;
                        }
                        LiveRoomSettingActivity.this.showLoading(false);
                        LiveLogUtil.deleteFile(path);
                        // Uses the server's description when one is present, otherwise the generic
                        // network error text.
                        ToastUtils2.showToast(e.getDesc() == null ? getResources().getString(R.string.prompt_network_error) : e.getDesc());
                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                        super.onSubscribe(s);
                        if (disposables!=null){
                            disposables.add(s);
                        }
                    }
                });
    }

    public void initView() {
        RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();
        if (currentUser != null) {
            String nickName = currentUser.getNickName();
            // Nicknames longer than six characters are cut, for example "abcdefghi" becomes
            // "abcdef". Shorter or empty names are kept as they are.
            lordeRioName = ObjectUtils.isNotEmpty(nickName) && nickName.length() > 6 ? nickName.substring(0, 6) : nickName;
        }
        // Default title used until the user types a name.
        roomTitle = getResources().getString(R.string.Live_host_create_title);
        bgImage = findViewById(R.id.image_bg);
        roomSettingView = findViewById(R.id.room_setting);
        tvMusicLive = findViewById(R.id.tv_music_live);
        tvTopicDiscussion = findViewById(R.id.tv_topic_discussion);
        tvGameParty = findViewById(R.id.tv_game_party);
        themeLabel = findViewById(R.id.tv_theme_label);
        scrollView = findViewById(com.facebook.R.id.scrollView);
        TextView tvCreate = findViewById(R.id.tv_create);
        ImageView ivMore = findViewById(R.id.iv_more);
        tvMusicLive.setOnClickListener(this);
        tvTopicDiscussion.setOnClickListener(this);
        tvGameParty.setOnClickListener(this);
        tvCreate.setOnClickListener(this);

        // Inside the room, the seat setting, theme label and scroll view are hidden. The seat
        // setting also gets no click listener, so it cannot be opened.
        if (LiveRoomState.getInstance().isInRoom()) {
            //已经在直播间内不可修改
            roomSettingView.setVisibility(View.GONE);
            themeLabel.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else {
            roomSettingView.setOnClickListener(this);
        }

        ivMore.setOnClickListener(this);
        loadingStub = findViewById(R.id.loading_progressbar_stub);

        findViewById(R.id.iv_fold).setOnClickListener(v -> onFoldClick(v));

        coverImage = findViewById(R.id.iv_room_cover);
        coverImage.setOnClickListener(v -> onCoverClick(v));

        roomNameEdit = findViewById(R.id.et_room_name);
        // Path of the last created room's background. If it is present, it is resolved through
        // ItemCache and shown in bgImage via loadCover.
        String title = AppSettings.getString("live_last_create_room_bg", "");
        if (ObjectUtils.isNotEmpty(title)) {
            loadCover(ItemCache.getInstance().getApiUrl(title));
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
                // An emptied field falls back to the default title rather than an empty roomTitle.
                if (ObjectUtils.isEmpty(getRoomNameEdit().getText().toString())) {
                    setRoomTitle(getResources().getString(R.string.Live_host_create_title));
                } else {
                    setRoomTitle(getRoomNameEdit().getText().toString());
                }
            }
        });

        // Limits the title to 60 characters and shows the length tip string when input is cut.
        MaxLengthInputFilter mTitleFilter = new MaxLengthInputFilter(60, R.string.Live_create_room_length_tip);

        roomNameEdit.setFilters(new InputFilter[]{mTitleFilter});

        // Room Lock
        lockGroup = (Group) findViewById(R.id.group_room_lock);
        passcodeText = (TextView) findViewById(R.id.tv_passcode);
        lockLayout = (FrameLayout) findViewById(R.id.fl_room_lock);
        lockToggle = (ToggleButton) findViewById(R.id.tb_room_lock);
        passcodeText.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        // The toggle's listener only restyles the button. Lock state changes happen through the
        // fl_room_lock and passcode clicks.
        lockToggle.setOnCheckedChangeListener((buttonView,isChecked)->onLockChecked(buttonView,isChecked));

        // The order matters: events are observed first, then the room info fills the fields
        // (feeding roomTitle through the watcher), then the saved theme sets themeType.
        observeEvents();
        loadRoomInfo();
        restoreThemeSelection();
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The fold and cover views use their own lambdas instead.
        switch (v.getId()) {
            case R.id.iv_more:
                showLordeRioDialog();
                break;
            case R.id.room_setting:
                showSeatDisplayDialog();
                break;
            case R.id.tv_music_live:
                tvMusicLive.setSelected(true);
                tvTopicDiscussion.setSelected(false);
                tvGameParty.setSelected(false);
                // Each theme choice is also written to "room_theme" so that restoreThemeSelection
                // selects it next time.
                themeType = ThemeID.MUSIC;
                AppSettings.putInt("room_theme", ThemeID.MUSIC);
                break;
            case R.id.tv_topic_discussion:
                tvMusicLive.setSelected(false);
                tvTopicDiscussion.setSelected(true);
                tvGameParty.setSelected(false);
                themeType = ThemeID.TALK;
                AppSettings.putInt("room_theme", ThemeID.TALK);
                break;
            case R.id.tv_game_party:
                tvMusicLive.setSelected(false);
                tvTopicDiscussion.setSelected(false);
                tvGameParty.setSelected(true);
                themeType = ThemeID.GAME;
                AppSettings.putInt("room_theme", ThemeID.GAME);
                break;
            case R.id.tv_create:
                // The click is tracked before validation, so blocked submits are counted too.
                LiveEventTracker.getInstance().trackButtonClick(21019);
                submitRoom();
                break;
            case R.id.tv_passcode:
                // With the lock privilege, the passcode dialog opens. Without it,
                // BecomeNobleDialog opens with the lock description and a URL made from
                // appendParams(map) followed by the redirect URL.
                if (settingInfo != null && settingInfo.getHasRoomLockPrivilege()) {
                    PasscodeDialog.newInstance()
                            .setListener(passcodeCallback)
                            .show(getSupportFragmentManager(), "live_set_passcode_dialog_tag");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("evt_source", "popup");
                    BecomeNobleDialog.newInstance(settingInfo == null ? "" : settingInfo.getRoomLockDesc(),
                            settingInfo == null ? "" : LiveWebViewPreloadManager.getInstance().appendParams(map) + settingInfo.getFullScreenRedirectUrl()
                    ).show(getSupportFragmentManager(), "live_become_noble_dialog_tag");
                }
                break;
            case R.id.fl_room_lock:
                // Does nothing until the setting info has loaded.
                if (settingInfo == null) return;
                // Lock on turns it off. Lock off with the privilege and a stored password turns it
                // on. Lock off with the privilege but no password opens the passcode dialog. Lock
                // off without the privilege opens the upsell dialog. These changes stay local
                // until saveRoom sends them.
                if (settingInfo.getLockStatus() == 1) {
                    // 关闭锁定
                    lockToggle.setChecked(false);
                    settingInfo.setLockStatus(0);
                    ToastUtils2.showToastByResId(R.string.live_room_setting_lock_off_tips);
                } else {
                    if (settingInfo.getHasRoomLockPrivilege()) {
                        if (!TextUtils.isEmpty(settingInfo.getRoomPassword())) {
                            // 已有密码，直接开启
                            lockToggle.setChecked(true);
                            settingInfo.setLockStatus(1);
                            ToastUtils2.showToastByResId(R.string.live_room_setting_lock_on_tips);
                        } else {
                            // 未设置密码，触发弹窗
                            PasscodeDialog.newInstance()
                                    .setListener(passcodeCallback)
                                    .show(getSupportFragmentManager(), "live_set_passcode_dialog_tag");
                        }
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("evt_source", "popup");
                        BecomeNobleDialog.newInstance(settingInfo == null ? "" : settingInfo.getRoomLockDesc(),
                                settingInfo == null ? "" : LiveWebViewPreloadManager.getInstance().appendParams(map) + settingInfo.getFullScreenRedirectUrl()
                        ).show(getSupportFragmentManager(), "live_become_noble_dialog_tag");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_setting);
        // Keeps the screen on while this page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
    }

    @Override
    public void onDestroy() {
        // Removes this activity's reference from WeakRefStack before the base class tears down.
        WeakRefStack.getInstance().remove(activityRef,false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume. Because of the early return in onDone, the data is replaced
        // only on first load or when the privilege flag changes.
        fetchSettingInfo();
    }
}
