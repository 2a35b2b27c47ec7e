/*
 * Runs the pre-broadcast setup screen: the room name field, cover, background, the audio and video
 * tabs, and a ViewPager2 holding an audio start page and a video preview page. The host calls
 * attachActivity, which registers event-bus observers and hands successCallback to
 * LiveRoomState.leaveRoom. When that callback succeeds while this view is showing, setupStartPage
 * builds the pager, requests room info and reads the host name. Room info fills the cover, title,
 * announcement, fan club name and both pages. Taps go through onClick to dialogs, cover upload or
 * startLive, which passes the collected fields to the current page. The pages report back through
 * the LantaRenListener methods, which forward results to LiveStartSuccessCallback, and onDestroy
 * releases requests, the keyboard listener and both pages.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.lorderio.LordeRioMoreDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.adapter.StartTypeAdapter;
import com.obrerel.ui.live.dialog.RoomBackgroundDialog;
import com.obrerel.ui.live.dialog.RoomSeatDisplayDialog;
import com.obrerel.ui.live.dialog.RoomSettingDialog;
import com.obrerel.ui.live.manager.LiveBeautyManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.LiveStartType;
import com.obrerel.ui.live.model.RoomSeatDisplay;
import com.obrerel.ui.live.model.RoomSettingItemType;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveUploadImg;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.UserRoomInfoEntity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.LiveLogUtil;
import com.obrerel.ui.live.util.LiveRoomEntryUtils;
import com.obrerel.ui.live.util.MaxLengthInputFilter;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.live.widget.video.LiveVideoPrepareStartView;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.image.ImageLoader;
import app.live.listener.LantaRenListener;
import app.live.room.LiveRoomCallback;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;
import skin.SkinHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Serves as the click listener for its own buttons, as the LantaRenListener passed to both start
 * pages, as a lifecycle observer that pauses and resumes the camera preview, and as an Updatable
 * entry in WeakRefStack.
 */
public class LiveGoToStartParentView extends FrameLayout
    implements LifecycleEventObserver,
        View.OnClickListener,
        LantaRenListener,
        Updatable {

  /**
   * Built in setupViewPager; the tab handlers in onClick check viewPager first, and viewPager is
   * also null until then.
   */
  private StartTypeAdapter pagerAdapter;
  /**
   * The page now selected: audioStartView by default and swapped in onPageSelected. startLive
   * sends the room fields to it, and isPrepareShowing checks its type.
   */
  public LiveBaseStartView currentStartView;
  private ViewPager2 viewPager;
  private ConstraintLayout clTab;
  private ImageView ivMore;
  private ImageView ivRoomSetting;
  private ImageView ivClose;
  private TextView tvAudio;
  private TextView tvVideo;
  private TextView tvGame;
  private ImageView ivCreateBg;
  private ConstraintLayout clAudioOption;
  private LiveStartAudioView audioStartView;
  private BaseActivity activity;
  /**
   * 0 is audio, 1 is video and 2 is the game tab. onStateChanged reads it to decide whether to
   * touch the preview, and startLive passes it to canOpenRoom as the action.
   */
  private int currentPage;
  /**
   * Follows the focus of etRoomName; the edit button uses it to decide whether to confirm or start
   * editing.
   */
  public boolean isEditingName;
  private LordeRioMoreDialog fansClubDialog;
  /**
   * Starts as the host nickname cut to six characters, then is replaced by the room's LordeRioName
   * or by event-bus updates. showFansClubDialog passes it as the dialog argument.
   */
  private String fansClubName;
  private ShapeTextView tvGoLive;
  private LantaRenDelegate delegate;
  private ImageView ivRoomCover;
  private ImageView ivBg;
  private EditText etRoomName;
  private ShapeConstraintLayout clEdit;
  private ImageView ivEdit;
  /**
   * Filled in this order of preference: the room theme picture, then the user avatar, then the URL
   * returned by a cover upload. Once it is non-empty, later room info does not replace it.
   */
  private String coverUrl;
  /**
   * The last room info received. Face-verification and audio-permission events change its flags in
   * place.
   */
  private LantaRenBean.LantaRen lantaRen;
  /**
   * Holds every network subscription made here and the beauty config request, so that onDestroy
   * can cancel them all with one clear.
   */
  public CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * The page index given to attachActivity. It is applied only when setupStartPage runs.
   */
  private int startPage;
  /**
   * Replaced by the choice made in the seat display dialog, or by a positive giftDisplayType from
   * the server.
   */
  private int seatDisplayType = RoomSeatDisplay.B_start.type;
  private String announcement;
  /**
   * Created on first use by inflating loadingStub; see setLoadingLayout.
   */
  private View loadingView;
  private ViewStub loadingStub;
  /**
   * Stays empty until the background request succeeds. While it is empty, openBackgroundPicker
   * fetches the list instead of showing the dialog.
   */
  private final List<LiveRoomBackgroundBean> backgroundList = new ArrayList<>();
  private int maxMembers = 10;
  /**
   * Kept so that getRoomBackgroundList does not start a second request while one is still
   * subscribed.
   */
  private Disposable backgroundDisposable;
  private LiveRoomBackgroundBean defaultBackground;
  /**
   * Its id is sent to startLive, and 0 is sent when no background has been chosen.
   */
  private LiveRoomBackgroundBean selectedBackground;
  /**
   * Set in registerEventCallback and reported by onUpdate.
   */
  private int sceneId;
  private int sceneType;
  private LiveStartSuccessCallback startCallback;
  private LiveVideoPrepareStartView videoStartView;
  /**
   * Set when the user leaves for another page or the cover picker. On ON_RESUME the video preview
   * is reattached only if this flag is set, and the flag is then cleared.
   */
  private boolean pendingResume;
  /**
   * True while a cover upload is in flight. startLive returns without doing anything until the
   * upload finishes or fails.
   */
  private boolean uploadingCover;
  /**
   * Passed to LiveRoomState.leaveRoom in attachActivity. The start page is built only if this view
   * is visible at that moment. Before the pager exists currentStartView is null, so only
   * visibility is checked.
   */
  private final LiveRoomCallback successCallback =
          new LiveRoomCallback() {
            @Override
            public void onSuccess() {
              if (LiveGoToStartParentView.this.isPrepareShowing()) {
                LiveGoToStartParentView.this.setupStartPage();
              }
            }
          };

  /**
   * Opens only for the seat-display item type, and other item types are ignored. The chosen type
   * comes back through applySeatDisplayType.
   */
  private void openSeatDisplayDialog(int settingItemType) {
    if (ImageLoader.isContextInvalid(activity)) return;
    if (settingItemType == RoomSettingItemType.TYPE_SEAT_DISPLAY.type) {
      RoomSeatDisplayDialog.showDialog(activity, seatDisplayType, this::applySeatDisplayType);
    }
  }

  private void pauseVideoPreview() {
    // Raising this flag before stopping the preview lets onStateChanged reattach the preview when
    // the activity resumes.
    pendingResume = true;
    if (videoStartView != null) videoStartView.stopPreview();
  }

  /**
   * Cuts the nickname to six characters; for example "abcdefgh" becomes "abcdef", and names of six
   * characters or fewer are kept whole. The room-info reply is delivered later on the main thread,
   * so a non-empty fan club name from the room replaces this value.
   */
  private void loadHostName() {
    RoomOnlineUserBean.UserBean user = LiveUserInfoManager.getCurrentUser();
    if (user != null) {
      String name = user.getNickName();
      if (ObjectUtils.isNotEmpty(name) && name.length() > 6) {
        name = name.substring(0, 6);
      }
      fansClubName = name;
    }
  }

  /** ===== UI: inflate & initialize ======================================= */
  private void inflateViews(Context context) {
    // Inflates with attachToRoot set to true, so the layout's views become children of this
    // FrameLayout and the findViewById calls below can find them.
    LayoutInflater.from(context).inflate(R.layout.view_live_go_to_start, this, true);
    loadingStub = findViewById(R.id.live_start_loading);
    clEdit = findViewById(R.id.cl_edit);
    clTab = findViewById(R.id.cl_tab);
    ivClose = findViewById(R.id.iv_close);
    ivClose.setOnClickListener(this);

    tvGoLive = findViewById(R.id.tv_go_live);
    tvGoLive.setOnClickListener(this);

    ivBg = findViewById(R.id.iv_bg);
    ivBg.setImageResource(R.drawable.bg_live_room);

    ivEdit = findViewById(R.id.iv_edit);
    ivEdit.setOnClickListener(this);

    ivRoomCover = findViewById(R.id.iv_room_cover);
    ivRoomCover.setOnClickListener(this);

    etRoomName = findViewById(R.id.et_room_name);
    etRoomName.setOnFocusChangeListener(this::onRoomNameFocusChanged);
    // Limits the room name to 60 characters, with the given string resource as the tip.
    MaxLengthInputFilter inputFilter =
        new MaxLengthInputFilter(60, R.string.Live_create_room_length_tip);
    etRoomName.setFilters(new InputFilter[] {inputFilter});

    // Shows the last background chosen before the server list arrives. onBackgroundSelected and
    // getRoomBackgroundList write the same preference key.
    String roomBackground = AppSettings.getString("live_last_create_room_bg", "");
    if (ObjectUtils.isNotEmpty(roomBackground)) {
      setRootViewBackground(ItemCache.getInstance().getApiUrl(roomBackground));
    }
    tvAudio = findViewById(R.id.tv_audio);
    tvAudio.setOnClickListener(this);
    tvVideo = findViewById(R.id.tv_video);
    tvVideo.setOnClickListener(this);
    tvGame = findViewById(R.id.tv_game);
    tvGame.setOnClickListener(this);
    // The game tab starts hidden, and the pager holds only the audio and video pages.
    tvGame.setVisibility(GONE);
    clAudioOption = findViewById(R.id.cl_audio_option);
    ivCreateBg = findViewById(R.id.iv_create_bg);
    ivCreateBg.setOnClickListener(this);
    ivMore = findViewById(R.id.iv_more);
    ivMore.setOnClickListener(this);

    ivRoomSetting = findViewById(R.id.room_setting);
    ivRoomSetting.setOnClickListener(this);

    // Uses the shared disposable so that onDestroy also cancels the beauty config request.
    LiveBeautyManager.getInstance().fetchConfig(compositeDisposable);
    LiveBeautyManager.getInstance().reset();
  }

  /** ===== UI: ViewPager & Tabs =========================================== */
  private void setupViewPager(int startPageIndex) {
    // Initialize ViewPager
    viewPager = findViewById(R.id.vp_live_type);
    // Type 0 and type 1 line up by index with pagerViews, where the audio page comes first and the
    // video page second.
    List<LiveStartType> types = new ArrayList<>();
    types.add(new LiveStartType(0));
    types.add(new LiveStartType(1));
    List<LiveBaseStartView> pagerViews = new ArrayList<>();
    audioStartView = new LiveStartAudioView(getContext());
    audioStartView.setOnLiveStartOptionListener(this);
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    audioStartView.setLayoutParams(params);

    videoStartView = new LiveVideoPrepareStartView(getContext());
    videoStartView.setOnLiveStartOptionListener(this);
    ViewGroup.LayoutParams videoParams =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    videoStartView.setLayoutParams(videoParams);

    if (NetworkUtils2.alwaysFalse()) {
      View outerBlack = videoStartView.findViewById(R.id.cl_content);
      outerBlack.setBackground(null);
      videoStartView.findViewById(R.id.v_black_layer).setBackground(null);
    }

    pagerViews.add(audioStartView);
    pagerViews.add(videoStartView);
    // The audio page counts as current until a page change says otherwise.
    currentStartView = audioStartView;
    pagerAdapter = new StartTypeAdapter(types, pagerViews);
    viewPager.setAdapter(pagerAdapter);
    viewPager.registerOnPageChangeCallback(
        new ViewPager2.OnPageChangeCallback() {
          @Override
          public void onPageScrolled(
              int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
          }

          @Override
          public void onPageSelected(int position) {
            // Page 0 stops the camera preview and shows the audio options. Page 1 attaches the
            // preview to the activity and delegate and hides the audio options. Page 2 stops the
            // preview and keeps the options shown.
            currentPage = position;
            setTabStatus(position);
            if (position == 0) {
              currentStartView = audioStartView;
              if (videoStartView != null) {
                videoStartView.stopPreview();
              }
              setRightOptionStatus(true);
            } else if (position == 1) {
              currentStartView = videoStartView;
              if (videoStartView != null) videoStartView.attach(activity, delegate);
              setRightOptionStatus(false);
            } else if (position == 2) {
              if (videoStartView != null) videoStartView.stopPreview();
              setRightOptionStatus(true);
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
          }
        });
    // An index outside the list is ignored. For example, 2 with two pages leaves the pager on page
    // 0 with currentPage 0, and the options panel keeps its layout visibility.
    if (pagerViews.size() > startPageIndex) {
      currentPage = startPageIndex;
      viewPager.setCurrentItem(startPageIndex, false);
      // The options panel is hidden only when the video page opens first.
      if (startPageIndex == 1) {
        setRightOptionStatus(false);
      } else {
        setRightOptionStatus(true);
      }
    }
  }

  /** ===== Data: apply new LantaRen info ================================= */
  private void applyRoomInfo(LantaRenBean.LantaRen value) {
    // A null room only triggers the avatar fallback for the cover.
    if(ObjectUtils.isNotNull(value)) {
      lantaRen = value;
      // The room's own background replaces the one restored from preferences.
      setRootViewBackground(
              ItemCache.getInstance().getApiUrl(lantaRen.getBackgroundUrl()));

      String roomName = value.getRoomName();
      if (ObjectUtils.isEmpty(coverUrl)) {
        coverUrl = value.getThemePictureUrl();
        if (ObjectUtils.isEmpty(coverUrl)) {
          // If coverUrl doesn't exist, use the user avatar (Note: avatar can be null).
          RoomOnlineUserBean.UserBean currentLiveUser = LiveUserInfoManager.getCurrentUser();
          if (currentLiveUser != null) {
            coverUrl = currentLiveUser.getIconMagicUrl();
          }
        }
        // Loads the 200x200 variant of the URL by adding the "_200_200." suffix.
        if (ObjectUtils.isNotEmpty(coverUrl))
          loadCoverImage(
                  ItemCache.getInstance().getApiUrl(ImageUrlUtils.addSuffix(coverUrl, "_200_200.")),
                  false);
      }
      String roomTitleNow = etRoomName.getText().toString();
      // Replaces the title only when the field is empty or still shows the default title string,
      // so text the user typed is kept.
      if (ObjectUtils.isEmpty(roomTitleNow)
              || TextUtils.equals(
              roomTitleNow, getResources().getString(R.string.Live_host_create_title))) {
        // Room title: if empty or still the default title, use the room's name.
        if (ObjectUtils.isNotEmpty(roomName)) etRoomName.setText(roomName);
      }

      if (audioStartView != null) {
        audioStartView.setInitData(value);
      }

      if (videoStartView != null) videoStartView.setInitData(value);
      // Kept once set, so later room info does not overwrite an announcement that is already
      // present.
      if (ObjectUtils.isEmpty(announcement)) announcement = value.getAnnouncement();
      String fansEgame = value.getLordeRioName();
      if (ObjectUtils.isNotEmpty(fansEgame)) fansClubName = fansEgame;
    }else {
      applyFallbackCover();
    }
  }

  private void applySeatDisplayType(int type) {
    seatDisplayType = type;
  }

  private void onRoomNameFocusChanged(View view, boolean hasFocus) {
    isEditingName = hasFocus;
    if (isEditingName) {
      ivEdit.setImageResource(R.drawable.icon_live_video_prepare_confirm);
    } else {
      ivEdit.setImageResource(R.drawable.icon_live_video_prepare_edit);
    }
  }

  private void onSettingItemSelected(int settingItemType) {
    openSeatDisplayDialog(settingItemType);
  }

  /**
   * If any item in backgroundList is marked active, the tapped bean becomes selected. Otherwise
   * the default background is used, and the URL stays empty when there is no default. The chosen
   * URL is saved to preferences and shown.
   */
  private void onBackgroundSelected(int bgId, LiveRoomBackgroundBean bean) {
    boolean isSelected = false;
    for (LiveRoomBackgroundBean background : backgroundList) {
      if (background.getIsActive() == 1) {
        isSelected = true;
        break;
      }
    }
    String bg = "";
    if (isSelected) {
      bg = bean.getImgUrl();
      selectedBackground = bean;
    } else {
      selectedBackground = defaultBackground;
      if (defaultBackground != null) bg = defaultBackground.getImgUrl();
    }
    AppSettings.putString("live_last_create_room_bg", bg);
    setRootViewBackground(ItemCache.getInstance().getApiUrl(bg));
  }

  private void onCoverChanged(String newCover) {
    // The same path is shown right away, while coverUrl changes only when the upload reply
    // arrives.
    uploadRoomCover(newCover);
    loadCoverImage(newCover, true);
  }

  private void onFansClubNameChanged(String info) {
    fansClubName = info;
  }

  private void onFaceVerifiedRefresh(String eventTag) {
    // Acts only when room info and the video page both exist. It grants video permission, marks
    // the room verified and live, and re-initializes the video page with the updated room.
    if (lantaRen != null) {
      if (videoStartView != null) {
        lantaRen.setRoomVideoPermission(true);
        lantaRen.setFaceVerificationStatus(1);
        lantaRen.setLiveStatus(1);
        videoStartView.setInitData(lantaRen);
      }
    }
  }

  private void onAudioPermissionRefresh(String eventTag) {
    // Updates only the cached room; the audio page is not re-initialized.
    if (lantaRen != null) {
      lantaRen.setRoomAudioPermission(true);
      lantaRen.setLiveStatus(1);
    }
  }

  private void getRoomBackgroundList() {
    // Starts a request only when there is no earlier subscription or the earlier one has been
    // disposed.
    if (ObjectUtils.isNull(backgroundDisposable) || backgroundDisposable.isDisposed()) {
      ApiManager.getMainApi()
          .getRoomBackgroundList()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new ApiObserver<BaseBean>() {
                @Override
                protected void onDone(BaseBean bean) {
                  // The first item marked active wins. If none is active, the first item marked
                  // default is selected and marked active. For example, [A default, B active]
                  // selects B, while [A default, C] selects A and sets its active flag.
                  List<LiveRoomBackgroundBean> data = (List<LiveRoomBackgroundBean>) bean.getData();
                  backgroundList.clear();
                  if (ObjectUtils.isNotEmpty(data)) {
                    String defaultUrl = "";
                    String activeUrl = "";
                    boolean hasActive = false;
                    // Prefer the background the server marks as active.
                    for (int index = 0; index < data.size(); index++) {
                      if (data.get(index).getIsActive() == 1) {
                        selectedBackground = data.get(index);
                        selectedBackground.setSelect(true);
                        activeUrl = data.get(index).getImgUrl();
                        setRootViewBackground(ItemCache.getInstance().getApiUrl(activeUrl));
                        AppSettings.putString("live_last_create_room_bg", activeUrl);
                        hasActive = true;
                        break;
                      }
                    }
                    // Otherwise fall back to the default background and mark it active.
                    if (!hasActive) {
                      for (int index = 0; index < data.size(); index++) {
                        if (data.get(index).getIsDefault() == 1) {
                          defaultUrl = data.get(index).getImgUrl();
                          defaultBackground = data.get(index);
                          defaultBackground.setSelect(true);
                          defaultBackground.setIsActive(1);
                          selectedBackground = defaultBackground;
                          break;
                        }
                      }
                    }
                    // When no active item was found, the default item's URL is shown and saved.
                    if (TextUtils.isEmpty(activeUrl)) {
                      setRootViewBackground(ItemCache.getInstance().getApiUrl(defaultUrl));
                      AppSettings.putString("live_last_create_room_bg", defaultUrl);
                    }
                    // The list is stored after the selection flags are set, so the dialog opens
                    // with the right item marked.
                    backgroundList.addAll(data);
                  }
                }

                @Override
                public void onSubscribe(Disposable d) {
                  if (compositeDisposable != null) {
                    compositeDisposable.add(d);
                  }
                  // Stored so that the check at the top of this method sees a subscription in
                  // progress.
                  backgroundDisposable = d;
                }

                @Override
                protected void onException(ResultException e) {
                  // Failures are ignored; the list is requested again on the next tap.
                }
              });
    }
  }

  private void getRoomInfo() {
    ApiManager.getMainApi()
        .getUserRoomInfoMultipart()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<UserRoomInfoEntity>() {
              @Override
              protected void onDone(UserRoomInfoEntity entity) {
                // The reply is dropped if the activity is no longer usable.
                if (ImageLoader.isContextInvalid(activity)) {
                  return;
                }
                LantaRenBean.LantaRen room = entity.getLantaRen();
                // A null room leaves all fields unchanged, and the fallback cover is not applied.
                if (room != null) {
                  applyRoomInfo(room);
                  if (ObjectUtils.isNotNull(room)) {
                    int giftDisplayType = room.getGiftDisplayType();
                    // Only a positive value replaces the seat display type, so zero or a negative
                    // value keeps the current choice.
                    if (giftDisplayType > 0) {
                      seatDisplayType = giftDisplayType;
                    }
                  }
                }
              }

              @Override
              protected void onException(ResultException e) {
                LogUtil.error("live_tag", "\u83b7\u53d6\u623f\u95f4\u4fe1\u606f\u5931\u8d25..." + e.getMessage());
                // When the request fails, the cover falls back to the user avatar if no cover is
                // set yet.
                applyFallbackCover();
              }

              @Override
              public void onSubscribe(Disposable d) {
                // The base observer is called first, then the subscription is added to the shared
                // set so onDestroy can cancel it.
                super.onSubscribe(d);
                if (compositeDisposable != null) {
                  compositeDisposable.add(d);
                }
              }
            });
  }

  private void onPrepareLeave(String eventTag) {
    pauseVideoPreview();
  }

  private void onBeautyDialogClosed(String eventTag) {
    // Ignored while this view is hidden. This undoes onBeautyDialogShown by bringing back the
    // black layer and the controls.
    if (getVisibility() != VISIBLE) return;
    if (videoStartView != null) videoStartView.showBlackLayer();
    showControls();
  }

  private void onBeautyDialogShown(String eventTag) {
    if (getVisibility() != VISIBLE) return;
    if (videoStartView != null) videoStartView.hideBeauty();
    hideViews();
  }

  private void onBeautyAuthRecheck(String eventTag) {
    // Resumes beauty only when the video page is current and can start.
    if (currentStartView != null && currentStartView == videoStartView) {
      if (videoStartView.isStartable()) videoStartView.resumeBeauty();
    }
  }

  private void onKeyboardVisibilityChanged(int height) {
    // A height of zero or less means the keyboard has closed. Clearing focus fires
    // onRoomNameFocusChanged, which also sets isEditingName back to false.
    if (height <= 0) {
      ivEdit.setImageResource(R.drawable.icon_live_video_prepare_edit);
      etRoomName.clearFocus();
    }
  }

  /** ===== IO / UI actions ================================================ */
  private void loadCoverImage(String url, boolean useDisplayImage) {
    // Cover URLs from room info use setImage. A newly picked cover uses displayImage with the
    // extra flag set.
    if (!useDisplayImage) {
      ImageLoader.setImage(ivRoomCover, url, R.drawable.icon_live_default_img);
    } else {
      ImageLoader.displayImage(
              getContext(), ivRoomCover, url, R.drawable.icon_live_default_img, true);
    }
  }

  private void showFansClubDialog() {
    if (ImageLoader.isContextInvalid(activity)) {
      return;
    }

    // One dialog instance is reused, and its arguments are rebuilt on each call so it always shows
    // the current fan club name.
    if (fansClubDialog == null) {
      fansClubDialog = LordeRioMoreDialog.newInstance();
    }
    Bundle data = new Bundle();
    data.putString("FANS_CLUB_NAME", fansClubName);
    fansClubDialog.setArguments(data);
    fansClubDialog.showDialog(activity.getSupportFragmentManager());
  }

  private void showRoomSettingDialog() {
    if (ImageLoader.isContextInvalid(activity)) {
      return;
    }

    RoomSettingDialog.showRoomSetting(activity, this::onSettingItemSelected);
  }

  private void startLive() {
    // The checks run in order: network, a usable activity, a non-empty room name, and no upload in
    // progress. Only the first and third show a toast.
    if (!NetworkUtils2.isNetworkAvailable()) {
      ToastUtils2.showToast(
          getContext().getString(R.string.Live_room_host_network_notworking));
      return;
    }

    if (ImageLoader.isContextInvalid(activity) || etRoomName == null) {
      return;
    }

    String roomNameInput = String.valueOf(etRoomName.getText());
    if (ObjectUtils.isEmpty(roomNameInput)) {
      ToastUtils2.showToast(
          getResources().getString(R.string.Live_The_room_title_can_not_be_empty));
      return;
    }

    if (uploadingCover) {
      return;
    }

    // With room info, the room is marked live and canOpenRoom decides whether to go on. Without
    // room info, the current page starts right away with the same arguments.
    if (lantaRen != null) {
      lantaRen.setLiveStatus(1);
      if (canOpenRoom(lantaRen, currentPage)) {
        if (currentStartView != null) {
          currentStartView.startLive(
              roomNameInput,
              coverUrl,
              announcement,
              seatDisplayType,
              maxMembers,
              selectedBackground != null ? selectedBackground.getId() : 0);
        }
      }
    } else {
      if (currentStartView != null) {
        currentStartView.startLive(
            roomNameInput,
            coverUrl,
            announcement,
            seatDisplayType,
            maxMembers,
            selectedBackground != null ? selectedBackground.getId() : 0);
      }
    }
  }

  /** ===== Init更新 ====================================================== */
  private void setupStartPage() {
    // The pager is built first so that both pages exist before the room-info reply arrives and
    // applyRoomInfo passes data to them.
    setupViewPager(startPage);
    getRoomInfo();
    loadHostName();
  }

  /** ===== View / UI small helpers ======================================= */
  private void setLoadingLayout(boolean needShow) {
    // A ViewStub can be inflated only once, so the stub is inflated on the first call and the skin
    // is applied to the result only then.
    if (loadingView == null) {
      loadingView = loadingStub.inflate();
      SkinHelper.getInstance().apply(loadingView);
    }
    // INVISIBLE keeps the loading view's space in the layout while hiding it.
    loadingView.setVisibility(needShow ? VISIBLE : INVISIBLE);
  }

  private void setRightOptionStatus(boolean isShow) {
    clAudioOption.setVisibility(isShow ? VISIBLE : GONE);
  }

  private void setRootViewBackground(String url) {
    // Glide.with(this) ties the load to this view. The loaded drawable is set on ivBg, which is
    // skipped if ivBg is null.
    Glide.with(this)
        .load(url)
        .into(
            new SimpleTarget<Drawable>() {
              @Override
              public void onResourceReady(
                  @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                applyDrawable(resource, transition);
              }

              public void applyDrawable(
                  @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (ivBg != null) ivBg.setImageDrawable(resource);
              }
            });
  }

  private void setTabStatus(int currentPage) {
    // The selected tab gets the solid color and the other tabs get the translucent one. Any other
    // index leaves the colors unchanged.
    if (currentPage == 0) {
      tvAudio.setTextColor(getResources().getColor(R.color.color_ffffffff));
      tvVideo.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
      tvGame.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
    } else if (currentPage == 1) {
      tvAudio.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
      tvVideo.setTextColor(getResources().getColor(R.color.color_ffffffff));
      tvGame.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
    } else if (currentPage == 2) {
      tvAudio.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
      tvVideo.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
      tvGame.setTextColor(getResources().getColor(R.color.color_ffffffff));
    }
  }

  private void applyFallbackCover() {
    // Acts only when no cover is set yet, so an uploaded or room cover is never replaced by the
    // avatar.
    if (ObjectUtils.isEmpty(coverUrl)) {
      RoomOnlineUserBean.UserBean user = LiveUserInfoManager.getCurrentUser();
      if (user != null) {
        coverUrl = user.getIconMagicUrl();
        if (ObjectUtils.isNotEmpty(coverUrl)) {
          loadCoverImage(
                  ItemCache.getInstance().getApiUrl(ImageUrlUtils.addSuffix(coverUrl, "_200_200.")),
                  false);
        }
      }
    }
  }

  private void openBackgroundPicker() {
    if (ImageLoader.isContextInvalid(activity)) {
      return;
    }
    // Before the list has loaded, a tap only fetches it, and the next tap after a successful load
    // opens the dialog.
    if (ObjectUtils.isNotEmpty(backgroundList)) {
      RoomBackgroundDialog.showRoomBackgroundDialog(activity, this::onBackgroundSelected, backgroundList);
    } else {
      getRoomBackgroundList();
    }
  }

  private void openCoverPicker() {
    if (ImageLoader.isContextInvalid(activity)) {
      return;
    }
    // In multi-window mode on API 24 and above, the cover picker is refused with a toast.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if (activity.isInMultiWindowMode()) {
        ToastUtils2.showToastByResId(R.string.not_support_multiscreen);
        return;
      }
    }
    OnlineChangeCoverActivityNew.start(activity, "changeCoverPhotoType_live_cover");

    // 避免视频预览影响拍照 保存状态回来继续预览
    pauseVideoPreview();
  }

  /** ===== Lifecycle: public API ========================================= */
  public void attachActivity(
      FragmentActivity activityAt,
      LantaRenDelegate lantaRenDelegateAt,
      int startTypeFirstPage) {
    // Any activity that is not a BaseActivity is ignored, so none of the setup below runs and the
    // start page is never built.
    if (activityAt instanceof BaseActivity) {
      activity = (BaseActivity) activityAt;
      registerEventCallback();

      startPage = startTypeFirstPage;
      delegate = lantaRenDelegateAt;

      // Each observer uses the activity as its lifecycle owner, so the event bus ties delivery to
      // the activity's lifecycle.
      LiveEventBus.get("notification_live_cover_change", String.class)
          .observe(activity, this::onCoverChanged);

      // 更改粉丝团名字通知
      LiveEventBus.get("event_modify_fans_club_info_success", String.class)
          .observe(activity, this::onFansClubNameChanged);

      LiveEventBus.get("live_to_refresh_video_face_verified", String.class)
          .observe(activity, this::onFaceVerifiedRefresh);

      LiveEventBus.get("live_to_refresh_audio_permission", String.class)
          .observe(activity, this::onAudioPermissionRefresh);

      // 预览界面，启动直播时，如果收到消息，则停止
      LiveEventBus.get("live_prepare_to_go_other_page", String.class)
          .observe(activity, this::onPrepareLeave);

      LiveEventBus.get("live_close_beauty_dialog", String.class)
          .observe(activity, this::onBeautyDialogClosed);
      LiveEventBus.get("live_show_beauty_dialog", String.class)
          .observe(activity, this::onBeautyDialogShown);

      // 如果收到消息 重新检测美颜权限
      LiveEventBus.get("live_recheck_beauty_auth", String.class)
          .observe(activity, this::onBeautyAuthRecheck);

      // Setup of the start page continues in successCallback when this call reports success.
      LiveRoomState.getInstance().leaveRoom(successCallback, false, getClass().getSimpleName());

      // onDestroy unregisters this listener through the activity window.
      KeyboardUtils.registerSoftInputChangedListener(
          activity,
          keyboardHeight -> {
            // 监听软键盘的收起和弹出
            onKeyboardVisibilityChanged(keyboardHeight);
          });
    }
  }

  public void uploadRoomCover(final String filePath) {
    // A null path is ignored. Otherwise the loading view is shown and uploadingCover blocks
    // startLive until a reply arrives.
    if (filePath == null) return;
    setLoadingLayout(true);
    File file = new File(filePath);
    uploadingCover = true;
    // The file is sent as multipart field "file" together with the current session id.
    RequestBody requestBody =
        RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part uploadFile =
        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    ApiManager.getMainApi()
        .uploadRoomCoverPic(UserSessionManager.getInstance().getSessionId(), uploadFile)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<BaseResponse>() {
              @Override
              protected void onDone(BaseResponse roomUrl) {
                if (ImageLoader.isContextInvalid(activity)) {
                  return;
                }
                setLoadingLayout(false);
                LiveUploadImg content = roomUrl == null ? null : (LiveUploadImg) roomUrl.data;
                // A reply without data shows the network error toast and clears the upload flag,
                // and coverUrl keeps its old value.
                if (content == null) {
                  uploadingCover = false;
                  LiveLogUtil.logEvent(filePath);
                  ToastUtils2.showToast(getResources().getString(R.string.prompt_network_error));
                  return;
                }
                coverUrl = content.getIconImageUrl();
                uploadingCover = false;
                LiveLogUtil.logEvent(filePath);
              }

              @Override
              protected void onException(ResultException e) {
                // The flag is cleared before the context check, so startLive is no longer blocked
                // even when the activity has gone.
                uploadingCover = false;
                if (ImageLoader.isContextInvalid(activity)) {
                  return;
                }
                setLoadingLayout(false);
                LiveLogUtil.logEvent(filePath);
                ToastUtils2.showToast(
                    e.getDesc() == null
                        ? getResources().getString(R.string.prompt_network_error)
                        : e.getDesc());
              }

              @Override
              public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (compositeDisposable != null) {
                  compositeDisposable.add(d);
                }
              }
            });
  }

  public void onCloseClicked() {
    // Asks the delegate's fragment to finish the room, stops the preview, then removes this view
    // from WeakRefStack with the update flag off.
    if (delegate != null) {
      delegate.getFragment().finishRoom();
    }
    if (videoStartView != null) videoStartView.stopPreview();
    updateEventListening(false);
  }

  public void hideViews() {
    if (clEdit != null) clEdit.setVisibility(INVISIBLE);
    if (ivClose != null) ivClose.setVisibility(INVISIBLE);
    if (tvGoLive != null) tvGoLive.setVisibility(INVISIBLE);
    if (clTab != null) clTab.setVisibility(INVISIBLE);
  }

  public boolean isPrepareShowing() {
    // On the video page the view must be visible and able to start, while on any other page
    // visibility alone is enough.
    return currentStartView instanceof LiveVideoPrepareStartView
        ? (getVisibility() == VISIBLE && ((LiveVideoPrepareStartView) currentStartView).isStartable())
        : getVisibility() == VISIBLE;
  }

  /** ===== LantaRenListener implementations ============================= */
  @Override
  public void onRoomJoined() {
    hideViews();
  }

  @Override
  public boolean canOpenRoom(LantaRenBean.LantaRen roomInfo, int action) {
    // The decision is left to LiveRoomEntryUtils, using the activity, the delegate, the room and
    // the current page as the action.
    return LiveRoomEntryUtils.handleRoomEntry(activity, delegate,roomInfo,action);
  }

  @Override
  public void onRoomAction(
      String roomId, int actionType, LantaRenBean.LantaRen value, int currentUserRole) {
    // Hides the close button, reports the room id, room and user role to the start callback, and
    // for action type 1 restyles the go-live button into its prepare state.
    if (ivClose != null) ivClose.setVisibility(GONE);

    if (startCallback != null)
      startCallback.onStartSucceeded(roomId, value, currentUserRole);

    if (actionType == 1) {
      ShapeTextView btn = findViewById(R.id.tv_go_live);
      btn.setTextColor(getResources().getColor(R.color.color_00FFFF));
      btn.setText(R.string.live_video_prepare);
      btn.getShapeDrawableBuilder()
          .setStrokeColor(getResources().getColor(R.color.color_33ffffff))
          .intoBackground();
    }
    // Runs after the callback, removing this view from WeakRefStack with the update flag on.
    updateEventListening(true);
  }

  @Override
  public void onRoomClosed() {
    // Tears down first, which includes setting startCallback to null, then hides the view.
    onDestroy();
    setVisibility(GONE);
    if (startCallback != null)
      startCallback.onStartCancelled();
  }

  @Override
  public void onRoomOpened() {
    // 关闭roomName的编辑状态
    ivEdit.setImageResource(R.drawable.icon_live_video_prepare_edit);
    etRoomName.clearFocus();
    KeyboardUtils.hideSoftInput(etRoomName);
  }

  @Override
  public void onMicStateChanged(boolean isOpen) {
    // Shows the loading view while the mic is open and hides it otherwise.
    setLoadingLayout(isOpen);
  }

  /**
   * ===== Updatable / lifecycle ======================================
   */
  @Override
  public void onUpdate() {
    // Reports the scene id and type that were set in registerEventCallback.
    LiveEventTracker.getInstance().trackPageVisitByIds(sceneId, sceneType);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_edit) {
      // A tap while editing confirms: it clears focus and hides the keyboard. Otherwise it focuses
      // the field, opens the keyboard and switches to the confirm icon.
      if (isEditingName) {
        ivEdit.setImageResource(R.drawable.icon_live_video_prepare_edit);
        etRoomName.clearFocus();
        KeyboardUtils.hideSoftInput(etRoomName);
      } else {
        etRoomName.requestFocus();
        KeyboardUtils.showSoftInput(etRoomName);
        ivEdit.setImageResource(R.drawable.icon_live_video_prepare_confirm);
      }
    } else if (v.getId() == R.id.tv_go_live) {
      // The click is tracked before startLive runs, so it is counted even when startLive returns
      // early.
      LiveEventTracker.getInstance().trackButtonClickWithParams(
              21155,
              EventParamsBuilder
                      .create()
                      .put("button_name", "goLive")
                      .build("live_satrt_click", 3)
      );
      startLive();
    } else if (v.getId() == R.id.iv_room_cover) {
      openCoverPicker();
    } else if (v.getId() == R.id.cl_content) {
      onRoomOpened();
    } else if (v.getId() == R.id.room_setting) {
      openRoomSetting();
    } else if (v.getId() == R.id.iv_more) {
      openMoreMenu();
    } else if (v.getId() == R.id.iv_create_bg) {
      openBackgroundPicker();
    } else if (v.getId() == R.id.iv_close) {
      onCloseClicked();
    } else if (v.getId() == R.id.tv_audio) {
      // Each tab changes page only if it is not already current and the adapter has that page. For
      // example, the game tab does nothing with two pages.
      if (viewPager != null && viewPager.getCurrentItem() != 0) {
        if (pagerAdapter.getItemCount() > 0) {
          viewPager.setCurrentItem(0);
        }
      }
    } else if (v.getId() == R.id.tv_video) {
      if (viewPager != null && viewPager.getCurrentItem() != 1) {
        if (pagerAdapter.getItemCount() > 1) {
          viewPager.setCurrentItem(1);
        }
      }
    } else if (v.getId() == R.id.tv_game) {
      if (viewPager != null && viewPager.getCurrentItem() != 2) {
        if (pagerAdapter.getItemCount() > 2) {
          viewPager.setCurrentItem(2);
        }
      }
    }
  }

  /**
   * ===== Lifecycle: callbacks =======================================
   */
  public void onDestroy() {
    // The keyboard listener is unregistered before activity is set to null, because it needs the
    // activity window.
    if (activity != null) {
      KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
    }
    activity = null;
    // clear cancels the subscriptions but leaves the container usable, so later requests can still
    // be added.
    compositeDisposable.clear();
    if (audioStartView != null) {
      audioStartView.releaseResources();
    }
    if (videoStartView != null) videoStartView.release();
    // Clears startCallback so no result is reported after teardown.
    startCallback = null;
  }

  @Override
  public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_DESTROY) {
      onDestroy();
    } else if (event == Lifecycle.Event.ON_RESUME) {
      // The preview is reattached only on the video page, while visible, and after
      // pauseVideoPreview. The flag is reset on every resume.
      if (currentPage == 1 && getVisibility() == VISIBLE && pendingResume) {
        if (videoStartView != null) videoStartView.attach(activity, delegate);
      }
      pendingResume = false;
    } else if (event == Lifecycle.Event.ON_PAUSE
        && currentPage == 1
        && getVisibility() == VISIBLE
        && pendingResume) {
      // On pause, the preview is stopped under the same three conditions.
      if (videoStartView != null) videoStartView.stopPreview();
    }
  }

  public void updateEventListening(boolean needUpdate) {
    // Removes this view's weak reference from the stack, passing the update flag on.
    WeakRefStack.getInstance().remove(weakSelf, needUpdate);
  }

  public void registerEventCallback() {
    // The scene values are set before the view is added to the stack, so onUpdate reports them.
    sceneId = 11008;
    sceneType = 1;
    WeakRefStack.getInstance().add(weakSelf);
  }

  /**
   * ===== Getter / Setter / Callbacks =================================
   */
  public void setOnLiveStartSuccessCallback(LiveStartSuccessCallback liveStartSuccessCallback) {
    this.startCallback = liveStartSuccessCallback;
  }

  public TXCloudVideoView getPreviewVideoView() {
    // Hands out the preview's video view taken from the video page, or null before the pager is
    // built.
    return videoStartView == null ? null : videoStartView.detachVideoView();
  }

  public void showControls() {
    if (clEdit != null) clEdit.setVisibility(VISIBLE);
    if (ivClose != null) ivClose.setVisibility(VISIBLE);
    if (tvGoLive != null) tvGoLive.setVisibility(VISIBLE);
    if (clTab != null) clTab.setVisibility(VISIBLE);
  }

  public void openMoreMenu() {
    showFansClubDialog();
  }

  public void openRoomSetting() {
    showRoomSettingDialog();
  }

  /**
   * The third argument of onStartSucceeded receives currentUserRole from onRoomAction.
   */
  public interface LiveStartSuccessCallback {
    void onStartCancelled();

    void onStartSucceeded(String roomId, LantaRenBean.LantaRen room, int isAuthorized);
  }

  /**
   * WeakRefStack receives this reference so that it does not hold the view strongly.
   */
  WeakReference weakSelf = new WeakReference(this);

  public LiveGoToStartParentView(@NonNull Context context) {
    this(context, null);
  }

  public LiveGoToStartParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Every constructor ends here. After construction the views are inflated, but the pager and its
   * pages exist only once setupStartPage has run.
   */
  public LiveGoToStartParentView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateViews(context);
  }
}
