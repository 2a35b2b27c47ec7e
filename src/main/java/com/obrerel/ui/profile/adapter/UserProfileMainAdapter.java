/*
 * Renders a user profile page as a multi-type RecyclerView list: each UserProfileGroup row is
 * bound by view type to a header, playlist, gift, posts or related-artist binder, and types -1 and
 * 4 only inflate their layouts. The header binder and most click listeners read the shared
 * userProfileBean, while the other binders read their section data from the row item. Nested
 * adapters created for playlist rows are kept in innerAdapterMap by layout position, so tracking
 * calls made on this adapter are forwarded to them. Create-playlist buttons route to this
 * adapter's onClick, and the dialog it opens reloads the profile through the hosting activity.
 */
package com.obrerel.ui.profile.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.UserProfileExpandableTextView;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.model.User;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.follow.FansListActivity;
import com.obrerel.ui.follow.FollowArtistsAndUsersActivity;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.util.AnimUtils;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.profile.activity.GiftsProfileActivity;
import com.obrerel.ui.profile.activity.UserProfileActivity;
import com.obrerel.ui.profile.bean.LiveInfo;
import com.obrerel.ui.profile.bean.PlaylistInfo;
import com.obrerel.ui.profile.bean.RelatedArtist;
import com.obrerel.ui.profile.bean.UserGiftInfo;
import com.obrerel.ui.profile.bean.UserProfileBean;
import com.obrerel.ui.profile.bean.UserProfileGroup;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DateFormatUtil;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtils2;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qgame.animplayer.AnimView;
import com.belnelin.drarelia.R;

import app.font.TypefaceManager;
import app.image.ImageLoader;
import app.live.animation.LivePreviewDownloader;
import app.live.listener.LiveMedalListener;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Also acts as the click listener for the create-playlist buttons, which convertPlaylist points at
 * this instance.
 */
public class UserProfileMainAdapter extends TrackPointMultiAdapter<UserProfileGroup>
    implements View.OnClickListener {
  /**
   * The hosting profile activity, used both as an Android Context and for profile queries such as
   * isSelfProfile, getProfileUserId and loadProfile.
   */
  private UserProfileActivity context;
  /**
   * Shared by every header bind and by click listeners, which read it at click time, so they see
   * whatever setData last stored.
   */
  private UserProfileBean userProfileBean;

  /**
   * convertNote resets this to null on every bind; only setNoteInnerRecyclerView gives it a value.
   */
  private RecyclerView noteInnerRecyclerView;
  private SourceEvtData sourceEvtData;
  /**
   * Holds the last create-playlist dialog so showCreateDialog can dismiss it before opening
   * another.
   */
  Dialog createNewPlaylistDialog;

  /**
   * Passed to the create-playlist dialog; when it fires, the activity's loadProfile is called,
   * provided the activity reference is set.
   */
  private ValueCallback2 refreshListener = new ValueCallback2() {
      @Override
      public void onValue(Object object) {
        if (getProfileActivity() != null) {
          getProfileActivity().loadProfile();
        }
      }
    };

  /**
   * Registers one layout per item type; the same type numbers are matched in the switch in
   * convert.
   */
  public UserProfileMainAdapter(
      UserProfileActivity context, List<UserProfileGroup> data, UserProfileBean userProfileBean) {
    super(data);
    this.context = context;
    this.userProfileBean = userProfileBean;
    addItemType(0, R.layout.user_profile_head);
    addItemType(1, R.layout.user_profile_playlist);
    addItemType(2, R.layout.user_profile_gift);
    addItemType(3, R.layout.user_profile_buzz);
    // Types -1 and 4 have layouts but no case in convert, so their rows show only the static
    // layout.
    addItemType(-1, R.layout.user_profile_no_recent_activity);
    addItemType(4, R.layout.user_profile_block);
    addItemType(5, R.layout.user_profile_artist_info);
  }

  /**
   * Nested adapters keyed by the layout position of the row that created them; filled by
   * convertPlaylist and trimmed in onViewRecycled.
   */
  private WeakHashMap<Integer, BaseQuickAdapter> innerAdapterMap = new WeakHashMap<>();

  @Override
  protected void convert(BaseViewHolderEx helper, UserProfileGroup item) {
    // The base class binds first, then the row is registered with the visibility tracker together
    // with its position and item.
    super.convert(helper, item);
    mVisibilityTracker.trackItemView(
            helper.itemView(),helper.layoutPosition(),item,2
    );

    // The skin background is applied to every row type, so theme changes reach rows that have no
    // binder.
    SkinHelper.getInstance().applyBackground(helper.itemView());
    // The type is looked up from the holder's layout position; types without a case (-1 and 4)
    // fall through with no further binding.
    int type = getItemViewType(helper.layoutPosition());
    switch (type) {
      case 0:
        convertUserInfo(helper, item);
        break;
      case 1:
        convertPlaylist(helper, item);
        break;
      case 2:
        convertGift(helper, item);
        break;
      case 3:
        convertNote(helper, item);
        break;
      case 5:
        convertArtist(helper, item);
        break;
    }
  }

  /**
   * Drops the nested adapter stored for this position so the tracking loops stop reaching an
   * adapter whose row has left the screen; any exception from the removal is ignored.
   */
  @Override
  public void onViewRecycled(@NonNull BaseViewHolderEx holder) {
    super.onViewRecycled(holder);
    try {
      innerAdapterMap.remove(holder.layoutPosition());
    } catch (Exception e) {
    }
  }

  /**
   * The placeholder image depends on the profile user's sex, not on the artist: "G" selects the
   * group image, "F" the female image, and any other value or a missing bean or user selects the
   * male image.
   */
  private void convertArtist(BaseViewHolderEx helper, UserProfileGroup item) {
    ImageView imgIcon = helper.findView(R.id.iv_artist_cover);
    ImageView arrow = helper.findView(R.id.iv_user_profile_artist_arrow);
    TextView tvName = helper.findView(R.id.tv_artist_name);
    RelativeLayout rlArtist = helper.findView(R.id.rl_artist_info);
    arrow.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);
    RelatedArtist relatedArtist=item.getRelatedArtist();
    if(relatedArtist!=null){
      tvName.setText(relatedArtist.getArtistName());

      int drawable;
      if (userProfileBean != null && userProfileBean.getUser() != null) {
        User profileData = userProfileBean.getUser();
        if (TextUtils.equals(profileData.getSex(), "G")) {
          drawable = R.drawable.icon_siger_group_bg;
        } else if (TextUtils.equals(profileData.getSex(), "F")) {
          drawable = R.drawable.icon_siger_woman_b;
        } else {
          drawable = R.drawable.icon_siger_man_b;
        }
      } else {
        drawable = R.drawable.icon_siger_man_b;
      }
      // Requests a 200x200 variant of the artist icon, and the resulting URL is resolved through
      // ItemCache before loading.
      String thumbnailUrl = ImageUrlUtils.getSizedUrl(relatedArtist.getIconMagicUrl(),
              "_200_200.");
      ImageLoader.setImageSized(
              imgIcon,
              ItemCache.getInstance().resolveUrl(thumbnailUrl),
              drawable,
              SkinAttribute.imgColor10);

      rlArtist.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
      });
    }

  }

  /**
   * Binds the profile header; every field is filled only when userProfileBean is non-null, while
   * the four stat-row listeners at the end are attached unconditionally and check the bean when
   * tapped.
   */
  private void convertUserInfo(BaseViewHolderEx helper, UserProfileGroup item) {
    AnimView avEffect=(AnimView) helper.getViewOrNull(R.id.av_effect);

    View blockLayout = helper.getViewOrNull(R.id.ll_un_block_info);
    TextView tvName = (TextView) helper.getViewOrNull(R.id.tv_user_name);
    ImageView vipType = (ImageView) helper.getViewOrNull(R.id.iv_vip_type);
    TextView tvBoomId = (TextView) helper.getViewOrNull(R.id.tv_boom_id);
    View sexAndAge = helper.getViewOrNull(R.id.iv_sex_age);
    ImageView ivSex = (ImageView) helper.getViewOrNull(R.id.iv_sex);
    TextView tvAge = (TextView) helper.getViewOrNull(R.id.tv_age);
    ImageView ivCopy = (ImageView) helper.getViewOrNull(R.id.iv_boom_id_copy);
    ImageView ivCountry = (ImageView) helper.getViewOrNull(R.id.iv_country);
    TextView tvCountry = (TextView) helper.getViewOrNull(R.id.tv_country);
    View rlVip = helper.getViewOrNull(R.id.rl_vip);
    LiveMedalListView medalView = (LiveMedalListView)helper.getViewOrNull(R.id.medal_view);
    TextView followingCount = (TextView) helper.getViewOrNull(R.id.tv_following_value);
    TextView followersCount = (TextView) helper.getViewOrNull(R.id.tv_followers_value);
    TextView bCoinsCount = (TextView) helper.getViewOrNull(R.id.tv_bcoins_value);
    TextView bStartsCount = (TextView) helper.getViewOrNull(R.id.tv_bstarts_value);
    TextView tvAuthor = (TextView) helper.getViewOrNull(R.id.tv_verified);

    ImageView ivNobleMedal = (ImageView) helper.getViewOrNull(R.id.iv_noble_medal);

      // user introduce
      UserProfileExpandableTextView expandableTextView =
              (UserProfileExpandableTextView) helper.getViewOrNull(R.id.expand_des);

    //勋章
    if(userProfileBean != null){
      // The medal strip is filled only when the live info holds a non-empty medal list; tapping a
      // medal goes through clickMedal.
      if(userProfileBean.getLiveInfo() != null
              && userProfileBean.getLiveInfo().getUserMedals() != null
              && !userProfileBean.getLiveInfo().getUserMedals().isEmpty()){
        List<LiveMedalListBean> list=userProfileBean.getLiveInfo().getUserMedals();
        if(list ==null || list.isEmpty()){
          medalView.setVisibility(View.GONE);
        } else {
          medalView.setVisibility(View.VISIBLE);
          medalView.setMedalSize(1, 0);
          medalView.setMedalList(list,context.getProfileUserId());
          medalView.setClickMedalListener(new LiveMedalListener() {
            @Override
            public void onMedalSelected(LiveMedalListBean medal, String anchorId) {
              clickMedal(medal);
            }
          });
        }
      }
      //贵族勋章
      if(userProfileBean.getLiveInfo() != null
              && userProfileBean.getLiveInfo().getNobleMedal() != null){
        ivNobleMedal.setVisibility(View.VISIBLE);
        ImageLoader.setImage(
                ivNobleMedal,
                userProfileBean.getLiveInfo().getNobleMedal().getBigIcon(),0);

        // The URL is built at tap time: a noble medal gets the preload manager's parameter string
        // (with evt_source=badge) placed in front of its redirect URL, other medals use their
        // complete URL, and nothing opens when the redirect URL is empty.
        ivNobleMedal.setOnClickListener(v -> {
          LiveMedalListBean medal=userProfileBean.getLiveInfo().getNobleMedal();
          //跳转到h5
          if (!TextUtils.isEmpty(medal.getFullScreenRedirectUrl())) {
            String finalUrl;
            if (medal.isNobleMedal()) {
              HashMap<String, String> params = new HashMap<>();
              params.put("evt_source", "badge");
              String extention = LiveWebViewPreloadManager.getInstance().appendParams(params);
              finalUrl = extention + medal.getFullScreenRedirectUrl();
            } else {
              finalUrl = medal.getCompleteFullScreenRedirectUrl();
            }
            Intent intent = new Intent(getContext(), UWNCWebActivity.class);
            intent.putExtra("uwnc_web_key_url", finalUrl);
            intent.putExtra("live_user_id", context.getProfileUserId());
            getContext().startActivity(intent);
          }
        });
      }else{
        ivNobleMedal.setVisibility(View.GONE);
      }

      // Hidden first so a recycled header never keeps showing the previous user's background
      // animation while the new one loads.
      if (avEffect != null) {
        avEffect.setVisibility(View.GONE);
      }

      // A cached file for the background video is played at once on the main thread; otherwise a
      // DownloadCallback holding the URL and the view is registered with the downloader and a
      // download is started.
      LiveInfo liveInfo = userProfileBean.getLiveInfo();
      if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getProfileBackground())) {
        String videoUrl = liveInfo.getProfileBackground();
        DownloadCallback downloadCallback = new DownloadCallback(videoUrl, avEffect);
        String filePath = LivePreviewDownloader.getInstance().findCachedFile(videoUrl);
        if (TextUtils.isEmpty(filePath)) {
          if (!TextUtils.isEmpty(videoUrl)) {
            LivePreviewDownloader.getInstance().registerListener(videoUrl, downloadCallback);
            LivePreviewDownloader.getInstance().download(videoUrl);
          }
        } else {
          AnimUtils.playAnimationOnMainThread(filePath, avEffect);
        }
      }

    // Profiles flagged "T" as blocked hide the info layout; any other value shows it.
    if(TextUtils.equals(userProfileBean.getIsBlocked(),"T")){
      blockLayout.setVisibility(View.GONE);
    }else {
      blockLayout.setVisibility(View.VISIBLE);
    }


    User user = userProfileBean.getUser();
    // The VIP icon is reset to an empty, INVISIBLE image before the type check, so a recycled row
    // keeps its space but not the old icon; "P" selects the personal icon, "O" the organization
    // icon, and other values leave it hidden.
    if (vipType != null) {
      vipType.setImageResource(0);
      vipType.setVisibility(View.INVISIBLE);
    }
    if (user != null) {
      if ("P".equals(user.getVipType())) {
        vipType.setVisibility(View.VISIBLE);
        vipType.setImageResource(R.drawable.user_profile_personal_icon);
      } else if ("O".equals(user.getVipType())) {
        vipType.setVisibility(View.VISIBLE);
        vipType.setImageResource(R.drawable.user_profile_organization_icon);
      }

      // The VIP entry shows only when isVip is "T" and subType is not 7; a tap opens the subscribe
      // page unless CommonUtils reports a quick repeat click.
      if (TextUtils.equals(userProfileBean.getIsVip(), "T")
              && userProfileBean.getSubType() != 7) {
        rlVip.setVisibility(View.VISIBLE);
        rlVip.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    if (CommonUtils.isQuickClick()) {
                      return;
                    }
                    SubscribePageUtil.goToSubscribe(getProfileActivity(), 0);
                  }
                });
      } else {
        rlVip.setVisibility(View.GONE);
      }

      tvName.setText(user.getUserName());

      // boomId
      if (userProfileBean.getLiveInfo() != null
              && !TextUtils.isEmpty(userProfileBean.getLiveInfo().getSpecialId())) {

        //渐变色
        float[] position = new float[]{0.0f,0.14f,0.28f,0.42f,0.56f,0.7f,0.84f};
        // The formatted id is measured so the horizontal gradient spans exactly the text width;
        // stops fall every 0.14 of it, so for a 140 px id the colors start at 0, 19.6, 39.2 px and
        // so on, and CLAMP holds the last color from 117.6 px to the end.
        float iWidth=tvBoomId.getPaint().measureText(
                String.format(
                        getContext().getString(R.string.live_user_info_card_id),
                        String.valueOf(userProfileBean.getLiveInfo().getSpecialId())));
        int[] colors=new int[]{
                getContext().getResources().getColor(R.color.color_A0A4FF),
                getContext().getResources().getColor(R.color.color_6DDFE7),
                getContext().getResources().getColor(R.color.color_5BFFBD),
                getContext().getResources().getColor(R.color.color_ADFF70),
                getContext().getResources().getColor(R.color.color_FFEE96),
                getContext().getResources().getColor(R.color.color_FFBC86),
                getContext().getResources().getColor(R.color.color_FF8CA6),
        };
        LinearGradient linearGradient=new LinearGradient(0,0,iWidth,0,colors,position, Shader.TileMode.CLAMP);
        tvBoomId.getPaint().setShader(linearGradient);

        // The same formatted string is wrapped in a span over its full length that uses the
        // paint's current color.
        String content=String.format(
                getContext().getString(R.string.live_user_info_card_id),
                String.valueOf(userProfileBean.getLiveInfo().getSpecialId()));
        SpannableString spannableString=new SpannableString(content);
        int color=tvBoomId.getPaint().getColor();
        spannableString.setSpan(new ForegroundColorSpan(color),0,spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBoomId.setText(spannableString);
      } else {
        // Without a special id, the header shows the user's uid through the obrerelId format
        // string.
        tvBoomId.setText(
                String.format(context.getResources().getString(R.string.obrerelId),user.getUid()));
      }

      //sex
      if ((!TextUtils.isEmpty(user.getSex()) && !TextUtils.equals(user.getSex(), "N"))
              || !TextUtils.isEmpty(user.getBirthday())) {
        sexAndAge.setVisibility(View.VISIBLE);
        ivSex.setVisibility(View.VISIBLE);
        if (TextUtils.equals(user.getSex(), "M")) {
          ivSex.setImageResource(R.drawable.user_profile_sex_male_icon);
        } else if (TextUtils.equals(user.getSex(), "F")) {
          ivSex.setImageResource(R.drawable.user_profile_sex_female_icon);
        } else {
          ivSex.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(user.getBirthday())) {
          tvAge.setVisibility(View.GONE);
        } else {
          // The birthday and the current time are both read through the GMT date helpers so the
          // two are compared in the same zone. The age is the year difference, minus one when this
          // year's birthday is still ahead: a birth year 24 years back with a later birth month
          // gives 24 - 1 = 23, and a birth year equal to or later than the current year leaves the
          // age at 0.
          Calendar c = Calendar.getInstance();
          Calendar cNow = Calendar.getInstance();

          c.setTime(DateFormatUtil.parseGmtDate(user.getBirthday()));
          cNow.setTime(DateFormatUtil.parseGmtDate(DateFormatUtil.formatGmtDate(System.currentTimeMillis())));
          int birthYear = c.get(Calendar.YEAR);
          int birthMonth = c.get(Calendar.MONTH);
          int birthDay = c.get(Calendar.DATE);

          int curYear = cNow.get(Calendar.YEAR);
          int curMonth = cNow.get(Calendar.MONTH);
          int curDay = cNow.get(Calendar.DATE);
          int age = 0;
          if (curYear > birthYear) {
            age = curYear - birthYear;
            if (curMonth < birthMonth || (curMonth == birthMonth && curDay < birthDay)) {
              age -= 1;
            }
          }
          tvAge.setText(age < 0 ? "0" : "" + age);
          tvAge.setVisibility(View.VISIBLE);
        }
      } else {
        sexAndAge.setVisibility(View.GONE);
        tvAge.setVisibility(View.GONE);
        ivSex.setVisibility(View.GONE);
      }

      // The country icon and text are shown or hidden together, depending on whether a country is
      // present.
      if (TextUtils.isEmpty(user.getCountry())) {
        ivCountry.setVisibility(View.GONE);
        tvCountry.setVisibility(View.GONE);
      } else {
        ivCountry.setVisibility(View.VISIBLE);
        tvCountry.setVisibility(View.VISIBLE);
        tvCountry.setText(user.getCountry());
      }

      // Follow counts go through formatShortNumber rather than being printed raw.
      followingCount.setText(FormatUtils.formatShortNumber(user.getFollowingCount()));
      followersCount.setText(FormatUtils.formatShortNumber(user.getFollowerCount()));


      // The verified label shows only when verified info is present, formatted through
      // user_profile_verified.
      expandableTextView.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(user.getVerifiedInfo())) {
        tvAuthor.setVisibility(View.VISIBLE);
        tvAuthor.setText(
                String.format(
                        context.getResources().getString(R.string.user_profile_verified), user.getVerifiedInfo()));
      }else{
        tvAuthor.setVisibility(View.GONE);
      }

      // introduce

      TextView expandSingleTextView;
      TextView expandMultTextView;
      expandMultTextView = (TextView) helper.getViewOrNull(R.id.expandable_text_mult_line);
      expandSingleTextView = (TextView) helper.getViewOrNull(R.id.expandable_text_single_line);

      // An empty signature is replaced by the view-more string, so both text views always have
      // content to lay out.
      String des = user.getSign();
      if (TextUtils.isEmpty(des)) {
        des = context.getResources().getString(R.string.user_profile_view_more);
      }
      expandSingleTextView.setText(des);
      expandMultTextView.setText(des);

      // Two-pass measurement: the multi-line view is INVISIBLE, so it is laid out but not drawn,
      // and the expandable view is first set up for one line. The posted runnable runs after
      // layout, reads the real line count from the hidden view, rebuilds the expandable view with
      // it, shows that view and removes the measuring one.
      expandMultTextView.setVisibility(View.INVISIBLE);
      expandSingleTextView.setVisibility(View.VISIBLE);
      expandableTextView.setVisibility(View.GONE);
      expandableTextView.setIsExpanded(true);
      expandableTextView.setContent(user, true, 1, expandSingleTextView);

      expandMultTextView.post(
              new Runnable() {
                @Override
                public void run() {
                  int multLine = expandMultTextView.getLineCount();
                  expandableTextView.setContent(user, true, multLine, expandSingleTextView);
                  expandableTextView.setVisibility(View.VISIBLE);
                  expandMultTextView.setVisibility(View.GONE);
                }
              });

      // Copies the uid to the clipboard, using it as both the clip label and the clip text, then
      // shows the copied toast.
      ivCopy.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (CommonUtils.isQuickClick()) {
                return;
              }
              ClipboardManager cmb =
                  (ClipboardManager) getProfileActivity().getSystemService(Context.CLIPBOARD_SERVICE);
              // 将文本内容放到系统剪贴板里。
              cmb.setPrimaryClip(ClipData.newPlainText(user.getUid(), user.getUid()));
              ToastUtils2.showToastByResId(R.string.copied);
            }
          });

      // Tapping the id text reuses the copy icon's handler through performClick, so both views
      // copy the same uid.
      tvBoomId.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (CommonUtils.isQuickClick()) {
                return;
              }

              ivCopy.performClick();
            }
          });
    }

    // Coin and star totals are filled from the live info only; without live info these views keep
    // whatever text they already had.
    liveInfo = userProfileBean.getLiveInfo();
    if (liveInfo != null) {
      bCoinsCount.setText(FormatUtils.formatShortNumber(liveInfo.getSentBCoin()));
      bStartsCount.setText(FormatUtils.formatShortNumber(liveInfo.getRecvBStar()));
    }
    }

    // Opens the follow list for the profile user, passing false as the extra flag.
    helper.getViewOrNull(R.id.ll_following).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(CommonUtils.isQuickClick()){
          return;
        }
        if(userProfileBean!=null && userProfileBean.getUser()!=null){
          FollowArtistsAndUsersActivity.startFollowArtistsAndUsers(getProfileActivity(), userProfileBean.getUser().getUid(),false);
        }
      }
    });

    // Opens the fans list for the profile user.
    helper.getViewOrNull(R.id.ll_fans).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(CommonUtils.isQuickClick()){
          return;
        }
        if(userProfileBean!=null && userProfileBean.getUser()!=null){
          FansListActivity.startFansList(getProfileActivity(), userProfileBean.getUser().getUid());
        }

      }
    });

    // Both gift stat rows open GiftsProfileActivity only when the gift list is non-empty; this row
    // passes 1 as the last argument and the stars row passes 0, the same value the gift section's
    // more link uses.
    helper.getViewOrNull(R.id.ll_bcoins).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(CommonUtils.isQuickClick()){
          return;
        }
        if(userProfileBean!=null
                && userProfileBean.getUser()!=null
                && userProfileBean.getUserGiftInfo()!=null
                && userProfileBean.getUserGiftInfo().getGifts()!=null
                && (!userProfileBean.getUserGiftInfo().getGifts().isEmpty())){

          GiftsProfileActivity.start(
                  getProfileActivity(),
                  userProfileBean.getUser().getUid(),
                  userProfileBean.getUser().userName,1);
        }
      }
    });

    helper.getViewOrNull(R.id.ll_bstarts).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(CommonUtils.isQuickClick()){
          return;
        }
        if(userProfileBean!=null
                && userProfileBean.getUser()!=null
                && userProfileBean.getUserGiftInfo()!=null
                && userProfileBean.getUserGiftInfo().getGifts()!=null
                && (!userProfileBean.getUserGiftInfo().getGifts().isEmpty())){

          GiftsProfileActivity.start(
                  getProfileActivity(),
                  userProfileBean.getUser().getUid(),
                  userProfileBean.getUser().userName,0);
        }
      }
    });
  }

  /**
   * Public static entry point that delegates to restoreBackgroundIfCached.
   */
  public static void restoreBackgroundAnimation(final String videoUrl, AnimView target, final String localFilePath) {
    restoreBackgroundIfCached(videoUrl, target, localFilePath);
  }

  /**
   * Anonymous users only get the login dialog, and only when the context is an Activity. Logged-in
   * users go by medal type: type 2 opens the user task page, type 1 the host task page, and any
   * other type follows its redirect URL (built the same way as the noble medal tap), shows its
   * toast text, or does nothing when both are empty.
   */
  private void clickMedal(LiveMedalListBean medal) {
    if (medal == null) {
      return;
    }
    if (UserSessionManager.getInstance().isLoggedIn()) {
      if (medal.getMedalType() == 2) {
        startWebActivity(false);
      } else if (medal.getMedalType() == 1) {
        startWebActivity(true);
      } else {
        if (!TextUtils.isEmpty(medal.getFullScreenRedirectUrl())) {
          String finalUrl;
          if (medal.isNobleMedal()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("evt_source", "badge");
            String extention = LiveWebViewPreloadManager.getInstance().appendParams(params);
            finalUrl = extention + medal.getFullScreenRedirectUrl();
          } else {
            finalUrl = medal.getCompleteFullScreenRedirectUrl();
          }

          Intent intent = new Intent(getContext(), UWNCWebActivity.class);
          intent.putExtra("uwnc_web_key_url", finalUrl);
          intent.putExtra("live_user_id", context.getProfileUserId());
          getContext().startActivity(intent);
        } else if (!TextUtils.isEmpty(medal.getMedalToast())) {
          ToastUtils2.showToast(medal.getMedalToast());
        }
      }
    } else {
      if (getContext() instanceof Activity) {
        DialogUtils2.showLoginDialogWithSource((Activity) getContext(),0);
      }
    }
  }

  /**
   * Plays the file only when the downloader's cached path for the URI equals the given local path;
   * when they differ, or nothing is cached, nothing happens.
   */
  private static void restoreBackgroundIfCached(String uri, AnimView mediaSurfaceView, String localFilePath) {
    String filePath = LivePreviewDownloader.getInstance().findCachedFile(uri);
    if (TextUtils.equals(filePath, localFilePath)) {
      AnimUtils.playAnimationOnMainThread(localFilePath, mediaSurfaceView);
    }
  }

  /**
   * true selects the host task URL and false the user task URL; the profile user id is passed
   * along to the web activity in both cases.
   */
  private void startWebActivity(boolean medalTypeOne) {
    String url = medalTypeOne
            ? LiveWebViewPreloadManager.getInstance().getHostTaskFullScreenUrl()
            : LiveWebViewPreloadManager.getInstance().getUserTaskFullScreenUrl();
    Intent intent = new Intent(getContext(), UWNCWebActivity.class);
    intent.putExtra("uwnc_web_key_url", url);
    intent.putExtra("live_user_id", context.getProfileUserId());
    getContext().startActivity(intent);
  }

  /**
   * Returns early without an activity. The create button appears only on the user's own profile,
   * with a white-on-dark style for the "Dark" skin and skin colors otherwise.
   */
  private void convertPlaylist(BaseViewHolderEx helper, UserProfileGroup item) {
    if(context ==null){
      return;
    }
    RecyclerView recyclerView = (RecyclerView) helper.getViewOrNull(R.id.recyclerview);
    PlaylistInfo playlistInfo = item.getPlaylistInfo();

    View emptyLayout = helper.getViewOrNull(R.id.ll_playlist_empty);
    View tvMore = helper.getViewOrNull(R.id.tvMore);
    ImageView ivMore = (ImageView) helper.getViewOrNull(R.id.ivMore);
    if (ivMore != null) {
      ivMore.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);
    }

    if (context.isSelfProfile()) {
      helper.setVisible(R.id.tv_create_playlist, true);
      helper.getViewOrNull(R.id.tv_create_playlist).setOnClickListener(this);

      GradientDrawable gd = (GradientDrawable) ((TextView) helper.getViewOrNull(R.id.tv_create_playlist)).getBackground();
      if(TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Dark")){
        gd.setColor(SkinAttribute.imgColor8);
        helper.setTextColor(R.id.tv_create_playlist, Color.WHITE);
      }else {
        gd.setColor(SkinAttribute.imgColor2_01);
        helper.setTextColor(R.id.tv_create_playlist, SkinAttribute.bgColor5);
      }
    } else {
      helper.setVisible(R.id.tv_create_playlist, false);
    }

    // With no playlists, the more link is hidden; on the user's own profile the empty layout
    // offers its own new-playlist button and the header create button is hidden, so only one
    // create entry is visible at a time. Other users' profiles hide the empty layout.
    if (playlistInfo == null || playlistInfo.getCols() == null || playlistInfo.getCols().isEmpty()) {
      tvMore.setVisibility(View.GONE);

      if(context.isSelfProfile()){
        emptyLayout.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.tv_create_playlist,false);
        helper.getViewOrNull(R.id.tv_new_playlist).setOnClickListener(this);
        SkinFactory.getInstance().updateGradientColor(helper.getViewOrNull(R.id.tv_new_playlist));
      }else{
        emptyLayout.setVisibility(View.GONE);
      }
      return;
    }

    TextView tv_playlist_num = (TextView) helper.getViewOrNull(R.id.tv_playlist_num);
    // Counts below 100 print as "(n)" and 100 or more as "(99+)"; for example, 7 gives "(7)", 42
    // gives "(42)" and 150 gives "(99+)".
    if (playlistInfo.getColCount() < 10 && playlistInfo.getColCount() > 0) {
      tv_playlist_num.setText("(" + playlistInfo.getColCount() + ")");
    } else if (playlistInfo.getColCount() < 100){
      tv_playlist_num.setText("(" + playlistInfo.getColCount() + ")");
    }else {
      tv_playlist_num.setText("(99+)");
    }

    emptyLayout.setVisibility(View.GONE);
    // A new nested adapter is built on every bind and stored under this row's position, replacing
    // the previous entry, so the tracking forwarders reach the current one. Its tracking tag
    // depends on whether the profile is the user's own.
    UserProfilePlaylistAdapter userProfilePlaylistAdapter =
            new UserProfilePlaylistAdapter(context, playlistInfo.getCols());
    userProfilePlaylistAdapter.setSourceEvtData(sourceEvtData);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(userProfilePlaylistAdapter);
    innerAdapterMap.put(helper.layoutPosition(), userProfilePlaylistAdapter);

    // track point
    userProfilePlaylistAdapter.initTrackPointData(recyclerView,context.isSelfProfile()?"MYPROFILE_PLAYLIST":"CUSTOMERPROFILE_PLAYLIST", null,false);

    // The more link appears only when there are more than 5 playlists.
    if (playlistInfo.getColCount() <= 5) {
      tvMore.setVisibility(View.GONE);
    } else {
      tvMore.setVisibility(View.VISIBLE);
      tvMore.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
          });
    }
  }

  /**
   * The more link is bound before the null check on the gift info, so it works even when the row
   * has no gift data.
   */
  private void convertGift(BaseViewHolderEx helper, UserProfileGroup item) {
    MagicIndicator magicIndicator = (MagicIndicator) helper.getViewOrNull(R.id.mi_gift_tab);
    ViewPager viewPager = (ViewPager) helper.getViewOrNull(R.id.viewpager);

    ImageView ivMore = (ImageView) helper.getViewOrNull(R.id.ivMore);
    if(ivMore!=null){
      ivMore.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);
    }

    UserGiftInfo userGiftInfo = item.getUserGiftInfo();

    helper
        .getViewOrNull(R.id.ll_more)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (CommonUtils.isQuickClick()) {
                  return;
                }

                if(getProfileBean()!=null && getProfileBean().getUser()!=null){
                  GiftsProfileActivity.start(getProfileActivity(),getProfileBean().getUser().getUid(),getProfileBean().getUser().userName,0);
                }
              }
            });

    if (userGiftInfo == null) {
      return;
    }

    final List<String> titles = new ArrayList<>();
    // Tab titles append the count after "·", capped as text: 999 shows "999" while 1000 shows
    // "999+".
    long recvCount = userGiftInfo.getRecvGiftCount();
    String recvCountStr = recvCount > 999 ? "999+" : String.valueOf(recvCount);
    String received = context.getResources().getString(R.string.userprofile_gifts_tab_received) + "·" + recvCountStr;
    titles.add(received);
    long sendCount = userGiftInfo.getSendGiftCount();
    String sendCountStr = sendCount > 999 ? "999+" : String.valueOf(sendCount);
    String sent = context.getResources().getString(R.string.userprofile_gifts_tab_sent) + "·" + sendCountStr;
    titles.add(sent);

    // Each of the two pages receives its own list copy of userGiftInfo.getGifts().
    final List<List<GiftBean>> gifts = new ArrayList<>();
    for (int i = 0; i < titles.size(); i++) {
      List<GiftBean> giftBeans = new ArrayList<>();
      giftBeans.addAll(userGiftInfo.getGifts());
      gifts.add(giftBeans);
    }

    viewPager.setAdapter(new UserGiftPagerAdapter(context, userGiftInfo, gifts));
    CommonNavigator commonNavigator = new CommonNavigator(context);
    // Builds one title per entry in titles, with a rounded 14x4 dp line indicator; tapping a title
    // moves the pager to that page.
    commonNavigator.setAdapter(
        new CommonNavigatorAdapter() {
          @Override
          public int getCount() {
            return titles.size();
          }

          @Override
          public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 5.0));
            linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 14.0));
            linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4.0));
            linePagerIndicator.setColors(SkinAttribute.imgColor2);
            return linePagerIndicator;
          }

          @Override
          public IPagerTitleView getTitleView(Context context, final int position) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            TypefaceManager.getInstance().applyTypeface(simplePagerTitleView, 1);
            simplePagerTitleView.setText(titles.get(position));
            simplePagerTitleView.setTextSize(14);
            simplePagerTitleView.setNormalColor(
                SkinAttribute.textColor6);
            simplePagerTitleView.setSelectedColor(SkinAttribute.textColor2);
            simplePagerTitleView.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                  }
                });

            return simplePagerTitleView;
          }
        });

    magicIndicator.setNavigator(commonNavigator);
    // The page listener is stored as a tag on the pager so a rebind removes the previous listener
    // before adding a new one; without this, recycled rows would keep stacking listeners that
    // drive old indicators.
    Object oldPageListener = viewPager.getTag(R.id.viewpager);
    if (oldPageListener instanceof ViewPager.OnPageChangeListener) {
      viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldPageListener);
    }
    PageIndicatorListener pageIndicatorListener = new PageIndicatorListener(magicIndicator);
    viewPager.addOnPageChangeListener(pageIndicatorListener);
    viewPager.setTag(R.id.viewpager, pageIndicatorListener);

    // Defaults to the received tab (0); the sent tab (1) is chosen only when nothing was received
    // and something was sent, for example received 0 and sent 3 gives 1.
    int current = 0;
    // 如果接受礼物，选中接受tab,如果没有上传数据以“Gift received”为默认tab显示
    if ((userGiftInfo.getRecvGiftCount() <= 0 && userGiftInfo.getSendGiftCount() > 0)) {
      current = 1;
    }

    // The indicator is told about the selection directly as well as through the pager, so it shows
    // the right tab even if setCurrentItem does not change the page.
    magicIndicator.onPageSelected(current);
    viewPager.setCurrentItem(current);

    // Runs after layout, when the first title's width is known: the divider starts at that width
    // plus 3 dp and is 1x11 dp, centered vertically. This requires the indicator's parent to be a
    // RelativeLayout. The previous divider is kept as a tag on the parent and removed first, so
    // rebinding never stacks dividers.
    magicIndicator.post(
        new Runnable() {
          @Override
          public void run() {
            IPagerTitleView titleView = commonNavigator.getPagerTitleView(0);
            int margin = 0;
            if (titleView instanceof SimplePagerTitleView) {
              margin = ((SimplePagerTitleView) titleView).getWidth();
              margin = margin + DensityUtil.dpToPx(getProfileActivity(), 3.0f);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            DensityUtil.dpToPx(getProfileActivity(), 1.0f), DensityUtil.dpToPx(getProfileActivity(), 11.0f));
            layoutParams.setMarginStart(margin);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            TextView textView = new TextView(getProfileActivity());
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundColor(ColorGradient.withAlphaFraction(0.8f, SkinAttribute.textColor3));
            textView.setText(" ");

            RelativeLayout indicatorParent = (RelativeLayout) magicIndicator.getParent();
            Object oldDivider = indicatorParent.getTag(R.id.mi_gift_tab);
            if (oldDivider instanceof View) {
              indicatorParent.removeView((View) oldDivider);
            }
            indicatorParent.addView(textView);
            indicatorParent.setTag(R.id.mi_gift_tab, textView);
          }
        });
  }

  /**
   * Always renders the empty state: the container is cleared, the title depends on whose profile
   * it is, the inner list reference is cleared and the add-post button's clicks go to this
   * adapter's onClick.
   */
  private void convertNote(BaseViewHolderEx helper, UserProfileGroup item) {
    if(context ==null){
      return;
    }
    ImageView ivMore = (ImageView) helper.getViewOrNull(R.id.ivMore);
    if(ivMore != null){
      ivMore.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);
    }

    View llEmpty = helper.getViewOrNull(R.id.ll_empty);

    TextView tvTitle = (TextView) helper.getViewOrNull(R.id.tv_title);
    FrameLayout frameLayout = helper.getView(R.id.fl_note_container);
    frameLayout.removeAllViews();
    tvTitle.setText(
        context.isSelfProfile()
            ? R.string.my_posts
            : R.string.posts);

    noteInnerRecyclerView = null;
    View tvMore = helper.getViewOrNull(R.id.tvMore);
    tvMore.setVisibility(View.GONE);
    llEmpty.setVisibility(View.VISIBLE);
    helper.setVisible(R.id.tv_create_post,false);
    helper.getViewOrNull(R.id.tv_add_post).setOnClickListener(this);
    SkinFactory.getInstance().updateGradientColor(helper.getViewOrNull(R.id.tv_add_post));
  }

  /** viewpager indicator listener */
  private class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    /**
     * Each call below is forwarded to this indicator only when it is non-null.
     */
    MagicIndicator indicator;

    public PageIndicatorListener(MagicIndicator indicator) {
      this.indicator = indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      if (indicator != null) {
        indicator.onPageScrollStateChanged(state);
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (indicator != null) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public void onPageSelected(int position) {
      if (indicator != null) {
        indicator.onPageSelected(position);
      }
    }
  }

  /**
   * Both the header create button and the empty-state new-playlist button lead to the same dialog.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_create_playlist || id == R.id.tv_new_playlist) {
      showCreateDialog();
    }
  }

  /**
   * A dialog that is still showing is dismissed first, ignoring any exception, so only one is kept
   * in the field; the new dialog gets refreshListener so that creating a playlist reloads the
   * profile.
   */
  private void showCreateDialog() {
    try {
      if (createNewPlaylistDialog != null && createNewPlaylistDialog.isShowing()) {
        createNewPlaylistDialog.dismiss();
      }
    } catch (Exception e) {
    }
    createNewPlaylistDialog =
            DialogUtils2.showCreatePlaylistDialog(
            getProfileActivity(), null, refreshListener, null);
  }

  public void setSourceEvtData(SourceEvtData sourceEvtData) {
    this.sourceEvtData = sourceEvtData;
  }

  /**
   * The bean is replaced before setList so rows rebound by the new list read the new profile.
   */
  public void setData(List<UserProfileGroup> data, UserProfileBean userProfileBean) {
    this.userProfileBean = userProfileBean;
    super.setList(data);
  }

  public void setNoteInnerRecyclerView(RecyclerView noteInnerRecyclerView) {
    this.noteInnerRecyclerView = noteInnerRecyclerView;
  }

  /**
   * Forwards the reset to each stored nested adapter of either tracking type; adapters of any
   * other type are skipped.
   */
  @Override
  public void resetTrackView(boolean selected) {
    super.resetTrackView(selected);
    for (BaseQuickAdapter adapter:innerAdapterMap.values()){
      if(adapter instanceof TrackPointMultiAdapter){
        ((TrackPointMultiAdapter)adapter).resetTrackView(selected);

      }else if(adapter instanceof TrackPointAdapter){
        ((TrackPointAdapter)adapter).resetTrackView(selected);
      }
    }
  }

  /**
   * Same forwarding as resetTrackView, for the visibility check.
   */
  @Override
  public void checkVisibility(boolean selected) {
    super.checkVisibility(selected);
    for (BaseQuickAdapter adapter:innerAdapterMap.values()){
      if(adapter instanceof TrackPointMultiAdapter){
        ((TrackPointMultiAdapter)adapter).checkVisibility(selected);

      }else if(adapter instanceof TrackPointAdapter){
        ((TrackPointAdapter)adapter).checkVisibility(selected);
      }
    }
  }

  /**
   * Same forwarding, for clearing the tracked view data.
   */
  @Override
  public void clearTrackPointAllViewsData() {
    super.clearTrackPointAllViewsData();
    for (BaseQuickAdapter adapter:innerAdapterMap.values()){
      if(adapter instanceof TrackPointMultiAdapter){
        ((TrackPointMultiAdapter)adapter).clearTrackPointAllViewsData();

      }else if(adapter instanceof TrackPointAdapter){
        ((TrackPointAdapter)adapter).clearTrackPointAllViewsData();
      }
    }
  }

  /**
   * Returns the activity passed to the constructor; callers that use it in listeners still check
   * it for null.
   */
  private UserProfileActivity getProfileActivity() {
    return context;
  }

  private UserProfileBean getProfileBean() {
    return userProfileBean;
  }
}
