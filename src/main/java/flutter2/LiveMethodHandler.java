/*
 * Answers method-channel calls from Flutter, mostly by opening native screens for the session user
 * and replying success, or by returning config and user data as maps. Calls that need a logged-in
 * User reply notImplemented when there is none, as unknown method names do. Medal calls carry JSON
 * that handleMedal parses to choose a medal web page, a redirect URL, a toast or a login prompt.
 * openMedalWebPage builds the web intent for the two fixed medal pages.
 */
package flutter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.model.User;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.follow.FansListActivity;
import com.obrerel.ui.follow.FollowArtistsAndUsersActivity;
import com.obrerel.ui.live.LiveFeedBackActivity;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.profile.activity.GiftsProfileActivity;
import com.obrerel.ui.profile.activity.UserProfileActivity;
import com.obrerel.ui.setting.AboutActivity;
import com.obrerel.ui.setting.AccountSecurityActivity;
import com.obrerel.ui.setting.SettingActivity;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtil;
import com.obrerel.util.ToastUtils2;

import app.network2.CommonParamsInterceptor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class LiveMethodHandler implements MethodChannel.MethodCallHandler {
    private final Context context;

    public LiveMethodHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // TextUtils.isEmpty also catches a null name, so both cases answer with error code "1"
        // instead of reaching the switch.
        if (TextUtils.isEmpty(call.method)) {
            result.error(String.valueOf(1), "method name is empty!", null);
            return;
        }
        String method = call.method;
        switch (method) {
            // Screen-opening cases start the activity first and then reply success with no value;
            // the reply does not wait for the screen to appear.
            case "openFollowingPage":
                FollowArtistsAndUsersActivity.startFollowArtistsAndUsers(this.context, UserSessionManager.getInstance().getUid(), false);
                result.success(null);
                break;
            case "openAboutPage":
                ActivityLauncher.start(this.context, AboutActivity.class);
                result.success(null);
                break;
            case "openFansPage":
                FansListActivity.startFansList(this.context, UserSessionManager.getInstance().getUid());
                result.success(null);
                break;
            case "openAccountPage":
                AccountSecurityActivity.launchWithSource(this.context, "");
                result.success(null);
                break;
            // The Bstars and Bcoins cases both open GiftsProfileActivity for the session user and
            // differ only in the last argument, 0 here and 1 for Bcoins.
            case "openBstarsPage": {
                User user = UserSessionManager.getInstance().getUser();
                if (user != null) {
                    GiftsProfileActivity.start(this.context, user.getUid(), user.getUserName(), 0);
                    result.success(null);
                    break;
                }
                // Without a logged-in user the call replies notImplemented rather than error, so
                // Flutter gets the same reply as for an unknown method.
                result.notImplemented();
                break;
            }
            case "getApiConfig": {
                // Starts from CommonParamsInterceptor's common parameters and adds the referer,
                // the API and source hosts, the skin name and a user agent, so Flutter can build
                // requests that carry the same values; for example, version name 1.2 gives the
                // user agent Tunebox/1.2.
                Map params = CommonParamsInterceptor.buildCommonParams(null);
                params.put("httpReferer", CommonParamsInterceptor.buildReferer());
                params.put("baseUrl", ApiHosts.apiHost);
                params.put("sourceUrl", ApiHosts.sourceHost);
                params.put("skinName", SkinFactory.getInstance().getSkinName());
                params.put("userAgent", "Tunebox/" + NetworkUtils2.getVersionName());
                result.success(params);
                break;
            }
            case "openSettingsPage":
                ActivityLauncher.start(this.context, SettingActivity.class);
                result.success(null);
                break;
            case "openBcoinsPage": {
                User user = UserSessionManager.getInstance().getUser();
                if (user != null) {
                    GiftsProfileActivity.start(this.context, user.getUid(), user.getUserName(), 1);
                    result.success(null);
                    break;
                }
                result.notImplemented();
                break;
            }
            case "openUserProfilePage":
                UserProfileActivity.launch(this.context, UserSessionManager.getInstance().getUid(), new SourceEvtData());
                result.success(null);
                break;
            case "openWebPage": {
                // The param argument is appended directly to webHost with no separator inserted,
                // so the path has to carry its own leading slash.
                String path = (String) call.argument("param");
                Bundle bundle = new Bundle();
                bundle.putString("uwnc_web_key_url", ApiHosts.webHost + path);
                ActivityLauncher.startWithExtras(this.context, UWNCWebActivity.class, bundle);
                new StringBuilder().append(ApiHosts.webHost).append(path);
                result.success(null);
                break;
            }
            case "openUserMedalPage":
                // param holds medal JSON; success is returned even when handleMedal opens nothing.
                handleMedal((String) call.argument("param"));
                result.success(null);
                break;
            case "openFeedbackPage":
                ActivityLauncher.start(this.context, LiveFeedBackActivity.class);
                result.success(null);
                break;
            case "loginInvalid":
                // Forwards param to logoutWhenKickOut without checking it, then replies success
                // right away.
                ApiObserver.logoutWhenKickOut((String) call.argument("param"));
                result.success(null);
                break;
            case "getUserInfo": {
                // Returns a plain map of the current user's fields; the avatar is requested with
                // the "_200_200." suffix passed to getAvatar.
                User user = UserSessionManager.getInstance().getCurrentUser();
                Map map = new HashMap<>();
                map.put("userId", user.getUid());
                map.put("userName", user.getUserName());
                map.put("country", user.getCountry());
                map.put("sex", user.getSex());
                map.put("avatar", user.getAvatar("_200_200."));
                map.put("sex", user.getSex());
                result.success(map);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Does nothing when the JSON is empty. For a logged-in user, medal type 2 opens the regular
     * medal page and type 1 the noble one. Any other type opens the full-screen redirect URL if
     * there is one, otherwise shows the medal toast if there is one, otherwise does nothing. For a
     * logged-out user, a login dialog appears only when the context is an Activity, since the
     * dialog call takes an Activity.
     */
    private void handleMedal(String medalJson) {
        String url;
        Intent intent;
        if (!TextUtils.isEmpty(medalJson)) {
            LiveMedalListBean liveBadgeListBean = JsonUtils.fromJson(medalJson, LiveMedalListBean.class);
            if (UserSessionManager.getInstance().isLoggedIn()) {
                if (liveBadgeListBean.getMedalType() == 2) {
                    openMedalWebPage(false);
                } else if (liveBadgeListBean.getMedalType() == 1) {
                    openMedalWebPage(true);
                } else if (!TextUtils.isEmpty(liveBadgeListBean.getFullScreenRedirectUrl())) {
                    // A noble medal's URL is the output of appendParams, with evt_source set to
                    // badge, followed by the raw redirect URL; other medals use
                    // getCompleteFullScreenRedirectUrl as it is.
                    if (liveBadgeListBean.isNobleMedal()) {
                        Map<String, String> hashMap = new HashMap();
                        hashMap.put("evt_source", "badge");
                        url = LiveWebViewPreloadManager.getInstance().appendParams((HashMap) hashMap) + liveBadgeListBean.getFullScreenRedirectUrl();
                    } else {
                        url = liveBadgeListBean.getCompleteFullScreenRedirectUrl();
                    }
                    // Built with the same two extras that openMedalWebPage uses, so
                    // UWNCWebActivity gets the URL and the session uid on either path.
                    intent = new Intent(this.context, UWNCWebActivity.class);
                    intent.putExtra("uwnc_web_key_url", url);
                    intent.putExtra("live_user_id", UserSessionManager.getInstance().getUid());
                    this.context.startActivity(intent);
                } else if (!TextUtils.isEmpty(liveBadgeListBean.getMedalToast())) {
                    ToastUtil.show(liveBadgeListBean.getMedalToast());
                }
            } else if ((this.context instanceof Activity)) {
                DialogUtils2.showLoginDialogWithSource((Activity) this.context, 0);
            }
        }
    }

    /**
     * true selects the noble medal URL and false the regular one, both read from
     * LiveWebViewPreloadManager.
     */
    private void openMedalWebPage(boolean isNoble) {
        String url;
        if (isNoble) {
            url = LiveWebViewPreloadManager.getInstance().getNobleMedalUrl();
        } else {
            url = LiveWebViewPreloadManager.getInstance().getMedalUrl();
        }
        Intent intent = new Intent(this.context, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        intent.putExtra("live_user_id", UserSessionManager.getInstance().getUid());
        this.context.startActivity(intent);
    }
}
