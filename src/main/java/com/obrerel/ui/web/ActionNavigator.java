/*
 * Turns server-supplied action keys into navigation. handleActionWithLogin, which dispatchAction
 * calls, shows the login dialog for signed-out users. For signed-in users it calls executeAction,
 * which maps each key to an in-app screen, a target inside MainActivity, a web page, an external
 * app or a live flow. The class holds no state: every method is static and works only from the
 * activity, the ActionData and the optional SourceEvtData it is given, and that source data is
 * forwarded under "SOURCE_EVTDATA_KEY". Live keys first ask the server for permission and only act
 * once the answer arrives on the main thread.
 */
package com.obrerel.ui.web;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.ActionArg;
import com.obrerel.model.ActionData;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.DrareLiaActivity;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveVideoBanInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveRoomEntryUtils;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.message.activity.MessageObreRelActivity;
import com.obrerel.ui.message.activity.MessageFollowersActivity;
import com.obrerel.ui.profile.activity.UserProfileActivity;
import com.obrerel.ui.setting.CacheManagementActivity;
import com.obrerel.ui.setting.FeedbackActivity;
import com.obrerel.ui.setting.SettingActivity;
import com.obrerel.ui.web.action.ActionManager;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import analytics.LiveEventTracker;

public abstract class ActionNavigator {

  /**
   * The source data extra is added only when sed is non-null, so screens started this way must
   * cope with it being absent.
   */
  private static Intent createIntent(Context context, Class clazz, SourceEvtData sed) {
    Intent intent = new Intent(context, clazz);
    if (sed != null) {
      intent.putExtra("SOURCE_EVTDATA_KEY", sed);
    }
    return intent;
  }

  /**
   * Every target goes through MainActivity, which receives the target name in "toActivity" (for
   * example "jump_to_the_chat_chat"); sed is put in the bundle even when it is null.
   */
  public static void openMainWithTarget(Context context, SourceEvtData sed, String toActivity) {
    Bundle bundle = new Bundle();
    bundle.putString("toActivity", toActivity);
    bundle.putSerializable("SOURCE_EVTDATA_KEY", sed);
    ActivityLauncher.launch(context, MainActivity.class, bundle);
  }

  /**
   * Same route as openMainWithTarget with the fixed target "live_home".
   */
  public static void openLiveHome(Context context, SourceEvtData sed) {
    Bundle bundle = new Bundle();
    bundle.putString("toActivity", "live_home");
    bundle.putSerializable("SOURCE_EVTDATA_KEY", sed);
    ActivityLauncher.launch(context, MainActivity.class, bundle);
  }

  /**
   * AK_GoToLiveHome AK_GoToLiveRoom
   *
   * @param url action key
   * @param activity
   * @param args
   */
  public static void handleLiveAction(
      String url, Activity activity, ActionArg args, String visitSource) {
    // The permission request runs on an IO thread and its result is delivered on the main thread,
    // so the activity starts and the toast below run on the UI thread; nothing is opened until the
    // response arrives.
    ApiManager.getMainApi()
        .judgeLivePermission()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<BaseResponse<Boolean>>() {
              @Override
              protected void onDone(BaseResponse<Boolean> f) {
                // A null response or null data does nothing at all; true picks the destination
                // from url, and false shows the limitation toast.
                if (f != null && f.getData() != null) {
                  Boolean result = f.getData();
                  if (result) {
                    switch (url) {
                      case "AK_GoToLiveHome":
                        DrareLiaActivity.start(activity);
                        break;
                      case "AK_GoToLiveRoom":
                        // A room request without a non-empty room ID is dropped silently; the
                        // single ID is wrapped in a one-element list because startRoom takes a
                        // list of rooms.
                        if (args != null && !TextUtils.isEmpty(args.getRoomID())) {
                          ArrayList<String> room = new ArrayList<>(1);
                          room.add(args.getRoomID());
                          EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
                          // A null visit source becomes an empty string, so the params never carry
                          // null here.
                          otherParams.setVisitSource(visitSource == null ? "" : visitSource);
                          otherParams.setHostId(args.getHostId());
                          otherParams.setGiftId(args.getGiftId());
                          otherParams.setSenderUserName(args.getSenderUserName());
                          otherParams.setAndroidEffectUrl(args.getAndroidEffectUrl());
                          otherParams.setRedBoxForm(true);

                          LiveEventTracker.getInstance().getSessionId();
                          LantaRenActivity.startRoom(
                              activity, room, false, -1, false, 1, 0, otherParams);
                        }
                        break;
                    }
                  } else {
                    ToastUtils2.showToastByResId(R.string.Live_room_limitation);
                  }
                }
              }

              @Override
              protected void onException(ResultException e) {}
            });
  }

  /**
   * A non-empty deep link is always tried first; only an empty link falls back to the package's
   * detail page via ActionManager, and an empty package name then means nothing happens. Any
   * exception while parsing or starting also falls back to launchAppDetail.
   */
  private static void openDeeplink(Context context, String deepLink, String androidPackageName) {
    if (context == null) {
      return;
    }
    try {
      if (!TextUtils.isEmpty(deepLink)) {
        if (deepLink.startsWith("intent://")) {
          Intent in =
              Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE) ;
          // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an activity.
          in.setFlags(
              Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          // Adding the browsable category and clearing the component and selector stops the parsed
          // string from naming an explicit target, so the system resolves it like a link.
          in.setComponent(null);
          in.setSelector(null);
          context.startActivity(in) ;
        }else if (deepLink.startsWith("android-app://")){
          Intent in =
              Intent.parseUri(deepLink, Intent.URI_ANDROID_APP_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE) ;
          in.setFlags(
              Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          in.setComponent(null);
          in.setSelector(null);
          context.startActivity(in) ;
        } else {
          Intent in =
              new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                  .setFlags(
                      Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

          context.startActivity(in);
        }
        // Returning here keeps a non-empty deep link from reaching the package fallback unless
        // starting it threw.
        return;
      }

      if (TextUtils.isEmpty(androidPackageName)) {
        return;
      }
      ActionManager.getInstance().launchAppDetail(context, androidPackageName);
    } catch (Exception e) {
      ActionManager.getInstance().launchAppDetail(context, androidPackageName);
    }
  }

  /**
   * If the messenger package is installed, a view intent for the account's link is started and any
   * failure is swallowed. Otherwise a non-empty landing page opens in WebViewCommonActivity, or
   * through WebManager when isWvtEnabled accepts it. With neither the app nor a page, nothing
   * happens.
   */
  public static void openMessenger(
      Context context, String account, String landingPage, SourceEvtData sed) {
    if (context == null) {
      return;
    }
    if (CommonUtils.isAppInstalled("com.facebook.orca", context)) {
      try {
        Uri uri = Uri.parse("http://m.me/" + account);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
      } catch (Exception e) {
      }
    } else if (!TextUtils.isEmpty(landingPage)) {
      if (!WebManager.isWvtEnabled(landingPage)) {
        Intent intent = createIntent(context, WebViewCommonActivity.class, sed);
        intent.putExtra("title_key", "");
        intent.putExtra("url_key", landingPage);
        context.startActivity(intent);
      } else {
        WebManager.openUwncWebUrl(context, landingPage, sed);
      }
    }
  }

  /**
   * Unlike openMessenger there is no install check: the intent is pinned to one package, and the
   * landing page is used only when starting it throws, for example when that package is absent.
   */
  public static void openWhatsApp(
      Context context, String account, String landingPage, SourceEvtData sed) {
    if (context == null) {
      return;
    }
    try {
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + account));
      i.setPackage("com.whatsapp");
      context.startActivity(i);
    } catch (Exception e) {
      if (!TextUtils.isEmpty(landingPage)) {
        if (!WebManager.isWvtEnabled(landingPage)) {
          Intent intent = createIntent(context, WebViewCommonActivity.class, sed);
          intent.putExtra("title_key", "");
          intent.putExtra("url_key", landingPage);
          context.startActivity(intent);
        } else {
          WebManager.openUwncWebUrl(context, landingPage, sed);
        }
      }
    }
  }

  /**
   * Always goes through the login check; the boolean result is discarded.
   */
  public static void dispatchAction(Activity activity, ActionData actionData, SourceEvtData sed) {
    handleActionWithLogin(activity, actionData, sed, false);
  }

  /**
   * Returns false for a null activity or data, and executeAction's result when signed in. It
   * returns true when the login dialog was shown instead, so true means handled rather than
   * navigated.
   */
  public static boolean handleActionWithLogin(
      Activity activity, ActionData actionData, SourceEvtData sed, boolean isCb) {
    if (activity == null) {
      return false;
    }
    if (actionData == null) {
      return false;
    }
    if (UserSessionManager.getInstance().isAuthenticated()) {
      return executeAction(activity, actionData, sed);
    } else {
      DialogUtils2.showLoginDialog(activity);
      return true;
    }
  }
  /**
   * 执行一些action
   *
   * @param activity 需要使用到source字段跳转到新页面
   */
  public static boolean executeAction(Activity activity, ActionData actionData, SourceEvtData sed) {
    String action = actionData.getActionKey();
    LogUtil.print("xzc actionKey = "+action);
    ActionArg actionArgs = actionData.getActionArgs();
    if (TextUtils.isEmpty(action)) {
      return false;
    }
    // Every case in this switch returns; keys not listed fall through to the live checks below,
    // and an empty key has already returned false.
    switch (action) {
      case "AK_GoToAccountSettings":
        activity.startActivity(createIntent(activity, SettingActivity.class, sed));
        return true;
      case "AK_GoToAccountSettingsFeedback":
        activity.startActivity(createIntent(activity, FeedbackActivity.class, sed));
        return true;
      case "AK_GoToAccountMyProfile":
        // Opens the signed-in user's own profile, using the session's user ID.
        UserProfileActivity.launch(
            activity, UserSessionManager.getInstance().getUserId(), sed); // 个人主页
        return true;
      case "AK_GoToAccountNotifications":
        openMainWithTarget(activity, sed, "jump_to_the_chat_chat");
        return true;
      case "AK_GoToURL":
        // Keys that need arguments return false when actionArgs is null, so the caller treats them
        // as unhandled.
        if (actionArgs == null) {
          return false;
        }
        final String url = actionArgs.getUrl();
        // URLs that WebManager does not flag open in the common web view; flagged ones are handed
        // to WebManager.
        if (!WebManager.isWvtEnabled(url)) {
          Intent intent = createIntent(activity, WebViewCommonActivity.class, sed);
          intent.putExtra("url_key", url);
          activity.startActivity(intent);
        } else {
          WebManager.openUwncWebUrl(activity, url, sed);
        }
        return true;
      case "AK_GoToLogin":
        // Reached from handleActionWithLogin only when authenticated, so the dialog shows only
        // when executeAction is called directly by a signed-out user; true is returned either way.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
          DialogUtils2.showLoginDialog(activity);
        }
        return true;
      case "AK_GoToSignup":
        if (!UserSessionManager.getInstance().isAuthenticated()) {
          DialogUtils2.showLoginDialog(activity);
        }
        return true;
      case "AK_GoToNotificationsMessages":
        openMainWithTarget(activity, sed, "jump_to_the_chat_message");
        return true;
      case "AK_GoToNotificationsChats":
        openMainWithTarget(activity, sed, "jump_to_the_chat_chat");
        return true;
      case "AK_GoToMarketDetail":
        if (actionArgs == null) {
          return false;
        }
        CommonUtils.openMarket(activity, actionArgs.getAndroidPackageName());
        return true;
      case "AK_GoToWhatsApp":
        if (actionArgs == null) {
          return false;
        }
        String alternativeLandingPage = actionArgs.getAlternativeLandingPage();
        openWhatsApp(activity, actionArgs.getAccount(), alternativeLandingPage, sed);
        return true;
      case "AK_GoToFBMessenger":
        if (actionArgs == null) {
          return false;
        }
        alternativeLandingPage = actionArgs.getAlternativeLandingPage();
        openMessenger(activity, actionArgs.getAccount(), alternativeLandingPage, sed);
        return true;
      case "AK_GoToDeeplink":
        if (actionArgs == null) {
          return false;
        }
        String androidPackageName = actionArgs.getAndroidPackageName();
        String deepLink = actionArgs.getDeeplink();
        openDeeplink(activity, deepLink, androidPackageName);
        return true;
      case "AK_GoToNotificationsObrerelTeam":
        {
          Intent intent = createIntent(activity, MessageObreRelActivity.class, sed);
          // The action key itself is passed as the child type extra.
          intent.putExtra("message_child_type",action);
          activity.startActivity(intent);
          return true;
        }
      case "AK_GoToNotificationsFollows":
        {
          Intent intent = createIntent(activity, MessageFollowersActivity.class, sed);
          intent.putExtra("message_child_type",action);
          activity.startActivity(intent);
          return true;
        }
      case "AK_GoToNativeCacheManagement":
        {
          activity.startActivity(createIntent(activity, CacheManagementActivity.class, sed));
          return true;
        }
    }
    // The visit source comes from sed, or is empty when sed is null; the home key passes no args
    // because only the room branch reads them.
    if (action.equals("AK_GoToLiveHome")) {
      handleLiveAction(action, activity, null, sed != null ? sed.getVisitSource() : "");
    } else if (action.equals("AK_GoToLiveRoom")) {
      handleLiveAction(action, activity, actionArgs, sed != null ? sed.getVisitSource() : "");
    } else if("AK_GoToLiveHomeTab".equals(action)) {
      openLiveHome(activity, sed);
    }else if("AK_VideoRoomBan".equals(action)) {
      // The ban popup needs popup data and a FragmentActivity; without them nothing is shown, but
      // true is still returned.
      if(actionArgs != null && actionArgs.getBannedPopUpData() != null && activity instanceof FragmentActivity){
        LiveRoomEntryUtils.showBannedPopup((FragmentActivity)activity, JsonUtils.fromJson(actionArgs.getBannedPopUpData(), LiveVideoBanInfo.class));
      }
    } else {
      // Unknown action key
      return false;
    }
    // Reached for every live key, even when permission is later refused or the room request is
    // dropped, because handleLiveAction answers asynchronously.
    return true;
  }
}
