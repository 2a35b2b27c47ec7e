/*
 * Shows a live-room header card and a two-tab pager of related room lists, and loads the user's
 * own room status once on first show, again on pull-to-refresh, and after more than ten minutes
 * away. onCreateView inflates the layout once, and initViews wires the views, the page callback,
 * the tabs and a default no-live card. initData fetches the personal room and switches the card
 * between an "enter my room" state and a "start live" state. The page callback keeps
 * currentFragment pointing at the selected child, and visibility, tracking and reselection calls
 * are passed on to that child only.
 */
package app.live.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.font.TypefaceManager;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;

import analytics.LiveEventTracker;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.AutoSwipeRefreshLayout;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ImageUrlUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.DrareLiaActivity;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.LiveRoomEntryUtils;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;


import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Tracking fragment that hosts the pager and the header card; it also acts as a resumable page of
 * the room list screen so that its parent can forward show, hide and reselect events.
 */
public class RoomRelatedFragment extends BaseTrackFragment implements View.OnClickListener, BaseRoomListFragment.Resumable {
   /**
    * Cached root view, inflated once and reused if onCreateView runs again for this instance.
    */
   View rootView;
   public AutoSwipeRefreshLayout refreshLayout;
   private MagicIndicator magicIndicator;
   private ViewPager2 viewPager;
   private ViewPager2.OnPageChangeCallback pageChangeCallback;
   /**
    * Child pages in tab order; the index must match tabTitles, because the navigator and the pager
    * both look entries up by position.
    */
   private List<BaseEventFragment> fragments = new ArrayList<>();
   private List<String> tabTitles = new ArrayList<>();
   private int initialTabIndex = 0;
   /**
    * The child that is selected now, updated by the page callback and the target of every
    * forwarded visibility or reselect call.
    */
   private BaseEventFragment currentFragment;
   /**
    * Time in milliseconds of the last load, view creation or pause; onResume compares it with the
    * current time to decide on an automatic refresh.
    */
   private long lastActiveTime;
   public int selectedTab = 0;
   ViewStub loadingStub, errorStub;
   boolean requested;

   View contentLayout;
   TextView roomNameText, heatText, meText, goText;
   ImageView coverImage;
   ImageView heatImage, noLiveImage;
   CommonLottieView playStatusView;
   AppCompatImageView playingImage;

   /**
    * Marks the data as requested so onFragmentShow fetches only once; later loads come from
    * pull-to-refresh. Also resets the idle timer that onResume checks.
    */
   private void initData() {
      requested = true;
      lastActiveTime = System.currentTimeMillis();

      // Passes a null event to the visible tab's fragment on every load, so pull-to-refresh
      // reaches the child as well as the header card.
      if (currentFragment != null) {
         currentFragment.onEvent(null);
      }
      // The request runs on the io scheduler and delivers its result on the main thread, so the
      // callbacks below may touch views directly.
      ApiManager.getMainApi().personal()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiObserver<BaseBean>() {
               // Each observer keeps its own Disposable so it can remove exactly that entry from
               // the shared container when it finishes.
               Disposable disposable;

               @Override
               public void onSubscribe(Disposable d) {
                  super.onSubscribe(d);
                  this.disposable = d;
                  // Adds the request to the inherited disposables container, which ties its
                  // lifetime to whatever that container is disposed with.
                  disposables.add(disposable);
               }

               @Override
               protected void onException(ResultException e) {
                  // Removes this request from the container after a failure; guarded because the
                  // container may be null at that point.
                  if (disposables != null) {
                     disposables.remove(disposable);
                  }
                  this.disposable = null;
                  ToastUtil.showToast(e.getDesc());
                  // The toast is shown even when the fragment is detached, but the card is left
                  // alone, since getResources needs an attached fragment.
                  if (!isAdded())
                     return;
                  updateLiveView(false);
               }

               @Override
               protected void onDone(BaseBean basicResponseBody) {
                  onRoomLoaded(basicResponseBody);
               }

               // Decides what a tap on the card does from the response that was current when the
               // listener was set. A liveStatus of 1 opens the room; anything else goes to the
               // create flow. For example, null data becomes checkCreateRoom(0), which opens room
               // creation for a logged-in user.
               private void onRoomClick(BaseBean basicResponseBody, View v) {
                  if (basicResponseBody.data != null && ((LantaRenBean.LantaRen) basicResponseBody.data).getLiveStatus() == 1) {
                     LantaRenBean.LantaRen room = (LantaRenBean.LantaRen) basicResponseBody.data;
                     HashMap map = new HashMap();
                     map.put("live_id", String.valueOf(room.getLiveId()));
                     map.put("room_id", String.valueOf(room.getRoomId()));
                     map.put("room_number", String.valueOf(room.getRoomLiveNumber()));
                     // The lock flag is sent as "1" or as an empty string, never as "0".
                     map.put("is_lock", room.isHasRoomLock() ? "1" : "");
                     LiveEventTracker.getInstance().trackRoomClick(map);
                     startRoomActivity(room, false, 0);
                  } else {
                     checkCreateRoom(basicResponseBody.data == null ? 0 : ((LantaRenBean.LantaRen) basicResponseBody.data).getLiveStatus());
                  }
               }

               // Clears this request from the container, then fills the card only while the
               // fragment is attached, using the same liveStatus == 1 test as the tap handler.
               protected void onRoomLoaded(BaseBean basicResponseBody) {
                  if (disposables != null) {
                     disposables.remove(disposable);
                  }
                  this.disposable = null;
                  if (!isAdded())
                     return;

                  if (basicResponseBody.data != null && ((LantaRenBean.LantaRen) basicResponseBody.data).getLiveStatus() == 1) {
                     LantaRenBean.LantaRen room = (LantaRenBean.LantaRen) basicResponseBody.data;
                     updateLiveView(true);
                     roomNameText.setText(room.getRoomName());
                     roomNameText.setMaxLines(2);
                     // A null heat value is shown as "0".
                     heatText.setText(room.getRoomHot() == null ? "0" : room.getRoomHot().toString());
                     // Asks for a sized cover by inserting the "_200_200." suffix, and falls back
                     // to the default live image as a placeholder.
                     ImageLoader.setImage(coverImage, ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedUrl(room.getThemePictureUrl(), "_200_200.")), R.drawable.icon_live_default_img);
                  } else {
                     updateLiveView(false);
                  }

                  // The listener is set again on every load, whatever the status, so a tap always
                  // acts on the newest response; in the no-live state it leads to room creation.
                  contentLayout.setOnClickListener(v -> {
                     onRoomClick(basicResponseBody, v);
                  });
               }
            });
   }

   /**
    * Returns the visit source label sent with room entry: one value when the host activity is a
    * DrareLiaActivity, the list label otherwise.
    */
   private String getVisitSource2() {
      if (getHostActivity() instanceof DrareLiaActivity) {
         return "Drarelia";
      } else {
         return "LiveTab_List";
      }
   }

   /**
    * Builds the tab strip from tabTitles. It runs again on skin changes so the colours are read
    * again from SkinAttribute, and each run replaces the navigator and resyncs the selection with
    * the pager.
    */
   private void initNavigator() {
      CommonNavigator commonNavigator = new CommonNavigator(getHostActivity());
      commonNavigator.setTitleDividerPx(DensityUtil.dp2px(MusicApplication.getInstance(), 10f));
      commonNavigator.setScrollPivotX(0.35f);
      commonNavigator.setIndicatorOnTop(true);
      commonNavigator.setAdapter(new CommonNavigatorAdapter() {
         @Override
         public int getCount() {
            // Null-checked because onDestroy sets tabTitles to null while the navigator may still
            // ask for a count.
            return tabTitles == null ? 0 : tabTitles.size();
         }

         @Override
         public IPagerTitleView getTitleView(Context context, int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context, false);
            simplePagerTitleView.setText(tabTitles.get(index));
            simplePagerTitleView.setNormalColor(SkinAttribute.textColor3);
            TypefaceManager.getInstance().applyTypeface(simplePagerTitleView, 1);
            simplePagerTitleView.setSelectedColor(SkinAttribute.textColor1);
            simplePagerTitleView.setTextSize(14f);
            Drawable drawable = context.getResources().getDrawable(R.drawable.transaction);
            simplePagerTitleView.setNormalBackground(drawable);
            simplePagerTitleView.setPadding(DisplayUtils.dpToPx(12f), DisplayUtils.dpToPx(6f), DisplayUtils.dpToPx(12f), DisplayUtils.dpToPx(6f));

            Drawable bgDrawable = context.getResources().getDrawable(R.drawable.round_bg_14ffffff);
            // The cast requires the drawable resource to be a GradientDrawable; the selected
            // background is tinted with the current skin colour.
            GradientDrawable gradientDrawable = (GradientDrawable) bgDrawable;
            gradientDrawable.setColor(SkinAttribute.imgColor4);
            simplePagerTitleView.setSelectBackground(gradientDrawable);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // A tap only moves the pager; the indicator highlight follows through the page
                  // callback.
                  viewPager.setCurrentItem(index);
               }
            });
            return simplePagerTitleView;
         }

         @Override
         public IPagerIndicator getIndicator(Context context) {
            // No indicator is drawn; the selected tab is shown only by its colour and background.
            return null;
         }
      });

      // Unregistering first keeps repeated runs of this method from registering the same callback
      // twice. pageChangeCallback must already exist, which initViews ensures by calling
      // initPageListener before initTabs.
      viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
      viewPager.registerOnPageChangeCallback(pageChangeCallback);
      magicIndicator.setNavigator(commonNavigator);
      magicIndicator.onPageSelected(viewPager.getCurrentItem());
   }

   /**
    * Views must be looked up before initTabs, because the tab fragments receive refreshLayout and
    * the navigator and pager need their views. The card then starts in the no-live state until the
    * first response arrives.
    */
   private void initViews() {
      magicIndicator = rootView.findViewById(R.id.magic_indicator);
      viewPager = rootView.findViewById(R.id.fragment_pager);
      refreshLayout = rootView.findViewById(R.id.lay_refresh);
      loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
      errorStub = rootView.findViewById(R.id.error_layout_stub);
      contentLayout = rootView.findViewById(R.id.cl_content);
      roomNameText = rootView.findViewById(R.id.tv_room_name);
      heatText = rootView.findViewById(R.id.tv_heat_num);
      coverImage = rootView.findViewById(R.id.iv_room_cover);
      heatImage = rootView.findViewById(R.id.iv_room_heat);
      noLiveImage = rootView.findViewById(R.id.iv_no_live);
      meText = rootView.findViewById(R.id.me);
      goText = rootView.findViewById(R.id.tv_go);
      playStatusView = rootView.findViewById(R.id.lav_play_status);
      playingImage = rootView.findViewById(R.id.iv_live_playing);
      refreshLayout.setColorSchemeColors(SkinAttribute.imgColor2);
      refreshLayout.setProgressBackgroundColorSchemeResource(com.evvemex.csg.lv5.sdk.R.color.white);
      refreshLayout.setOnRefreshListener(() -> {
         refreshData();
      });
      initPageListener();
      initTabs();
      updateLiveView(false);
   }

   private void initViewPager() {
      // The adapter returns the prebuilt instances from fragments rather than creating new ones,
      // so position n always maps to fragments.get(n).
      FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
         @Override
         public Fragment createFragment(int position) {
            return fragments.get(position);
         }

         @Override
         public int getItemCount() {
            return fragments.size();
         }
      };
      // With two tabs, an offscreen limit of 2 keeps both pages created and alive.
      viewPager.setOffscreenPageLimit(2);
      viewPager.setAdapter(adapter);
      // Assigned directly so currentFragment is set without waiting for a selection callback from
      // the pager.
      currentFragment = fragments.get(initialTabIndex);
      viewPager.setCurrentItem(initialTabIndex);
   }

   /**
    * A logged-in user with liveStatus 2 gets the ban message and any other status opens room
    * creation; a guest gets the login dialog. That dialog path casts the context to Activity.
    */
   private void checkCreateRoom(int liveStatus) {
      if (UserSessionManager.getInstance().isAuthenticated()) {
         if (liveStatus == 2) {
            ToastUtil.showToastByResId(R.string.Live_host_create_ban);
         } else {
            LiveRoomEntryUtils.openCreateRoom(getHostActivity());
         }
      } else {
         DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 0);
      }
   }

   private void refreshData() {
      initData();
   }

   /**
    * Enters a single room: the list holds one room id, and the seat size and visit source are
    * carried in the extra parameters. The shared source set is written before the room activity
    * starts.
    */
   private void startRoomActivity(LantaRenBean.LantaRen findRoom, boolean isStart, int coin) {
      ArrayList<String> roomList = new ArrayList<>();
      roomList.add(findRoom.getRoomId());
      EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
      otherParams.seatType = findRoom.seatSize;
      otherParams.setVisitSource(getVisitSource2());
      SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
      LantaRenActivity.startRoom(getHostActivity(), roomList, isStart, -1, false, 0, coin, otherParams);
   }

   /**
    * Forwards all pager events to the indicator. A selection hides the old child and swaps
    * currentFragment, and the new child is shown only once scrolling is idle. For example, swiping
    * from tab 0 to tab 1 hides fragment 0 in onPageSelected(1), and at SCROLL_STATE_IDLE fragment
    * 1 is unhidden and told it is shown.
    */
   private void initPageListener() {
      pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
         }

         @Override
         public void onPageSelected(int position) {
            magicIndicator.onPageSelected(position);
            if (currentFragment != null) {
               currentFragment.setPageHidden(true);
            }
            currentFragment = fragments.get(position);
         }

         @Override
         public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);
            // Once scrolling settles, show the current page and load its data
            if(currentFragment != null && state == ViewPager2.SCROLL_STATE_IDLE) {
               currentFragment.setPageHidden(false);
               currentFragment.onFragmentShow();
            }
         }
      };
   }

   /**
    * Switches the card between its two states. When the live area is enabled, the go button and
    * the animation also get their alternate styles.
    */
   private void updateLiveView(boolean hasLive) {
      if (LiveRoomState.isLiveAreaEnabled()) {
         goText.setTextColor(getResources().getColor(R.color.color_ffffffff));
         goText.setBackground(getResources().getDrawable(R.drawable.round_bg_33000000));
         playStatusView.setAnimation(R.raw.buzz_live_list_white);
      }
      contentLayout.setBackgroundResource(LiveRoomState.isLiveAreaEnabled() ? R.drawable.bg_live_go2 : R.drawable.bg_live_go);
      if (!hasLive) {
         noLiveImage.setVisibility(View.VISIBLE);
         coverImage.setVisibility(View.GONE);
         playStatusView.setVisibility(View.GONE);
         playingImage.setVisibility(View.GONE);
         heatImage.setVisibility(View.INVISIBLE);
         meText.setVisibility(View.INVISIBLE);
         goText.setVisibility(View.VISIBLE);
         // Widths of 1 px keep the invisible heat icon and "me" text in the layout while they take
         // almost no room, so the start-live text can sit where they were.
         heatImage.getLayoutParams().width = 1;
         meText.getLayoutParams().width = 1;
         heatImage.requestLayout();
         meText.requestLayout();
         roomNameText.setText(getResources().getString(R.string.start_live));
         roomNameText.setMaxLines(1);
         heatText.setText(getResources().getString(R.string.start_live));
         heatText.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
         ((ConstraintLayout.LayoutParams) heatText.getLayoutParams()).bottomMargin = CommonUtils.dpToPx(20.0f);
         heatText.requestLayout();
      } else {
         noLiveImage.setVisibility(View.GONE);
         coverImage.setVisibility(View.VISIBLE);
         meText.setVisibility(View.VISIBLE);
         // The animated status view is used only when animations are enabled; otherwise a static
         // playing image is shown instead.
         if (CommonUtils.isAnimationEnabled()) {
            playStatusView.setVisibility(View.VISIBLE);
            playingImage.setVisibility(View.GONE);
         } else {
            playStatusView.setVisibility(View.GONE);
            playingImage.setVisibility(View.VISIBLE);
         }
         heatImage.setVisibility(View.VISIBLE);
         goText.setVisibility(View.GONE);
         heatText.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
         // Restores the sizes that the no-live branch shrank: 12 dp for the heat icon and
         // wrap_content for the text, with the bottom margin back to zero.
         heatImage.getLayoutParams().width = CommonUtils.dpToPx(12.0f);
         meText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
         heatImage.requestLayout();
         meText.requestLayout();
         ((ConstraintLayout.LayoutParams) heatText.getLayoutParams()).bottomMargin = CommonUtils.dpToPx(0.0f);
         heatText.requestLayout();
      }
   }

   /**
    * The first show triggers the load; later shows return at once because requested is already
    * true.
    */
   @Override
   public void onFragmentShow() {
      if (requested)
         return;
      initData();
   }

   /**
    * Applies the new skin colour to the refresh spinner and rebuilds the navigator so the tab
    * colours change; both calls are skipped until the views exist.
    */
   @Override
   public void onSkinChanged() {
      super.onSkinChanged();
      if (refreshLayout != null) {
         refreshLayout.setColorSchemeColors(SkinAttribute.imgColor2);
      }
      if (viewPager != null && magicIndicator != null) {
         initNavigator();
      }
   }

   /**
    * Passes the reselect only to a child that is still attached.
    */
   @Override
   public void onReselected() {
      if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isDetached()) {
         currentFragment.onReselected();
      }
   }

   /**
    * Passes tracking visibility to the current child only; the other tab keeps its last state.
    */
   @Override
   public void setTrackVisible(boolean visible) {
      super.setTrackVisible(visible);
      if (currentFragment != null) {
         currentFragment.setTrackVisible(visible);
      }
   }

   /**
    * Hiding or showing this page also hides or shows only the selected child.
    */
   @Override
   public void setPageHidden(boolean hidden) {
      super.setPageHidden(hidden);
      if (currentFragment != null) {
         currentFragment.setPageHidden(hidden);
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {

      }
   }

   /**
    * The first call inflates, skins and initialises. Later calls reuse rootView and detach it from
    * its old parent first, since a view with a parent cannot be added to another container.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (rootView == null) {
         lastActiveTime = System.currentTimeMillis();
         rootView = inflater.inflate(R.layout.fragment_room_related, container, false);
         SkinHelper.getInstance().applySkin(rootView);
         initViews();
      } else {
         ViewGroup parent = (ViewGroup) rootView.getParent();
         if (parent != null)
            parent.removeView(rootView);
      }
      return rootView;
   }

   /**
    * Drops the pager adapter, the navigator and the page callback, and nulls the lists, so no
    * child fragment or view stays reachable from this instance.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      if (viewPager != null) {
         viewPager.setAdapter(null);
      }
      if (magicIndicator != null) {
         CommonNavigator navigator = (CommonNavigator) magicIndicator.getNavigator();
         if (navigator != null) {
            navigator.setAdapter(null);
            magicIndicator.setNavigator(null);
            magicIndicator = null;
         }
      }
      if (fragments != null) {
         fragments.clear();
         fragments = null;
      }
      if (viewPager != null && pageChangeCallback != null) {
         viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
         pageChangeCallback = null;
      }
      currentFragment = null;
      tabTitles = null;
   }

   @Override
   public void onPause() {
      // Records when the page was left, so the timeout check in onResume measures time away.
      lastActiveTime = System.currentTimeMillis();
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Refresh when the page has been away for more than ten minutes
      if (System.currentTimeMillis() - lastActiveTime > 10 * 60 * 1000)
         refreshLayout.refresh();
   }

   /**
    * Builds the two tabs, recent and following, which both share refreshLayout and carry the
    * isFollow flag in their constructor and their arguments. fragments must be filled before
    * initViewPager, which reads fragments.get(initialTabIndex).
    */
   void initTabs() {
      tabTitles.add(getString(R.string.recent));
      tabTitles.add(getString(R.string.buzz_tab_following));
      Fragment recent = new RelatedRoomListFragment(refreshLayout, false);
      fragments.add((BaseEventFragment) recent);
      Bundle recentArgs = new Bundle();
      recentArgs.putBoolean("isFollow", false);
      recent.setArguments(recentArgs);
      Fragment following = new RelatedRoomListFragment(refreshLayout, true);
      fragments.add((BaseEventFragment) following);
      Bundle followingArgs = new Bundle();
      followingArgs.putBoolean("isFollow", true);
      following.setArguments(followingArgs);
      initNavigator();
      initViewPager();
   }
}
