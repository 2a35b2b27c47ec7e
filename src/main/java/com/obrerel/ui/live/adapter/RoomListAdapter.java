/*
 * Binds a mixed list of live-room entries into four kinds of rows: room cards, a rotating banner,
 * a popularity ranking strip and an empty-state prompt. convert switches on each item's type to
 * fill its row, loading cover and tag images, Lottie effects and skin colors, and registering room
 * cards with the visibility tracker inherited from the base adapter so impressions can be
 * reported. The banner and popularity views from the most recent bind are kept in fields, so
 * banner playback and the visibility, reset and clear calls can be forwarded to them. Until such a
 * row is bound, those forwarding calls do nothing. Banner taps are routed by banner type to a live
 * room, an article, a web page or a deep-link action.
 */
package com.obrerel.ui.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.AppConfig;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LiveRoomListBannerBean;
import com.drarelia.common.entity.LiveRoomListEffectInfoBean;
import com.drarelia.common.entity.LiveRoomListRankBean;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.account.view.banner.Banner;
import com.obrerel.ui.account.view.banner.indicator.CircleIndicator;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.ui.live.widget.LivePopularityView;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.ui.web.WebViewArticleActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import live.banner.LiveBannerAdapter;
import app.live.holder.LiveBannerViewHolder;
import app.image.ImageLoader;
import ui.pager.OnPageChangeListener;
import skin.SkinHelper;
import app.live.state.LiveRoomState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomListAdapter extends TrackPointMultiAdapter<LantaRenBean.LantaRen>
    implements LoadMoreModule {
  /**
   * View-type keys; convert switches on item.getItemType() against these same values, so each item
   * must carry one of them to be bound.
   */
  public static final int TYPE_LIVE_ROOM = 0;
  public static final int TYPE_LIVE_EMPTY_ROOM = 1;
  public static final int TYPE_LIVE_BANNER = 2;
  public static final int TYPE_LIVE_POPULARITY = 3;

  /**
   * Holds the banner from the latest banner-row bind so setBannerPlayStatus can start or stop it;
   * a later bind replaces it.
   */
  private Banner mBanner;
  /**
   * Holds the popularity view from the latest popularity-row bind so tracking calls on this
   * adapter can be forwarded to its inner adapter.
   */
  private LivePopularityView mPopularityView;

  /**
   * Called when the empty-state text is tapped; if it is null, the tap does nothing.
   */
  public EmptyViewClickListener mRoomEmptyViewClickListener;

  public RoomListAdapter(ArrayList<LantaRenBean.LantaRen> data) {
    super(data);
    // Registers a layout per view type; an item whose type has no entry here has no layout to
    // inflate.
    addItemType(TYPE_LIVE_ROOM, R.layout.item_live_room);
    addItemType(TYPE_LIVE_BANNER, R.layout.item_live_banner);
    addItemType(TYPE_LIVE_POPULARITY, R.layout.item_live_popularity);
    addItemType(TYPE_LIVE_EMPTY_ROOM, R.layout.item_live_empty_room);
  }

  // 进入直播间
  private void jumpLiveRoom(int roomId) {
    ArrayList<String> ids = new ArrayList<>();
    ids.add(String.valueOf(roomId));
    EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
    params.setVisitSource("LiveTab_Banner");
    SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
    LantaRenActivity.startRoomWithLaunchFlag(ActivityUtils.getTopActivity(), ids, false, -1, false, 0, 0, true, params);
  }

  /**
   * Switches off the popularity strip's own visibility tracker, if the view, its adapter and the
   * tracker all exist.
   */
  public void checkInnerAdapterVisibility() {
    if (mPopularityView != null
        && mPopularityView.getAdapter() != null
        && mPopularityView.getAdapter().getVisibilityTracker() != null) {
      mPopularityView.getAdapter().getVisibilityTracker().setEnabled(false);
    }
  }

  @Override
  public void checkVisibility(boolean visible) {
    super.checkVisibility(visible);
    if (mPopularityView != null && mPopularityView.getAdapter() != null) {
      mPopularityView.getAdapter().checkVisibility(visible);
    }
  }

  @Override
  public void clearTrackPointAllViewsData() {
    super.clearTrackPointAllViewsData();
    if (mPopularityView != null && mPopularityView.getAdapter() != null) {
      mPopularityView.getAdapter().clearTrackPointAllViewsData();
    }
  }

  /**
   * Scans every item and returns false at the first one whose room item type is TYPE_LIVE_ROOM; an
   * empty list, or one holding only banner, popularity or empty-state rows, returns true.
   */
  public boolean isEmptyList() {
    for (int i = 0; i < getData().size(); i++) {
      if (getData().get(i).getRoomItemType() == TYPE_LIVE_ROOM) {
        return false;
      }
    }
    return true;
  }

  /**
   * Passing true starts the banner's automatic paging and false stops it; with no banner bound yet
   * the call is ignored.
   */
  public void setBannerPlayStatus(boolean playStatus) {
    if (mBanner != null) {
      if (playStatus) {
        mBanner.start();
      } else {
        mBanner.stop();
      }
    }
  }

  public void setRoomEmptyViewClickListener(EmptyViewClickListener emptyViewClickListener) {
    mRoomEmptyViewClickListener = emptyViewClickListener;
  }

  @Override
  public void onVisibilityChanged(@NonNull List<TrackPointItem> dataList) {

    if (dataList != null && dataList.size() > 0) {
      for (int i = 0; i < dataList.size(); i++) {
        TrackPointItem item = dataList.get(i);
        if (item == null) {
          continue;
        }

        int index = item.getPosition();
        if (item.getData() instanceof LantaRenBean.LantaRen) {
          LantaRenBean.LantaRen room = (LantaRenBean.LantaRen) item.getData();
          if (room.getItemType() == TYPE_LIVE_ROOM) {
            HashMap<String, String> params = new HashMap<>();
            params.put("live_id", String.valueOf(room.getLiveId()));
            params.put("room_id", String.valueOf(room.getRoomId()));
            params.put("room_number", String.valueOf(room.getRoomNumber()));
            // room_position is 1-based: a card at adapter position 0 is reported as "1", position
            // 4 as "5".
            params.put("room_position", String.valueOf(index + 1));
            // A locked room sends "1"; an unlocked room sends an empty value, not "0".
            params.put("is_lock", room.isHasRoomLock() ? "1" : "");
            params.put("room_type", "chat_room");
            LiveEventTracker.getInstance().trackRoomImpress(params);
          }
        }
      }
    }
  }

  @Override
  public void resetTrackView(boolean reset) {
    super.resetTrackView(reset);
    if (mPopularityView != null && mPopularityView.getAdapter() != null) {
      mPopularityView.getAdapter().resetTrackView(reset);
    }
  }

  @Override
  protected void convert(@NonNull BaseViewHolderEx helper, LantaRenBean.LantaRen item) {
    // Registered for skinning before the null check, so even a row with no item still follows skin
    // changes.
    SkinHelper.getInstance().register(helper.itemView());
    if (item == null) return;
    switch (item.getItemType()) {
      case TYPE_LIVE_ROOM:
        // Registers the card with the tracker under its position and item, which is what later
        // reaches onVisibilityChanged as a TrackPointItem.
        mVisibilityTracker.trackView(helper.itemView(), helper.layoutPosition(), item, 70, 0);
        ImageLoader.setImage(
            helper.getView(R.id.iv_room_cover),
            ItemCache.getInstance()
                .getApiUrl(ImageUrlUtils.addSuffix(item.getThemePictureUrl(), "_200_200.")),
            R.drawable.icon_live_default_img);
        // Text sizes depend on the system font scale: at 1.0 or below the card uses 14, 12 and 11
        // sp for room name, host name and heat; at any larger scale, for example 1.3, it keeps the
        // smaller defaults of about 10.77, 9.23 and 8.46 sp.
        float fontScale = helper.itemView().getResources().getConfiguration().fontScale;
        float heatSize = 8.461538f;
        float nameSize = 10.769231f;
        float userNameSize = 9.230769f;
        if (fontScale < 1.2f && fontScale <= 1.0f) {
          heatSize = 11;
          userNameSize = 12;
          nameSize = 14;
        }
        TextView roomNameTv = helper.getViewOrNull(R.id.tv_room_name);
        TextView userNameTv = helper.getViewOrNull(R.id.tv_author_name);
        TextView heatTv = helper.getViewOrNull(R.id.tv_heat_num);
        // getViewOrNull can return null, so these three calls assume the room layout always
        // contains all three text views.
        roomNameTv.setTextSize(nameSize);
        userNameTv.setTextSize(userNameSize);
        heatTv.setTextSize(heatSize);

        helper.setText(R.id.tv_room_name, item.getRoomName());
        helper.setText(R.id.tv_author_name, item.getHostName());
        // A missing heat value is shown as "0" instead of the text "null".
        helper.setText(R.id.tv_heat_num, item.getRoomHot() == null ? "0" : item.getRoomHot() + "");
        helper.getView(R.id.tv_following).setVisibility(item.isCollect() ? View.VISIBLE : View.GONE);
        final LottieAnimationView lottieAnimationView = helper.getView(R.id.lottie_frame);
        final LottieAnimationView lottieAnimationViewPhiz = helper.getView(R.id.lottie_phiz);
        final View lottiePhizBgView = helper.getView(R.id.lottie_phiz_bg);
        final ImageView imageViewLight = helper.getView(R.id.image_light);
        final ImageView imageViewHeadBg = helper.getView(R.id.image_head_bg);
        final FrameLayout flRoomLock = helper.getView(R.id.fl_room_lock);
        // Visibility is set in both branches because holders are recycled; a lock icon left
        // visible from a previous room would otherwise stay.
        if (item.isHasRoomLock()) {
          flRoomLock.setVisibility(View.VISIBLE);
        } else {
          flRoomLock.setVisibility(View.GONE);
        }
        LiveRoomListEffectInfoBean roomEffectInfo = item.getRoomEffectInfo();
        // Frame and bubble effects show only when effect info exists and Lottie is enabled;
        // otherwise their views are hidden so a recycled card does not keep another room's
        // effects.
        if (ObjectUtils.isNotNull(roomEffectInfo)) {
          if (AppConfig.lottieEnabled) {
            String frameUrl = roomEffectInfo.getFrameEffectUrl();
            if (ObjectUtils.isNotEmpty(frameUrl)) {
              // A recycled card may still be playing the previous room's frame animation, so it is
              // cancelled before the new URL is loaded.
              if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.cancelAnimation();
              }
              lottieAnimationView.setVisibility(View.VISIBLE);
              imageViewLight.setVisibility(View.VISIBLE);
              imageViewHeadBg.setVisibility(View.VISIBLE);
              lottieAnimationView.setAnimationFromUrl(
                  ItemCache.getInstance().getFullUrl(frameUrl)); // 加载动画
              // A repeat count of -1 makes the frame animation loop without end.
              lottieAnimationView.setRepeatCount(-1);
              lottieAnimationView.playAnimation();
            } else {
              lottieAnimationView.setVisibility(View.GONE);
              imageViewLight.setVisibility(View.GONE);
              imageViewHeadBg.setVisibility(View.GONE);
            }
            String bubbleUrl = roomEffectInfo.getBubbleEffectUrl();
            if (ObjectUtils.isNotEmpty(bubbleUrl)) {
              lottieAnimationViewPhiz.setVisibility(View.VISIBLE);
              lottiePhizBgView.setVisibility(View.VISIBLE);
              lottieAnimationViewPhiz.setAnimationFromUrl(
                  ItemCache.getInstance().getFullUrl(bubbleUrl)); // 加载动画
            } else {
              lottieAnimationViewPhiz.setVisibility(View.GONE);
              lottiePhizBgView.setVisibility(View.GONE);
            }
          } else {
            lottieAnimationView.setVisibility(View.GONE);
            lottieAnimationViewPhiz.setVisibility(View.GONE);
            lottiePhizBgView.setVisibility(View.GONE);
          }
        } else {
          lottieAnimationView.setVisibility(View.GONE);
          lottieAnimationViewPhiz.setVisibility(View.GONE);
          lottiePhizBgView.setVisibility(View.GONE);
          imageViewLight.setVisibility(View.GONE);
          imageViewHeadBg.setVisibility(View.GONE);
        }
        // The head background's start margin is reset to 0 on every bind so an RTL margin set for
        // an earlier item does not carry over.
        ConstraintLayout.LayoutParams headBgParams =
            (ConstraintLayout.LayoutParams) imageViewHeadBg.getLayoutParams();
        headBgParams.setMarginStart(0);

        // When the live area is enabled the Lottie views are hidden even if the effect branch
        // above just showed them, and in RTL layouts the head background is shifted 2.5dp from its
        // start edge.
        if (LiveRoomState.isLiveAreaEnabled()) {
          if (CommonUtils.isActivityRtl()) {
            headBgParams.setMarginStart(CommonUtils.dpToPx(2.5f));
          }
          lottieAnimationView.setVisibility(View.GONE);
          lottieAnimationViewPhiz.setVisibility(View.GONE);
          lottiePhizBgView.setVisibility(View.GONE);
        }

        View rooView = (ShapeConstraintLayout) helper.getView(R.id.rootView);
        if (ObjectUtils.isNotNull(rooView)) {
          // The root background is cast to GradientDrawable and given two equal colors, which
          // paints it as a solid fill in the current skin's background color.
          Drawable rootBgObj = ((ShapeConstraintLayout) rooView).getBackground();
          if (ObjectUtils.isNotNull(rootBgObj)) {
            GradientDrawable rootBg = (GradientDrawable) rootBgObj;
            rootBg.setColors(new int[] {SkinAttribute.bgColor3, SkinAttribute.bgColor3});
          }
          rooView.setBackground(rootBgObj);
          if (DeviceUtil.alwaysFalse()) {
            ViewGroup.MarginLayoutParams rootViewParams =
                (ViewGroup.MarginLayoutParams) rooView.getLayoutParams();
            rootViewParams.setMarginStart(DensityUtil.dpToPx(rooView.getContext(), 104.0f));

            GradientDrawable rootBgPre =
                (GradientDrawable)
                    rooView
                        .getContext()
                        .getResources()
                        .getDrawable(R.drawable.shape_live_item_root_bg_pre);
            rootBgPre.setColors(new int[] {SkinAttribute.bgColor3, SkinAttribute.bgColor3});
            rooView.setBackground(rootBgPre);

            GradientDrawable BottomBgPre =
                (GradientDrawable)
                    rooView
                        .getContext()
                        .getResources()
                        .getDrawable(R.drawable.shape_live_item_img_bottom_bg_pre);
            BottomBgPre.setColors(new int[] {SkinAttribute.bgColor3, SkinAttribute.bgColor3});
            helper.getView(R.id.img_bottom).setBackground(BottomBgPre);
            helper.getView(R.id.img_bottom).setVisibility(View.VISIBLE);
          }
        }

        AppCompatImageView playingIv = helper.getView(R.id.iv_live_playing);
        // Large-screen devices show the live state through the lav_play_status view and hide the
        // icon; other devices do the reverse, showing the icon only when live status is 1 and
        // tinting it with the skin's image color.
        if (CommonUtils.isLargeScreenDevice()) {
          playingIv.setVisibility(View.GONE);
          if (item.getLiveStatus() == 1) {
            helper.setGone(R.id.lav_play_status, false);
          } else {
            helper.setGone(R.id.lav_play_status, true);
          }
        } else {
          helper.setGone(R.id.lav_play_status, true);
          if (item.getLiveStatus() == 1) {
            playingIv.setVisibility(View.VISIBLE);
          } else {
            playingIv.setVisibility(View.GONE);
          }
          Drawable playingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_live_playing);
          if (ObjectUtils.isNotNull(playingDrawable)) {
            playingDrawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
          }
          playingIv.setImageDrawable(playingDrawable);
        }

        // The fortune-box animation is shown only when isFortuneBox is 1; any other value hides
        // it.
        helper.setGone(R.id.lottie_red_box, item.isFortuneBox == 1 ? false : true);
        final CommonLottieView lottieAnimationViewRedBox = helper.getView(R.id.lottie_red_box);
        if (item.isFortuneBox == 1) {
          // With Lottie enabled it loops and is started only if not already running, so rebinding
          // does not restart it; with Lottie disabled it is held still at the midpoint of the
          // animation.
          if (AppConfig.lottieEnabled) {
            lottieAnimationViewRedBox.setRepeatCount(-1);
            if (!lottieAnimationViewRedBox.isAnimating()) {
              lottieAnimationViewRedBox.playAnimation();
            }
          } else {
            lottieAnimationViewRedBox.setProgress(0.5f);
          }
        }
        ImageView tagIconIv = helper.getView(R.id.iv_tag);
        if (!TextUtils.isEmpty(item.getTagIconMagicUrl())) {
          tagIconIv.setVisibility(View.VISIBLE);
          // The tag URL is joined directly onto the API host, so the stored path must already
          // begin where the host string ends.
          String hotTagIconUrl = ItemCache.getInstance().getApiHost() + item.getTagIconMagicUrl();
          // The URL is stored on the view so the asynchronous load can tell whether the view has
          // since been rebound to another item.
          tagIconIv.setTag(R.id.iv_tag, hotTagIconUrl);
          ImageLoader.loadBitmapSquare(
              getContext(),
              hotTagIconUrl,
              0,
              new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(
                    @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                  // If the view was recycled for a different tag URL, or cleared to null, before
                  // this bitmap arrived, the stale bitmap is dropped.
                  if (!hotTagIconUrl.equals(tagIconIv.getTag(R.id.iv_tag))) {
                    return;
                  }
                  int bitmapWidth = resource.getWidth();
                  int bitmapHeight = resource.getHeight();
                  // scale the width so the tag keeps its aspect ratio at a 13dp height
                  int wid =
                      (int) (CommonUtils.dpToPx(13.0f) * bitmapWidth * 1.0f / bitmapHeight);
                  ViewGroup.LayoutParams layoutParams = tagIconIv.getLayoutParams();
                  layoutParams.width = wid;
                  tagIconIv.setLayoutParams(layoutParams);
                  tagIconIv.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
              });
        } else {
          tagIconIv.setVisibility(View.GONE);
          // Clearing the tag makes any load still in flight for this view fail the check above and
          // be discarded.
          tagIconIv.setTag(R.id.iv_tag, null);
        }

        View imageBgV = helper.getViewOrNull(R.id.image_bg);
        if (imageBgV != null) {
          if (DeviceUtil.alwaysFalse()) {
            imageBgV.setVisibility(View.GONE);
            return;
          }
          // The decorative background shows only when the room has a frame effect URL; the Dark
          // skin and all other skins each use their own drawable.
          if (ObjectUtils.isNotNull(roomEffectInfo)
              && ObjectUtils.isNotEmpty(roomEffectInfo.getFrameEffectUrl())) {
            imageBgV.setVisibility(View.VISIBLE);
            if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
              imageBgV.setBackgroundResource(R.drawable.image_live_room_bg);
            } else {
              imageBgV.setBackgroundResource(R.drawable.image_live_room_other_bg);
            }
          } else {
            imageBgV.setVisibility(View.GONE);
          }
        }
        break;
      case TYPE_LIVE_BANNER:
        // The field is replaced on each banner bind, so play control always targets the banner
        // bound most recently.
        mBanner = helper.getViewOrNull(R.id.banner);
        if (mBanner != null) {
          LiveBannerAdapter liveBannerAdapter =
              new LiveBannerAdapter(item.getBannerInfoList()) {
                @Override
                public void bindView(Object o, Object o1, int position, int size) {
                  // The banner library supplies untyped holder and data objects; they are cast to
                  // the live banner holder and banner bean before the view receives its data.
                  bindHolder((LiveBannerViewHolder) o, (LiveRoomListBannerBean) o1, position, size);
                }

                public void bindHolder(
                    LiveBannerViewHolder viewHolder,
                    LiveRoomListBannerBean DataBean,
                    int position,
                    int size) {
                  viewHolder.bannerView.setData(DataBean);
                }
              };
          mBanner.setAdapter(liveBannerAdapter);
          mBanner.setRecyclerViewNestedScrollingEnabled(false);
          // Pages advance every 5000 ms, i.e. every five seconds, under a circular indicator.
          mBanner.setIndicator(new CircleIndicator(getContext())).setLoopTime(5000L);
          mBanner.setOnBannerListener(this::onBannerClick);
          OnPageChangeListener changeListener =
              new OnPageChangeListener() {
                @Override
                public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                  // Guards against a selected position past the end of the banner list.
                  if (liveBannerAdapter == null || liveBannerAdapter.getItemCount() <= position) {
                    return;
                  }
                  LiveRoomListBannerBean bean =
                      (LiveRoomListBannerBean) liveBannerAdapter.getItem(position);
                  // The report flag is kept on the bean itself, so each banner's impression is
                  // sent once per bean object even when the carousel loops back to it.
                  if (bean != null && !bean.isReport()) {
                    // Tracking failures are caught and ignored so they cannot break page changes.
                    try {
                      bean.setReport(true);
                      LiveEventTracker.getInstance()
                          .trackBannerImpress(
                              EventParamsBuilder.create()
                                  .put("room_id", String.valueOf(bean.getRoomId()))
                                  .put("room_number", String.valueOf(bean.getRoomNumber()))
                                  .put("resource_id", String.valueOf(bean.resourceId))
                                  .put("resource_type", "operate")
                                  .put("resource_link", bean.getUrl())
                                  .put("rank", String.valueOf((position + 1)))
                                  .setSource("home")
                                  .build("resource_banner_impress", 3));
                    } catch (Exception e) {
                    }
                  }
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
              };
          mBanner.addOnPageChangeListener(changeListener);
          // The listener is attached after the first page is already showing, so it is called
          // directly for page 0 to report that page's impression.
          changeListener.onPageSelected(0);
        }
        break;
      case TYPE_LIVE_POPULARITY:
        // The ranking list and its type are passed to the popularity view, which draws them
        // itself.
        List<LiveRoomListRankBean> rankList = item.getCharismaRanking();
        mPopularityView = helper.getViewOrNull(R.id.popularity);
        if (ObjectUtils.isNotNull(mPopularityView)) {
          // The star logo is tinted with the skin's secondary text color; SRC_ATOP keeps the
          // image's shape and replaces its color.
          ImageView logoView = (ImageView) mPopularityView.findViewById(R.id.image_popularity_star);
          Drawable drawable = logoView.getDrawable();
          if (ObjectUtils.isNotNull(drawable)) {
            drawable.setColorFilter(SkinAttribute.textColor2, PorterDuff.Mode.SRC_ATOP);
          }
        }
        if (mPopularityView != null) {
          mPopularityView.setData(rankList, item.getCharismaRankingType());
        }
        break;
      case TYPE_LIVE_EMPTY_ROOM:
        TextView tvEmpty = helper.getViewOrNull(R.id.tv_empty);
        if (ObjectUtils.isNotNull(tvEmpty)) {
          tvEmpty.setOnClickListener(
              v -> {
                if (ObjectUtils.isNotNull(mRoomEmptyViewClickListener)) {
                  mRoomEmptyViewClickListener.onEmptyViewClick();
                }
              });
        }
        View parentView = helper.getViewOrNull(R.id.empty_root);
        if (parentView != null) {
          // An empty click listener makes the root clickable, so taps on it are consumed there
          // instead of passing to views beneath.
          parentView.setOnClickListener(v -> {});
        }
        break;
    }
  }

  /**
   * Logs the click with the same fields as the impression report, then routes by banner type: 1
   * opens the live room, 2 opens the article page only for ARTICLE buzz types, 3 and 5 open the
   * banner URL in the web activity, 4 opens a ranking page, 6 runs the deep-link action with a
   * login check; other types only log.
   */
  private void onBannerClick(Object itemData, int position) {
    LiveRoomListBannerBean bean = (LiveRoomListBannerBean) itemData;
    if (bean != null) {
      LiveEventTracker.getInstance()
          .trackBannerClick(
              EventParamsBuilder.create()
                  .put("room_id", String.valueOf(bean.getRoomId()))
                  .put("room_number", String.valueOf(bean.getRoomNumber()))
                  .put("resource_id", String.valueOf(bean.resourceId))
                  .put("resource_type", "operate")
                  .put("resource_link", bean.getUrl())
                  .put("rank", String.valueOf((position + 1)))
                  .setSource("home")
                  .build("resource_banner_click", 3));
    }
    SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
    int bannerType = bean.getBannerType();
    int rankType = bean.getRankingType();
    Intent intent;
    switch (bannerType) {
      case 1:
        jumpLiveRoom(bean.getRoomId());
        break;
      case 2:
        int buzzID = bean.getBuzzId();
        if ("ARTICLE".equalsIgnoreCase(bean.getBuzzType())) {
          intent = new Intent(getContext(), WebViewArticleActivity.class);
          intent.putExtra("buzzID", buzzID + "");
          intent.putExtra("SOURCE_EVTDATA_KEY", new SourceEvtData("Live_Banner"));
          getContext().startActivity(intent);
        }
        break;
      case 3:
        LiveEventTracker.getInstance().trackButtonClick(21067);
        intent = new Intent(getContext(), UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", bean.getUrl());
        ActivityUtils.startActivity(intent);
        break;
      case 4:
        LiveEventTracker.getInstance().trackButtonClick(21067);
        intent = new Intent(getContext(), UWNCWebActivity.class);
        // A ranking type of 0 is sent as 2, so a banner with no ranking type opens ranking type 2;
        // a ranking type of 3 is passed through unchanged.
        String rankingUrl =
            LiveWebViewPreloadManager.getInstance()
                .buildRankingUrl(rankType == 0 ? 2 : rankType, 1);
        intent.putExtra("uwnc_web_key_url", rankingUrl);
        ActivityUtils.startActivity(intent);
        break;
      case 5:
        LiveEventTracker.getInstance().trackButtonClick(21067);
        intent = new Intent(getContext(), UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", bean.getUrl());
        ActivityUtils.startActivity(intent);
        break;
      case 6:
        // The adapter's context is cast to Activity here, so this path assumes the adapter was
        // created with an activity context.
        ActionNavigator.handleActionWithLogin(
            (Activity) getContext(),
            bean.deeplinkData,
            new SourceEvtData("Live_Banner", "Live_Banner"),
            false);
        break;
    }
  }

  /**
   * Implemented by the screen that owns the list to react when the empty-state prompt is tapped.
   */
  public interface EmptyViewClickListener {
    void onEmptyViewClick();
  }
}
