/*
 * Screen where a host sets up a voice room (title, theme, cover, announcement, share target, seat
 * display and background) and asks the server to create it, then opens the new room and finishes.
 * onCreate binds the views, registers a weak reference to itself in WeakRefStack, and starts two
 * requests: a create-check whose answer pre-fills still-empty fields or offers the host's existing
 * room, and a background-list fetch. A cover path arriving on the live event bus is uploaded, and
 * coverUrl is replaced with the returned URL. The chosen background URL is persisted under the
 * "live_last_create_room_bg" preference key, so the next visit starts with it.
 */
package com.live.voice_room.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.bp_base.BaseActivity;
import com.obrerel.ui.live.model.CreateRoomShareBean;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.drarelia.common.entity.LiveUploadImg;
import com.obrerel.model.User;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.common.image.OnlineChangeCoverActivityNew;
import com.drarelia.module.room.R;
import com.obrerel.net.ResultException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.model.net.BaseBean;
import com.live.voice_room.live.model.RoomSeatDisplay;
import com.live.voice_room.live.model.RoomSettingItemType;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;
import com.live.voice_room.live.model.bean.UserRoomInfoEntity;
import com.live.voice_room.live.room.LantaRenActivity;


import com.obrerel.ui.live.adapter.CreateRoomShareAdapter;

import api.ApiService;

import com.obrerel.ui.live.widget.EdgeSpacingDecoration;

import com.obrerel.ui.live.dialog.RoomBackgroundDialog;
import dialogs.RoomExistDialog;
import com.obrerel.ui.live.dialog.RoomSettingDialog;
import com.obrerel.ui.live.dialog.RoomSeatDisplayDialog;
import com.obrerel.ui.live.dialog.LiveInputDialog;

import io.reactivex.disposables.Disposable;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analytics.Updatable;

import app.lorderio.LordeRioMoreDialog;

import com.drarelia.base.utils.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.live.state.LiveRoomState;

import api.ApiObserver;
import com.drarelia.base.utils.ImageUrlHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.drarelia.base.utils.SpUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.drarelia.base.utils.ToastUtils;
import com.obrerel.lib.util.ImageUrlUtils;

import user.UserManager;

import com.obrerel.ui.live.util.MaxLengthInputFilter;
import com.blankj.utilcode.util.FileUtils;

/**
 * room info create page
 */
@SuppressLint("NonConstantResourceId")
@Route(path = "/voice_room/create", name = "开播页面")
public class CreateRoomActivity extends BaseActivity implements View.OnClickListener, Updatable {

    public ConstraintLayout rootLayout;
    public View halfBgView;
    public View bgView;
    public LiveInputDialog shareDialog;
    /**
     * -1 means no share target is chosen; otherwise it holds the type of the chosen
     * CreateRoomShareBean (0, 1, 2, 3 or 5). The server sees it shifted by one via
     * getShareTypeNext.
     */
    public int shareType = -1;
    /**
     * Stays -1 until a theme tab is clicked, after which onClick sets 1, 2 or 3. validateAndCreate
     * refuses to create while it is -1.
     */
    public int themeType = -1;
    public View roomSettingView;
    public TextView musicLiveTab;
    public TextView topicDiscussionTab;
    public TextView gamePartyTab;
    public TextView boardGuideView;
    public TextView uploadGuideView;
    public TextView createBgGuideView;
    public CheckBox notificationCheckBox;
    public ImageView roomCoverImage;
    public EditText roomNameEdit;
    public RecyclerView shareRecyclerView;
    public CreateRoomShareAdapter shareAdapter;
    public View loadingView;
    /**
     * Inflated lazily by setLoadingVisible, so it must be bound before the first loading call.
     */
    public ViewStub loadingStub;
    /**
     * Set when an upload starts and cleared by the upload callbacks; while set, validateAndCreate
     * returns without a message.
     */
    public boolean uploadingCover;
    /**
     * Either the server URL from a finished upload, the existing room's theme picture, or the
     * user's icon, whichever was found first; this value is sent as the cover when creating.
     */
    public String coverUrl;
    public ArrayList<CreateRoomShareBean> shareBeans;
    /**
     * Starts as the default title resource and follows the name field; the text watcher falls back
     * to the default when the field is emptied.
     */
    public String roomTitle;
    /**
     * Filled from the input dialog's confirm, or from the server room only while still empty.
     */
    public String announcement;
    public RoomExistDialog roomExistDialog;
    public String fansClubName;
    public LordeRioMoreDialog fansClubFragment;
    /**
     * Overwritten by the server's gift display type when it is positive, or by the seat display
     * dialog.
     */
    public int seatDisplayType = RoomSeatDisplay.Paid_Gifts_Only.type;
    /**
     * eventCode and eventValue are set in onCreate and reported by onUpdate as a page visit.
     */
    public int eventCode;
    public int eventValue;
    /**
     * Held weakly so that registering in WeakRefStack does not by itself keep the activity
     * reachable; the same reference object must be passed to remove.
     */
    public WeakReference<Updatable> listenerRef = new WeakReference<>(this);
    /**
     * Kept so loadRoomBackgrounds can skip a new request while this one is not disposed.
     */
    public Disposable backgroundDisposable;
    /**
     * Shared with RoomBackgroundDialog; each entry's select flag marks the current choice.
     */
    public final List<LiveRoomBackgroundBean> backgroundList = new ArrayList<>();
    public ImageView backgroundImage;
    /**
     * Raw background URL as stored and sent to the server; it goes through ImageUrlHelper.getUrl
     * before being loaded.
     */
    public String backgroundUrl;

    /**
     * Marks only the entry at position as selected. Position 0 hides the two overlay views and any
     * other position shows them, so the first background is treated as the plain one. The URL is
     * then persisted and loaded.
     */
    private void selectBackground(int position, int id, String bgUrl, String text) {
        for (int i = 0; i < backgroundList.size(); i++) {
            backgroundList.get(i).setSelect(i == position);
        }
        if (position == 0) {
            halfBgView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
        } else {
            halfBgView.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
        }
        backgroundUrl = backgroundList.get(position).getImgUrl();
        SpUtils.put("live_last_create_room_bg", backgroundUrl);
        loadBackground(ImageUrlHelper.getInstance().getUrl(backgroundUrl));
    }

    /**
     * Starts the upload of the picked local file and shows that local file as a circle right away,
     * before the server URL is known.
     */
    private void onCoverChanged(String coverUrl) {
        uploadCover(coverUrl);
        loadCoverImage(coverUrl, true);
    }

    /**
     * Single choice with toggle-off: tapping the chosen item unchooses it and resets shareType to
     * -1; tapping another item chooses it and clears the rest. Example: with WhatsApp (type 2)
     * chosen, tapping it again gives shareType -1; tapping copy link at position 4 then gives
     * shareType 5.
     */
    private void onShareItemClick(BaseQuickAdapter<?, ?> ba, View view, int position) {
        //更改单选
        for (int j = 0; j < shareBeans.size(); j++) {
            if (j == position) {
                //若已选中，再次点击进行反选
                shareBeans.get(j).setChoose(!shareBeans.get(j).isChoose());
                if (shareBeans.get(j).isChoose()) {
                    shareType = shareBeans.get(position).getType();
                } else {
                    shareType = -1;
                }
            } else {
                shareBeans.get(j).setChoose(false);
            }
        }
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Round loading is used for the freshly picked local file; server URLs are loaded square.
     */
    public final void loadCoverImage(String url, boolean isRound) {
        if (!isRound) {
            ImageLoader.load(roomCoverImage, url, R.drawable.icon_live_default_img);
        } else {
            ImageLoader.loadCircle(this, roomCoverImage, url, R.drawable.icon_live_default_img, true);
        }
    }

    /**
     * initViews must come first because it binds loadingStub, halfBgView and bgView, which the
     * request callbacks touch; it also starts the create-check. The background list is fetched
     * last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        eventCode = 11008;
        eventValue = 1;
        WeakRefStack.getInstance().add(listenerRef);
        loadRoomBackgrounds();
    }

    /**
     * The dialog is built once and its callback captures the room from the first call. Confirm
     * opens that existing room and finishes this screen. Cancel asks the server to destroy that
     * room with reason "1" and leaves this screen open for a new room. Being non-cancelable, the
     * dialog forces one of the two choices.
     */
    public void showRoomExistDialog(final LantaRenBean.LantaRen room) {
        if (ObjectUtils.isEmpty(room)) {
            return;
        }
        if (roomExistDialog == null) {
            roomExistDialog = new RoomExistDialog(this, new RoomExistDialog.RoomExistCallback() {
                @Override
                public void onConfirm() {
                    ArrayList<String> roomIds = new ArrayList<>();
                    roomIds.add(room.getRoomId());
                    EnterLiveRoomOtherParams enterLiveRoomOtherParams = new EnterLiveRoomOtherParams();
                    enterLiveRoomOtherParams.setVisitSource("Create_Room");
                    LantaRenActivity.start(CreateRoomActivity.this, roomIds, false, -1, true, 0, 0, enterLiveRoomOtherParams);
                    LiveEventTracker.getInstance().trackButtonClick(21044);
                    finish();
                }

                @Override
                public void onCancel() {
                    destroyRoom2(room.getRoomId(), "1");
                    LiveEventTracker.getInstance().trackButtonClick(21045);
                }
            });
            roomExistDialog.setCancelable(false);
        }
        if (!roomExistDialog.isShowing()) {
            roomExistDialog.show();
        }
    }


    /**
     * The fragment instance is reused, but its arguments are replaced on every open so it shows
     * the current fansClubName.
     */
    public final void showFansClubDialog() {
        if (fansClubFragment == null) {
            fansClubFragment = LordeRioMoreDialog.newInstance();
        }
        Bundle fansClubBundle = new Bundle();
        fansClubBundle.putString("FANS_CLUB_NAME", fansClubName);
        fansClubFragment.setArguments(fansClubBundle);
        fansClubFragment.showDialog(getSupportFragmentManager());
    }

    /**
     * The checks run in this order: network, title, theme, upload in progress. Only the last check
     * returns without a toast, so a tap during an upload does nothing and must be repeated once it
     * finishes.
     */
    public final void validateAndCreate() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getString(R.string.Live_room_host_network_notworking));
            return;
        }
        if (ObjectUtils.isEmpty(roomTitle)) {
            ToastUtils.showShort(getResources().getString(R.string.Live_The_room_title_can_not_be_empty));
            return;
        }
        //Selected live theme type
        if (themeType == -1) {
            ToastUtils.showShort(getResources().getString(R.string.Live_host_create_themeask));
            return;
        }
        if (uploadingCover) {
            return;
        }
        createLantaRen2(roomTitle, coverUrl);
    }

    /**
     * Only acts while no cover is set. It uses the user's icon URL with the "_200_200." suffix
     * added through ImageUrlUtils.addSuffix and resolved by ImageUrlHelper.
     */
    public final void loadDefaultCover() {
        if (ObjectUtils.isEmpty(coverUrl)) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                coverUrl = user.getIconMagicUrl();
                if (ObjectUtils.isNotEmpty(coverUrl)) {
                    loadCoverImage(ImageUrlHelper.getInstance().getUrl(ImageUrlUtils.addSuffix(coverUrl, "_200_200.")), false);
                }
            }
        }
    }

    /**
     * Hiding uses INVISIBLE, so the inflated view keeps its layout space.
     */
    public final void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Glide with this binds the load to the activity's lifecycle; the drawable is set on image_bg
     * only when the load succeeds.
     */
    public final void loadBackground(String url) {
        Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (backgroundImage != null) {
                    backgroundImage.setImageDrawable(resource);
                }
            }
        });
    }

    public final void openCoverPicker() {
        // isInMultiWindowMode exists only from API 24 (N), hence the version check before calling
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            ToastUtils.showShort(R.string.not_support_multiscreen);
            return;
        }
        uploadGuideView.setVisibility(View.GONE);
        OnlineChangeCoverActivityNew.launch(this, "changeCoverPhotoType_live_cover");
    }

    /**
     * Sends the file as multipart part "file" with the session id. uploadingCover is raised before
     * the request so creation waits for the result. A null path returns before the loading
     * indicator or the flag change.
     */
    public void uploadCover(String path) {
        if (path == null) return;
        setLoadingVisible(true);
        File file = new File(path);
        uploadingCover = true;
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiService.getInstance().uploadRoomCoverPic(UserManager.getInstance().getSessionId(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveUploadImg>>() {

                    @Override
                    public void onDone(BaseResponse<LiveUploadImg> data) {
                        // If the activity is going away, the result is dropped, and uploadingCover
                        // and the local file are left as they are.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        setLoadingVisible(false);
                        LiveUploadImg liveUploadImg = data.data;
                        // The local path shown in the cover view is replaced here by the server
                        // URL, which is what createLantaRen2 later sends.
                        coverUrl = liveUploadImg.getIconImageUrl();
                        uploadingCover = false;
                        //上传完成后，删除原始文件
                        FileUtils.delete(path);
                    }

                    @Override
                    public void onException(ResultException e) {
                        // The flag is cleared before the lifecycle check, so it resets even when
                        // the activity is finishing.
                        uploadingCover = false;
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        setLoadingVisible(false);
                        FileUtils.delete(path);
                        // Falls back to the generic network error text when the exception carries
                        // no description.
                        ToastUtils.showShort(e.getDesc() == null ? getResources().getString(R.string.common_prompt_network_error) : e.getDesc());
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The subscription is handed to helper when one exists.
                        if (null != helper) {
                            helper.add(d);
                        }
                    }
                });
    }

    /**
     * Only the seat display item is acted on; other setting types fall through without effect. The
     * dialog opens on the current seatDisplayType and stores the chosen id.
     */
    public final void handleSettingItem(int who) {
        if (who == RoomSettingItemType.TYPE_SEAT_DISPLAY.type) {
            RoomSeatDisplayDialog.showDialog(this, seatDisplayType, id -> setSeatDisplayTypeValue(id));
        }
    }

    //创建聊天房
    public final void createLantaRen2(String roomTitle, String coverPic) {
        // Converts the local share type for the request: none (-1) is sent as 0, and copy link (5)
        // is sent as 6.
        final int shareTypeNext = getShareTypeNext();
        setLoadingVisible(true);
        // The theme is sent as a string, for example "2" for topic discussion, along with the
        // notification checkbox state and the raw backgroundUrl.
        ApiService.getInstance().createLantaRen(announcement, roomTitle, themeType + "",
                        coverPic, notificationCheckBox.isChecked(), shareTypeNext, seatDisplayType, backgroundUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LantaRenBean>() {
                    @Override
                    public void onDone(LantaRenBean data) {
                        setLoadingVisible(false);
                        // The loading view is hidden before this check, so it is cleared even when
                        // navigation is skipped.
                        if (isFinishing()) {
                            return;
                        }
                        LogUtils.i("live_tag", "创建房间成功");
                        ArrayList<String> roomIds = new ArrayList<>();
                        roomIds.add(data.getRoomId());
                        EnterLiveRoomOtherParams enterLiveRoomOtherParams = new EnterLiveRoomOtherParams();
                        enterLiveRoomOtherParams.setVisitSource("Create_Room");
                        // The new room is opened with the local shareType, not the shifted value
                        // sent to the server.
                        LantaRenActivity.start(CreateRoomActivity.this, roomIds, true, shareType, false, 0, 0, enterLiveRoomOtherParams);
                        // Unregistered here as well as in onDestroy, right before finishing.
                        WeakRefStack.getInstance().remove(listenerRef, true);
                        finish();
                    }

                    @Override
                    public void onException(ResultException e) {
                        setLoadingVisible(false);
                        LogUtils.i("live_tag", "创建房间失败 msg:" + e.getMessage());
                        ToastUtils.showException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (null != helper) {
                            helper.add(d);
                        }
                    }
                });
    }

    //关闭房间
    public void destroyRoom2(String roomId, String reason) {
        setLoadingVisible(true);
        ApiService.getInstance().destroyRoom(roomId, reason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<LiveEndBean>>() {
            @Override
            public void onDone(BaseResponse<LiveEndBean> data) {
                setLoadingVisible(false);
                LiveRoomState.getInstance().reset();
            }

            @Override
            public void onException(ResultException e) {
                // Logs only when both the exception and its message are non-empty.
                if (ObjectUtils.isNotEmpty(e) && ObjectUtils.isNotEmpty(e.getMessage())) {
                    LogUtils.e(e.getMessage());
                }
                setLoadingVisible(false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more) {
            showFansClubDialog();
        } else if (id == R.id.tv_music_live) {
            // The three theme tabs act as a radio group: the clicked tab is selected, the others
            // are cleared, and themeType records 1, 2 or 3.
            musicLiveTab.setSelected(true);
            topicDiscussionTab.setSelected(false);
            gamePartyTab.setSelected(false);
            themeType = 1;
        } else if (id == R.id.tv_topic_discussion) {
            musicLiveTab.setSelected(false);
            topicDiscussionTab.setSelected(true);
            gamePartyTab.setSelected(false);
            themeType = 2;
        } else if (id == R.id.tv_game_party) {
            musicLiveTab.setSelected(false);
            topicDiscussionTab.setSelected(false);
            gamePartyTab.setSelected(true);
            themeType = 3;
        } else if (id == R.id.tv_board || id == R.id.image_board) {
            boardGuideView.setVisibility(View.GONE);
            //点击开播版，先隐藏键盘
            hideKeyboard();
            if (shareDialog == null) {
                // Created once, so the announcement text passed here is the one known at first
                // open; later edits come back through onConfirm.
                shareDialog = new LiveInputDialog(this, new LiveInputDialog.InputCallback() {
                    @Override
                    public void onConfirm(String desc) {
                        announcement = desc;
                    }

                    @Override
                    public void onCancel() {

                    }
                }, announcement);
            }
            // Reuses the single dialog; it is shown only if not already visible.
            if (!shareDialog.isShowing()) shareDialog.show();
        } else if (id == R.id.tv_create) {
            LiveEventTracker.getInstance().trackButtonClick(21019);
            validateAndCreate();
        } else if (id == R.id.tv_guide_upload) {
            uploadGuideView.setVisibility(View.GONE);
        } else if (id == R.id.tv_guide_board) {
            boardGuideView.setVisibility(View.GONE);
        } else if (id == R.id.room_setting) {
            showRoomSetting();
        } else if (id == R.id.fake_cb) {
            // The visible control forwards the click to the real checkbox. The click is tracked
            // only when that toggle leaves it checked.
            notificationCheckBox.performClick();
            if (notificationCheckBox.isChecked()) {
                LiveEventTracker.getInstance().trackButtonClick(21020);
            }
        } else if (id == R.id.tv_guide_create_bg) {
            if (createBgGuideView != null) {
                createBgGuideView.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.iv_create_bg) {
            if (createBgGuideView != null) {
                createBgGuideView.setVisibility(View.INVISIBLE);
            }
            // If the list has not loaded yet, the tap fetches it instead of opening the dialog, so
            // the user has to tap again after the load.
            if (ObjectUtils.isNotEmpty(backgroundList)) {
                RoomBackgroundDialog.showRoomBackgroundDialog(this, (position, bean) -> selectBackground(position, bean.getId(), bean.getImgUrl(), bean.getTitle()), backgroundList);
            } else {
                loadRoomBackgrounds();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same reference object that was added in onCreate.
        WeakRefStack.getInstance().remove(listenerRef, true);
    }

    public final void loadRoomBackgrounds() {
        // Prevents overlapping fetches while an earlier subscription is still undisposed.
        if (!ObjectUtils.isEmpty(backgroundDisposable) && !backgroundDisposable.isDisposed()) {
            Log.d("Ysw", "getRoomBackgroundList: backGround data is loading ...");
            return;
        }
        ApiService.getInstance().getRoomBackgroundList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<List<LiveRoomBackgroundBean>>>() {
                    @Override
                    public void onDone(BaseBean<List<LiveRoomBackgroundBean>> bean) {
                        final List<LiveRoomBackgroundBean> list = bean.getData();
                        // The list is cleared before the null check, so an empty or null reply
                        // leaves no backgrounds and the dialog cannot open.
                        backgroundList.clear();
                        if (ObjectUtils.isNotEmpty(list)) {
                            boolean isExit = false;
                            String bgUrl = SpUtils.getString("live_last_create_room_bg", "");
                            // With a saved URL, the entry that matches it is marked. If none
                            // matches, the first entry is selected, loaded and persisted instead.
                            // Example: saved b with list [a, b, c] selects b; saved x selects a
                            // and stores a.
                            if (ObjectUtils.isNotEmpty(bgUrl)) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (bgUrl.equals(list.get(j).getImgUrl())) {
                                        isExit = true;
                                        list.get(j).setSelect(true);
                                    } else {
                                        list.get(j).setSelect(false);
                                    }
                                }
                                if (!isExit) {
                                    list.get(0).setSelect(true);
                                    backgroundUrl = list.get(0).getImgUrl();
                                    loadBackground(ImageUrlHelper.getInstance().getUrl(backgroundUrl));
                                    SpUtils.put("live_last_create_room_bg", backgroundUrl);
                                }
                                backgroundList.addAll(list);
                                //init last use background
                                if (ObjectUtils.isNotEmpty(backgroundUrl)) {
                                    if (backgroundUrl.equals(list.get(0).getImgUrl())) {
                                        halfBgView.setVisibility(View.GONE);
                                        bgView.setVisibility(View.GONE);
                                    } else {
                                        halfBgView.setVisibility(View.VISIBLE);
                                        bgView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    halfBgView.setVisibility(View.GONE);
                                    bgView.setVisibility(View.GONE);
                                }
                            } else {
                                // Without a saved URL the first entry is only marked;
                                // backgroundUrl stays unset and nothing is loaded.
                                list.get(0).setSelect(true);
                                backgroundList.addAll(list);
                            }
                        } else {
                            Log.e("Ysw", "onDone: list is null ...");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (null != helper) {
                            helper.add(d);
                        }
                        // Stored so the guard at the top can see this request in flight.
                        backgroundDisposable = d;
                    }

                    @Override
                    public void onException(ResultException e) {
                        Log.e("Ysw", "onException: api service is error ...");
                    }
                });
    }

    /**
     * On success the room info pre-fills the form. A live status of 2 shows the ban toast.
     * Otherwise, if the room is flagged as existing, the host is offered the room-exist dialog. On
     * failure only the default cover is applied.
     */
    public final void checkRoomCreate() {
        ApiService.getInstance().roomCreateCheck().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<UserRoomInfoEntity>() {
            @Override
            public void onDone(UserRoomInfoEntity data) {
                if (isFinishing()) {
                    return;
                }
                LantaRenBean.LantaRen room = data.getLantaRen();
                applyRoomInfo(room);
                if (ObjectUtils.isNotEmpty(room)) {
                    if (room.getLiveStatus() == 2) {
                        ToastUtils.showShort(R.string.Live_host_create_ban);
                    } else if (data.getLantaRen().isExistFlag()) {
                        LogUtils.i("live_tag", "房间已经存在...roomCreateCheck roomId:" + data.getLantaRen().getRoomId());
                        showRoomExistDialog(room);
                    }
                    int type = room.getGiftDisplayType();
                    // Zero or negative values keep the current seat display type.
                    if (type > 0) {
                        seatDisplayType = type;
                    }
                }
            }

            @Override
            public void onException(ResultException e) {
                LogUtils.i("live_tag", "获取房间信息失败..." + e.getMessage());
                loadDefaultCover();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (null != helper) {
                    helper.add(d);
                }
            }
        });
    }

    public void hideKeyboard() {
        try {
            // Uses the room name field's window token; any exception is only logged.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(roomNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            LogUtils.e("live_tag", e.getMessage());
        }
    }

    public final void observeLiveEvents() {
        // Both observers are bound to this activity's lifecycle. The cover event carries a local
        // file path, which goes on to be uploaded.
        LiveEventBus.get("notification_live_cover_change", String.class).observe(this, coverUrl -> onCoverChanged(coverUrl));
        LiveEventBus.get("event_modify_fans_club_info_success", String.class).observe(this, fansClubName -> setFansClubName(fansClubName));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void initShareList() {
        // Entries are appended, so this must run only once per activity, as it does from
        // initViews.
        if (ObjectUtils.isEmpty(shareBeans)) {
            shareBeans = new ArrayList<>();
        }
        // The share types are 0, 1, 2, 3 and 5, which applyRoomInfo and getShareTypeNext map to
        // and from the server value by subtracting or adding one.
        shareBeans.add(new CreateRoomShareBean(getApplicationContext().getResources().getString(R.string.common_Live_host_end_share_facebook), R.drawable.icon_facebook_share, false, 0));
        shareBeans.add(new CreateRoomShareBean(getApplicationContext().getResources().getString(R.string.Live_host_end_share_twitter), R.drawable.icon_twitter_share, false, 1));
        shareBeans.add(new CreateRoomShareBean(getApplicationContext().getResources().getString(R.string.Live_host_end_share_whatsapp), R.drawable.icon_whatsapp_share, false, 2));
        shareBeans.add(new CreateRoomShareBean(getApplicationContext().getResources().getString(R.string.Live_host_end_share_instagram), R.drawable.icon_instagram_share, false, 3));
        shareBeans.add(new CreateRoomShareBean(getApplicationContext().getResources().getString(R.string.Live_host_end_share_copylink), R.drawable.icon_copylink_share, false, 5));
        //recycler view add divider
        shareRecyclerView.addItemDecoration(new EdgeSpacingDecoration(0f, 20f));
        shareAdapter = new CreateRoomShareAdapter(R.layout.item_live_share_bottom, shareBeans);
        // onShareItemClick mutates shareBeans directly, which is the same list the adapter
        // displays.
        shareAdapter.setOnItemClickListener((adapter, view, position) -> onShareItemClick(adapter, view, position));
        shareRecyclerView.setAdapter(shareAdapter);
    }

    public void initViews() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            fansClubName = user.getUserName();
            // Default club name is the user name cut to six characters; for example, "Alexandria"
            // becomes "Alexan".
            if (ObjectUtils.isNotEmpty(fansClubName) && fansClubName.length() > 6) {
                fansClubName = fansClubName.substring(0, 6);
            }
        }
        backgroundImage = findViewById(R.id.image_bg);
        rootLayout = findViewById(R.id.rootView);
        halfBgView = findViewById(R.id.view_half_bg);
        bgView = findViewById(R.id.view_bg);
        ImageView boardImage = findViewById(R.id.image_board);
        // This local is the iv_create_bg button and shadows the field; the field keeps the
        // image_bg view that loadBackground draws into.
        ImageView backgroundImage = findViewById(R.id.iv_create_bg);
        createBgGuideView = findViewById(R.id.tv_guide_create_bg);
        createBgGuideView.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        boardImage.setOnClickListener(this);
        roomTitle = getResources().getString(R.string.Live_host_create_title);
        roomSettingView = findViewById(R.id.room_setting);
        musicLiveTab = findViewById(R.id.tv_music_live);
        topicDiscussionTab = findViewById(R.id.tv_topic_discussion);
        gamePartyTab = findViewById(R.id.tv_game_party);
        TextView boardTv = findViewById(R.id.tv_board);
        TextView createBt = findViewById(R.id.tv_create);
        notificationCheckBox = findViewById(R.id.cb_notification);
        boardGuideView = findViewById(R.id.tv_guide_board);
        uploadGuideView = findViewById(R.id.tv_guide_upload);
        View fakeCheckBox = findViewById(R.id.fake_cb);
        ImageView fansClubMoreIv = findViewById(R.id.iv_more);
        musicLiveTab.setOnClickListener(this);
        topicDiscussionTab.setOnClickListener(this);
        gamePartyTab.setOnClickListener(this);
        boardTv.setOnClickListener(this);
        createBt.setOnClickListener(this);
        boardGuideView.setOnClickListener(this);
        uploadGuideView.setOnClickListener(this);
        fakeCheckBox.setOnClickListener(this);
        roomSettingView.setOnClickListener(this);
        fansClubMoreIv.setOnClickListener(this);
        shareRecyclerView = findViewById(R.id.rv_share);
        initShareList();
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        //close activity
        findViewById(R.id.iv_fold).setOnClickListener(v -> onFoldClick(v));
        roomCoverImage = findViewById(R.id.iv_room_cover);
        roomCoverImage.setOnClickListener(v -> onCoverClick(v));
        roomNameEdit = findViewById(R.id.et_room_name);
        // Reads the last chosen background and shows it before the background list arrives; the
        // current field (unset at this point) serves as the default.
        backgroundUrl = SpUtils.getString("live_last_create_room_bg", backgroundUrl);
        if (ObjectUtils.isNotEmpty(backgroundUrl)) {
            loadBackground(ImageUrlHelper.getInstance().getUrl(backgroundUrl));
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
                //入参为空写默认值
                if (ObjectUtils.isEmpty(roomNameEdit.getText().toString())) {
                    roomTitle = getResources().getString(R.string.Live_host_create_title);
                } else {
                    roomTitle = roomNameEdit.getText().toString();
                }
            }
        });
        // Replaces all other filters on the field; names longer than 60 are held back by
        // MaxLengthInputFilter with the length tip.
        InputFilter inputFilter = new MaxLengthInputFilter(60, R.string.Live_create_room_length_tip);
        roomNameEdit.setFilters(new InputFilter[]{inputFilter});
        // The observers and the create-check come last because applyRoomInfo reads roomNameEdit,
        // shareBeans and shareAdapter, which are bound above.
        observeLiveEvents();
        checkRoomCreate();
    }

    /**
     * Fills only fields the user has not set yet. The cover falls back from the room's theme
     * picture to the user's icon. The name, share type and announcement are taken only while empty
     * or unset. A non-empty fan club name from the server replaces the default. A null room leads
     * to the default cover.
     */
    public final void applyRoomInfo(LantaRenBean.LantaRen room) {
        if (ObjectUtils.isNotEmpty(room)) {
            String roomName = room.getRoomName();
            if (ObjectUtils.isEmpty(coverUrl)) {
                coverUrl = room.getThemePictureUrl();
                if (ObjectUtils.isEmpty(coverUrl)) {
                    User user = UserManager.getInstance().getUser();
                    if (user != null) {
                        coverUrl = user.getIconMagicUrl();
                    }
                }
                if (ObjectUtils.isNotEmpty(coverUrl)) {
                    loadCoverImage(ImageUrlHelper.getInstance().getUrl(ImageUrlUtils.addSuffix(coverUrl, "_200_200.")), false);
                }
            }
            if (ObjectUtils.isEmpty(roomNameEdit.getText().toString()) && ObjectUtils.isNotEmpty(roomName)) {
                roomNameEdit.setText(roomName);
            }
            if (shareType == -1) {
                // The server value is one above the local type. For example, 3 maps to 2
                // (WhatsApp), and 0 maps to -1, which leaves nothing chosen.
                shareType = room.getShardType() - 1;
                if (ObjectUtils.isNotEmpty(shareBeans) && shareType >= 0) {
                    // Marks the entry whose share type equals shareType.
                    for (int j = 0; j < shareBeans.size(); j++) {
                        shareBeans.get(j).setChoose(shareType == shareBeans.get(j).getType());
                    }
                    if (ObjectUtils.isNotEmpty(shareAdapter)) {
                        shareAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (ObjectUtils.isEmpty(announcement)) {
                announcement = room.getAnnouncement();
            }
            String fansClubName = room.getLordeRioName();
            if (ObjectUtils.isNotEmpty(fansClubName)) {
                this.fansClubName = fansClubName;
            }
        } else {
            loadDefaultCover();
        }
    }

    private void onFoldClick(View view) {
        finish();
    }

    private void onCoverClick(View view) {
        openCoverPicker();
    }

    private void onSettingItemClick(int who) {
        handleSettingItem(who);
    }

    private void setSeatDisplayTypeValue(int seatDisplayType) {
        this.seatDisplayType = seatDisplayType;
    }

    private void setFansClubName(String fansClubName) {
        this.fansClubName = fansClubName;
    }

    /**
     * The setting dialog's chosen item type is routed to handleSettingItem.
     */
    public final void showRoomSetting() {
        RoomSettingDialog.showRoomSetting(this, who -> onSettingItemClick(who));
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(eventCode, eventValue);
    }

    /**
     * Maps the local share type to the request value: -1 becomes 0, and 5 becomes 6.
     */
    public final int getShareTypeNext() {
        return shareType + 1;
    }

}
