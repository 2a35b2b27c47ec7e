/*
 * Renders one day-rank entry as a banner and, on a throttled tap, tries to take the user to the
 * ranked room. setData picks one of two looks. A top-host look uses fixed colours, decorative
 * images and a formatted notice; a server-styled look takes its image, texts and colours from the
 * bean. A tap reads the keepOpen and rankData values stored by setData, picks a target room and,
 * if it differs from the current room, requests that room's details. The reply either switches to
 * the room or opens the user profile route. The optional host delegate gets setMicEnabled(true)
 * before the request and setMicEnabled(false) after it, and also collects the request's
 * disposable.
 */
package com.live.voice_room.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.module.room.R;
import com.obrerel.net.ResultException;
import com.google.android.material.imageview.ShapeableImageView;
import com.live.voice_room.live.model.RoomDayRankKvBean;
import com.live.voice_room.live.room.LantaRenActivity;
import com.live.voice_room.live.room.LantaRenDelegate;
import com.live.voice_room.live.widget.shape.ShapeTextView;

import com.drarelia.base.utils.ImageLoader;
import clicks.ViewClicks;
import api.ApiObserver;
import com.drarelia.base.utils.ImageUrlHelper;
import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import router.RouterProvider;
import user.UserManager;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LiveRankListView extends ConstraintLayout {

  public View rootView;
  public TextView contentText;
  public AppCompatImageView bottomImage;
  public AppCompatImageView crownImage;
  public AppCompatImageView starImage;
  public AppCompatImageView lightImage;
  public ShapeableImageView commonImage;
  public ShapeTextView checkButton;


  /**
   * Holds the last non-empty bean passed to setData; an empty bean leaves the previous one in
   * place for taps.
   */
  public RoomDayRankKvBean rankData;

  public LantaRenDelegate mHost;
  /**
   * While true, taps do nothing. It is overwritten on every setData call, even when the bean is
   * empty.
   */
  public boolean keepOpen;

  public LiveRankListView(Context context) {
    this(context, null);
  }

  public LiveRankListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveRankListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  @SuppressLint("CheckResult")
  public final void bindViews() {
    contentText = rootView.findViewById(R.id.tv_content);
    bottomImage = rootView.findViewById(R.id.image_bottom);
    crownImage = rootView.findViewById(R.id.iv_crown);
    starImage = rootView.findViewById(R.id.image_star);
    lightImage = rootView.findViewById(R.id.image_light);
    checkButton = rootView.findViewById(R.id.tv_check);
    commonImage = rootView.findViewById(R.id.image_common);
    // Clicks anywhere on this view reach onCheckClicked, not only clicks on the check button.
    // throttleFirst passes the first click and drops any others within the following second.
    ViewClicks.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCheckClicked);
  }

  public void setData(RoomDayRankKvBean rankData, boolean keepOpen) {
    this.keepOpen = keepOpen;
    // keepOpen is stored before this check, so an empty bean still changes how taps behave while
    // the displayed content and rankData stay unchanged.
    if (ObjectUtils.isEmpty(rankData)) {
      return;
    }
    this.rankData = rankData;

    String topHostName = rankData.getTopHostName();
    int topHostId = rankData.getTopHostId();
    // The top-host look needs both a non-empty name and a non-zero id. A name with id 0, for
    // example, falls through to the server-styled branch.
    if (ObjectUtils.isNotEmpty(topHostName) && topHostId != 0) {
      bottomImage.setVisibility(VISIBLE);
      crownImage.setVisibility(VISIBLE);
      starImage.setVisibility(VISIBLE);
      lightImage.setVisibility(VISIBLE);
      commonImage.setVisibility(INVISIBLE);

      checkButton.setText("Check");
      checkButton.setTextColor(getResources().getColor(R.color.color_F46B45));
      checkButton.setBackgroundColor(getResources().getColor(R.color.color_ffffffff));
      contentText.setTextColor(getResources().getColor(R.color.color_ffffffff));
      contentText.setText(getResources().getString(R.string.Live_room_leaderborad_notice_note, topHostName));
    } else {
      bottomImage.setVisibility(INVISIBLE);
      crownImage.setVisibility(INVISIBLE);
      starImage.setVisibility(INVISIBLE);
      lightImage.setVisibility(INVISIBLE);
      commonImage.setVisibility(VISIBLE);
      String backgroundUrl = rankData.getBackgroundUrl();
      String url = ImageUrlHelper.getInstance().getUrl(backgroundUrl);

      ImageLoader.load(commonImage, url, 0);
      checkButton.setText(rankData.getBtnText());
      // These bean strings must be in a format Color.parseColor accepts, such as "#RRGGBB",
      // because it throws IllegalArgumentException otherwise.
      checkButton.setTextColor(Color.parseColor(rankData.getBtnTextColor()));
      checkButton.setBackgroundColor(Color.parseColor(rankData.getBtnColor()));
      contentText.setTextColor(Color.parseColor(rankData.getMsgColor()));
      contentText.setText(rankData.getMsg());
    }
    contentText.setSelected(true);
  }

  private void onCheckClicked(Object event) throws Exception {
    enterTopRoom();
  }


  public final void enterTopRoom() {
    if (keepOpen) {
      return;
    }
    if (ObjectUtils.isEmpty(rankData)) {
      return;
    }
    Integer roomId = null;
    Integer userId = null;
    // Target choice: the top room and host pair when both are non-zero, otherwise the link room
    // and user pair when both are non-zero. If neither pair qualifies, roomId stays null and the
    // check below makes no request.
    if (rankData.getTopRoomId() != 0 && rankData.getTopHostId() != 0) {
      roomId = rankData.getTopRoomId();
      userId = rankData.getTopHostId();
    } else if (rankData.getLinkRoomId() != 0 && rankData.getLinkUserId() != 0) {
      roomId = rankData.getLinkRoomId();
      userId = rankData.getLinkUserId();
    }
    String currentRoomId = UserManager.getInstance().getCurrentRoomId();
    // The current room id is a String, so the target is compared as text. A current id of "123"
    // with target 123 counts as the same room, and nothing happens.
    if (ObjectUtils.isNotEmpty(currentRoomId) && ObjectUtils.isNotEmpty(roomId) && !currentRoomId.equals(String.valueOf(roomId))) {
      Integer finalRoomId = roomId;
      Integer finalUserId = userId;
      if (ObjectUtils.isNotEmpty(mHost)) {
        // The mic is re-enabled in both onDone and onException, so either outcome undoes this
        // call.
        mHost.setMicEnabled(true);
      }
      ApiService.getInstance()
          .roomDetail(String.valueOf(roomId))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ApiObserver<LantaRenBean>() {
            @Override
            public void onDone(LantaRenBean result) {
              if (ObjectUtils.isNotEmpty(mHost)) {
                mHost.setMicEnabled(false);
              }
              // A null result, null data or a live status other than 1 each open the profile of
              // the user chosen with the room.
              if (ObjectUtils.isNotEmpty(result)) {
                LantaRenBean.LantaRen data = result.getData();
                if (ObjectUtils.isNotEmpty(data)) {
                  if (data.getLiveStatus() == 1) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(String.valueOf(finalRoomId));
                    Context context = getContext();
                    // The switch only happens when this view sits in a LantaRenActivity; in any
                    // other context nothing follows.
                    if (context instanceof LantaRenActivity) {
                      LantaRenActivity activity = (LantaRenActivity) context;
                      EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
                      otherParams.setVisitSource("Rank_Recommend");
                      // The list holds only the target room id, and the visit is tagged with the
                      // source "Rank_Recommend".
                      LantaRenActivity.startAnotherRoom(activity, list, false, -1, false, 0, 0, true, otherParams);
                    }
                  } else {
                    openUserProfile(finalUserId);
                  }
                } else {
                  openUserProfile(finalUserId);
                }
              } else {
                openUserProfile(finalUserId);
              }
            }

            @Override
            public void onException(ResultException te) {
              if (ObjectUtils.isNotEmpty(mHost)) {
                mHost.setMicEnabled(false);
              }
            }

            @Override
            public void onSubscribe(Disposable d) {
              super.onSubscribe(d);
              if (ObjectUtils.isNotEmpty(mHost)) {
                // The disposable goes into the host's composite so the host can dispose of the
                // request. Without a host or a composite, the request is not tracked.
                CompositeDisposable mRequestDisposables = mHost.getRequestDisposables();
                if (ObjectUtils.isNotEmpty(mRequestDisposables)) {
                  mRequestDisposables.add(d);
                }
              }
            }
          });
    }
  }

  public final void openUserProfile(Integer userId) {
    // userId is assigned together with roomId, and a request is only made when roomId is set, so
    // this receives the chosen user's id.
    RouterProvider.getInstance().build("/me/personal_info").withString("user_id", String.valueOf(userId)).navigation();
  }

  /**
   * inflate with this as the root attaches the layout here and returns this view. bindViews must
   * come after it, because it looks up the inflated children.
   */
  public final void initView() {
    this.rootView = inflate(getContext(), R.layout.layout_live_list_banner, this);
    bindViews();
  }

  public void setHost(LantaRenDelegate mHost) {
    this.mHost = mHost;
  }

}
