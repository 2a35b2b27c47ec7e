/*
 * Shows the signed-in user's four linked sign-in methods (email, Google, X, Facebook) as a fixed
 * four-row list, and lets the user bind, change or unbind each one. Row positions 0 to 3 drive
 * every switch: the adapter, the row click handler, bindAccount, changeAccount and the unbind
 * dialog all map the same index to the same platform, whose request codes are byEmail, byGO, byTW
 * and byFK. A social bind or change starts a login helper or the Twitter event observer, and its
 * success path reaches bindOrChangeAccount, which sends a signed request. On success the session
 * user is patched, saved as JSON in AppSettings and the list is redrawn. Static helpers let other
 * screens show the failure dialog and a weekly guide popup that opens this screen.
 */
package com.obrerel.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.model.TwitterOauthBean;
import com.obrerel.model.User;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.login.BindEmailActivity;
import com.obrerel.ui.login.OriginalEmailVerificationActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import app.core.ActivityStack;
import app.prefs.AppSettings;
import login.FacebookLogin;
import login.GoogleCredentialLogin;
import login.SocialLoginCallback;
import ui.live.playbar.PlayCtrlBarFragment;
import skin.SkinHelper;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;

public class AccountSecurityActivity extends TransBaseActivity {

    /**
     * Assigned in onCreate only after the login check passes. Its adapter is refreshed after every
     * bind, change or unbind response and whenever the screen resumes, so rows always re-read the
     * session user.
     */
    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance by startGoogleLogin on each Google attempt; onActivityResult
     * forwards results to whichever instance is current.
     */
    private GoogleCredentialLogin googleHelper;
    /**
     * Replaced with a new instance by startFacebookLogin on each Facebook attempt; it stays null
     * until the first attempt, which is why onActivityResult checks it.
     */
    private FacebookLogin facebookHelper;

    /**
     * Hands every activity result to each sign-in helper that exists. Any exception they throw is
     * swallowed, so a failing helper cannot stop the list refresh that follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (googleHelper != null) {
                googleHelper.handleActivityResult(requestCode, resultCode, data);
            }
            if (facebookHelper != null) {
                facebookHelper.handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            //ignore
        }
        // Redraws the rows, because a returning sign-in or bind screen may have changed the
        // session user's linked names.
        if(recyclerView.getAdapter()!=null){
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.account_security);
            // The play control bar is attached before the login check, so it is added even when
            // the screen then finishes. commitAllowingStateLoss avoids the exception a normal
            // commit throws if the activity state has already been saved.
            PlayCtrlBarFragment ctrlBarFragment = PlayCtrlBarFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_play_ctrl_bar, ctrlBarFragment, "PlayCtrlBarFragment")
                    .commitAllowingStateLoss();

            // Only signed-in users may use this screen. Returning here leaves recyclerView null
            // and sets no listeners, which is why onResume checks recyclerView for null.
            if (!UserSessionManager.getInstance().isAuthenticated()) { //not login
                finish();
                return;
            }

            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early whenever CommonUtils.isQuickClick() reports true, so a
                    // repeated tap does nothing. The same guard is used by every click handler in
                    // this class.
                    if (CommonUtils.isQuickClick()) return;
                    finish();
                }
            });
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(R.string.account_security);

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // An anonymous adapter with exactly four rows. Each row's label, icon and status are
            // chosen by its position rather than by a data list.
            recyclerView.setAdapter(new RecyclerView.Adapter() {
                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
                    TextView name = holder.itemView.findViewById(R.id.tv_name);
                    TextView tvStatus = holder.itemView.findViewById(R.id.tv_status);
                    switch (position) {
                        case 0:
                            name.setText(getResources().getText(com.flutterwave.raveutils.R.string.email));
                            Drawable drawable = getResources().getDrawable(R.drawable.security_email_icon);
                            // The email icon is tinted with the current skin's textColor4 using
                            // SRC_ATOP, so it follows the active skin; the Google and Facebook
                            // icons are shown untinted.
                            drawable.setColorFilter(SkinAttribute.textColor4, PorterDuff.Mode.SRC_ATOP);
                            icon.setImageDrawable(drawable);
                            tvStatus.setText(R.string.account_security_not_bind);
                            if (UserSessionManager.getInstance().isAuthenticated()) {
                                User user = UserSessionManager.getInstance().getUser();
                                if(user!=null && !TextUtils.isEmpty(user.getEmail())){
                                    tvStatus.setText(user.getEmail());
                                }
                            }
                            break;
                        case 1:
                            name.setText("Google");
                            icon.setImageResource(R.drawable.security_google_icon);
                            tvStatus.setText(R.string.account_security_not_bind);
                            if (UserSessionManager.getInstance().isAuthenticated()) {
                                User user = UserSessionManager.getInstance().getUser();
                                if(user!=null&& !TextUtils.isEmpty(user.getGonm())){
                                    tvStatus.setText(user.getGonm());
                                }
                            }
                            break;
                        case 2:
                            name.setText("X");
                            Drawable xDrawable = getResources().getDrawable(R.drawable.security_twitter_icon);
                            // Like email, the X icon is tinted with the skin text colour. Its
                            // status shows getTwnm() when that value is non-empty.
                            xDrawable.setColorFilter(SkinAttribute.textColor4, PorterDuff.Mode.SRC_ATOP);
                            icon.setImageDrawable(xDrawable);
                            tvStatus.setText(R.string.account_security_not_bind);
                            if (UserSessionManager.getInstance().isAuthenticated()) {
                                User user = UserSessionManager.getInstance().getUser();
                                if(user!=null&& !TextUtils.isEmpty(user.getTwnm())){
                                    tvStatus.setText(user.getTwnm());
                                }
                            }
                            break;
                        case 3:
                            name.setText("Facebook");
                            icon.setImageResource(R.drawable.security_facebook_icon);
                            tvStatus.setText(R.string.account_security_not_bind);
                            if (UserSessionManager.getInstance().isAuthenticated()) {
                                User user = UserSessionManager.getInstance().getUser();
                                if(user!=null&& !TextUtils.isEmpty(user.getFbnm())){
                                    tvStatus.setText(user.getFbnm());
                                }
                            }
                            break;
                    }

                    // The listener is set again on every bind. It reads holder.getLayoutPosition()
                    // at click time, so the action always matches the row's current position.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isQuickClick()) return;
                            try {
                                if (UserSessionManager.getInstance().isAuthenticated()) {
                                    // Counts how many of the four linked names are non-empty. For
                                    // example, with email and Google set, bindNum is 2, so tapping
                                    // Google opens the unbind dialog. With only email set, bindNum
                                    // is 1, so tapping email opens the change dialog instead.
                                    int bindNum = 0;
                                    User user = UserSessionManager.getInstance().getUser();
                                    if(user!=null) {

                                        if(!TextUtils.isEmpty(user.getEmail())){
                                            bindNum+=1;
                                        }
                                        if(!TextUtils.isEmpty(user.getGonm())){
                                            bindNum+=1;
                                        }
                                        if(!TextUtils.isEmpty(user.getTwnm())){
                                            bindNum+=1;
                                        }
                                        if(!TextUtils.isEmpty(user.getFbnm())){
                                            bindNum+=1;
                                        }
                                    }

                                    // An empty accountName after the switch marks the tapped row
                                    // as unbound. event is the platform label later sent with the
                                    // analytics click.
                                    String accountName = "";
                                    String event = "";
                                    switch (holder.getLayoutPosition()){
                                        case 0:
                                            event = "email";
                                            user = UserSessionManager.getInstance().getUser();
                                            if(user!=null){
                                                accountName = user.getEmail();
                                            }
                                            break;
                                        case 1:
                                            event = "google";
                                            user = UserSessionManager.getInstance().getUser();
                                            if(user!=null){
                                                accountName = user.getGonm();
                                            }
                                            break;
                                        case 2:
                                            event = "twitter";
                                            user = UserSessionManager.getInstance().getUser();
                                            if(user!=null){
                                                accountName = user.getTwnm();
                                            }
                                            break;
                                        case 3:
                                            event = "facebook";
                                            user = UserSessionManager.getInstance().getUser();
                                            if(user!=null){
                                                accountName = user.getFbnm();
                                            }
                                            break;
                                    }

                                    // A bound row is never bound again. If it is the only bound
                                    // method it can only be changed, so the user always keeps one
                                    // sign-in method. Otherwise it can be unbound.
                                    if (!TextUtils.isEmpty(accountName)) { //name has been bounded
                                        if (bindNum == 1) {//last bound account, show change tip
                                            showChangeBoundAccountDialog(accountName, holder.getLayoutPosition());
                                            logAccountEvent("ACCOUNT_BIND_SWITCH_CLICK", event);
                                        } else {  //bind account大于1,show unbind dialog
                                            showUnbindConfirmDialog(accountName, holder.getLayoutPosition());
                                            logAccountEvent("ACCOUNT_BIND_UNBIND_CLICK", event);
                                        }
                                        return;
                                    } else {
                                        // Flow type 1 is passed for a new bind; the change path
                                        // passes 2. Only the email screens receive this value.
                                        bindAccount(holder.getLayoutPosition(), holder.itemView, 1);
                                        logAccountEvent("ACCOUNT_BIND_BIND_CLICK", event);
                                    }
                                } else {
                                    // Reached when the session is no longer signed in at click
                                    // time: a login prompt is shown instead of any bind action.
                                    DialogUtils2.showLoginDialog(AccountSecurityActivity.this);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(AccountSecurityActivity.this).inflate(R.layout.account_security_item, parent, false);
                    SkinHelper.getInstance().applySkin(view);
                    return new RecyclerView.ViewHolder(view) {
                        @NonNull
                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };
                }

                @Override
                public int getItemCount() {
                    // Fixed at four so that it matches positions 0 to 3 in every switch in this
                    // class.
                    return 4;
                }
            });
            // Logs a page-visit event with the network state. When getSourceEvtData() returns
            // data, its visit source is logged as well, such as "guidePopup" set by
            // launchWithSource.
            EvtData evtData = new EvtData();
            evtData.setNetworkState();
            if (getSourceEvtData() != null) {
                evtData.setLogSource(getSourceEvtData().getVisitSource());
            }
            EvlEvent evlEvent = EvlEventFactory.visitEvent("ACCOUNT_BIND_PAGE_FROM_POPUP_VISIT", evtData);
            EvlTracker.getInstance().dispatchEvent(evlEvent);
        } catch (Exception e) {
        }
    }

    /**
     * Redraws the rows on return from screens like BindEmailActivity. The null checks cover the
     * case where onCreate finished early and never assigned recyclerView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Starts a first-time bind for the row index. Email opens BindEmailActivity with the flow
     * type; the social rows run their login in bind mode (changeBindMode false). Exceptions are
     * swallowed.
     */
    private void bindAccount(int index, View view, int type) {
        try {
            switch (index) {
                case 0:
                    BindEmailActivity.start(this, type,null);
                    break;
                case 1:
                    loginWithGoogle(false, view);
                    break;
                case 2:
                    loginWithTwitter(false);
                    break;
                case 3:
                    loginWithFacebook(false);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * If the global Facebook init flag is still false, starts SDK initialisation and returns after
     * a toast; the flag is set by onFacebookSdkInitialized when init completes, so the user must
     * tap again. Otherwise the helper is created before the login call, so onActivityResult has a
     * helper to forward the result to.
     */
    private void loginWithFacebook(boolean changeBindMode) {
        if (!AppConfig.isFacebookInit) {
            // facebook sdk not initialized yet: start init, the flag is set once it completes
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), () -> onFacebookSdkInitialized());
            ToastUtil.showToast("Facebook Init fail");
            return;
        }
        startFacebookLogin(this, changeBindMode, findViewById(R.id.ivFacebook));
        // Logging out of LoginManager first clears any current Facebook session, so the next call
        // shows a fresh login for the requested read permissions.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(AccountSecurityActivity.this, Arrays.asList("public_profile", "email"));
    }

    /**
     * The helper and its callback are created before the Play Services check, so googleHelper is
     * replaced even when the check fails and no sign-in is requested.
     */
    private void loginWithGoogle(boolean changeBindMode, View view) {
        startGoogleLogin(changeBindMode, view);
        if (!googleHelper.isGooglePlayAvailable(this, true)) {
            return;
        }
        googleHelper.requestSignIn(this);
    }

    /**
     * X login needs the Twitter app (package com.twitter.android) installed; otherwise only a
     * toast is shown. The observer is registered before the login is opened, so the result event
     * posted on the bus is received.
     */
    private void loginWithTwitter(boolean changeBindMode) {
        if (!CommonUtils.isAppInstalled("com.twitter.android", this)) {
            ToastUtil.showCommonToast(getString(R.string.twitter_un_install));
            return;
        }
        observeTwitterLogin(changeBindMode);
        CommonUtils.openTwitterLogin(this, 1);
    }

    /**
     * Builds the request signature with HashUtil.digest over type, token, session id and a fixed
     * suffix, in that order. The request runs on the io scheduler and its callbacks run on the
     * main thread.
     */
    private void bindSnsAccount2(String type, String accessToken) {
        String fk = HashUtil.digest(type + accessToken + UserSessionManager.getInstance().getSessionId() + "SIGN_SALT_PLACEHOLDER");
        ApiManager.getApi().bindSnsAccount(type, accessToken, fk)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<User>>() {
                    // The Disposable is not kept, so the request is not cancelled when the screen
                    // closes. Both callbacks therefore check ImageLoader.isContextInvalid before
                    // touching the UI.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    protected void onDone(BaseResponse<User> data) {
                        if (ImageLoader.isContextInvalid(AccountSecurityActivity.this))
                            return;
                        // With no user in the response nothing is changed and no success toast
                        // appears. With no session user, the returned user becomes the session
                        // user as a whole.
                        if (data.getData() != null) {
                            User user = UserSessionManager.getInstance().getUser();
                            if (user == null) {
                                user = data.getData();
                                UserSessionManager.getInstance().setUserInstance(data.getData());
                            } else {
                                // Only the fields of the platform just bound are copied into the
                                // existing session user. For example, a "byTW" reply updates the X
                                // name and id and leaves email, Google and Facebook untouched.
                                if (TextUtils.equals(type, "byGO")) {
                                    user.setGonm(data.getData().getGonm());
                                    user.setGoid(data.getData().getGoid());
                                } else if (TextUtils.equals(type, "byTW")) {
                                    user.setTwnm(data.getData().getTwnm());
                                    user.setTwid(data.getData().getTwid());
                                } else if (TextUtils.equals(type, "byFK")) {
                                    user.setFbnm(data.getData().getFbnm());
                                    user.setFbid(data.getData().getFbid());
                                } else if (TextUtils.equals(type, "byEmail")) {
                                    user.setEmail(data.getData().getEmail());
                                }
                            }

                            //save user record locally
                            AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));

                            // Redraws the rows so the newly bound name replaces "not bound".
                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                            ToastUtil.showToastByResId(R.string.account_security_bind_successfully);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (ImageLoader.isContextInvalid(AccountSecurityActivity.this))
                            return;
                        // Codes 2043 to 2046 open the full failure dialog with the bind title and
                        // the server's description. Any other error shows only a toast with the
                        // description.
                        if (e.getCode() == 2043 || e.getCode() == 2044 || e.getCode() == 2045 || e.getCode() == 2046) {
                            showBindingFailureDialog(AccountSecurityActivity.this, false, e.getDesc());
                        } else {
                            ToastUtil.showToast(e.getDesc());
                        }
                    }
                });
    }

    /**
     * Same signature, threading and field merge as bindSnsAccount2, but it calls
     * changeBindSnsAccount. Failures pass true, so the failure dialog shows the change-binding
     * title.
     */
    private void changeBindSnsAccount2(String type, String accessToken) {
        String fk = HashUtil.digest(type + accessToken + UserSessionManager.getInstance().getSessionId() + "SIGN_SALT_PLACEHOLDER");
        ApiManager.getApi().changeBindSnsAccount(type, accessToken, fk)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    protected void onDone(BaseResponse<User> data) {
                        if (ImageLoader.isContextInvalid(AccountSecurityActivity.this))
                            return;
                        if (data.getData() != null) {
                            User user = UserSessionManager.getInstance().getUser();
                            if (user == null) {
                                user = data.getData();
                                UserSessionManager.getInstance().setUserInstance(data.getData());
                            } else {
                                if (TextUtils.equals(type, "byGO")) {
                                    user.setGonm(data.getData().getGonm());
                                    user.setGoid(data.getData().getGoid());
                                } else if (TextUtils.equals(type, "byTW")) {
                                    user.setTwnm(data.getData().getTwnm());
                                    user.setTwid(data.getData().getTwid());
                                } else if (TextUtils.equals(type, "byFK")) {
                                    user.setFbnm(data.getData().getFbnm());
                                    user.setFbid(data.getData().getFbid());
                                } else if (TextUtils.equals(type, "byEmail")) {
                                    user.setEmail(data.getData().getEmail());
                                }
                            }
                            //save user record locally
                            AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));

                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                            ToastUtil.showToastByResId(R.string.account_security_bind_successfully);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (ImageLoader.isContextInvalid(AccountSecurityActivity.this))
                            return;
                        if (e.getCode() == 2043 || e.getCode() == 2044 || e.getCode() == 2045 || e.getCode() == 2046) {
                            // Same four error codes as the bind path. Passing true selects the
                            // change-binding title in showBindingFailureDialog.
                            showBindingFailureDialog(AccountSecurityActivity.this, true, e.getDesc());
                        } else {
                            ToastUtil.showToast(e.getDesc());
                        }
                    }
                });
    }

    /**
     * The change-flow counterpart of bindAccount. Email first goes through
     * OriginalEmailVerificationActivity with the flow type, and the social rows run their login
     * with changeBindMode true. Exceptions are swallowed.
     */
    private void changeAccount(int index, View view, int type) {
        try {
            switch (index) {
                case 0:
                    OriginalEmailVerificationActivity.start(this, type);
                    break;
                case 1:
                    loginWithGoogle(true, view);
                    break;
                case 2:
                    loginWithTwitter(true);
                    break;
                case 3:
                    loginWithFacebook(true);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new helper for each attempt. Success passes the returned data string as the token
     * for "byFK", an error toasts the exception message when one exists, and cancel shows the
     * cancel toast.
     */
    private void startFacebookLogin(Activity payActivity, boolean changeBindMode, View target) {
        facebookHelper = new FacebookLogin();
        facebookHelper.login(payActivity, target, new SocialLoginCallback() {
            @Override
            public void onError(String transactionId, Exception e) {
                if (e != null) {
                    ToastUtil.showToast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(String transactionId, String data) {
                // changeBindMode is captured from this call, so each attempt decides between bind
                // and change on its own.
                bindOrChangeAccount(changeBindMode, "byFK", data);
            }

            @Override
            public void onCancel(String transactionId) {
                ToastUtil.showToastByResId(R.string.toast_login_via_facebook_cancel);
            }
        }, "Android_facebook");
    }

    /**
     * Same shape as startFacebookLogin with "byGO", except that cancel shows nothing.
     */
    private void startGoogleLogin(boolean changeBindMode, View v) {
        googleHelper = new GoogleCredentialLogin();
        googleHelper.setCallback(this, v, new SocialLoginCallback() {
            @Override
            public void onError(String transactionId, Exception e) {
                if (e != null) {
                    ToastUtil.showToast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(String transactionId, String data) {
                bindOrChangeAccount(changeBindMode, "byGO", data);
            }

            @Override
            public void onCancel(String transactionId) {

            }
        }, "Android_google");
    }

    /**
     * Holds the mode of the latest X attempt. The observer is built once and reused, so it reads
     * this field when the event arrives instead of capturing a value. For example, a bind attempt
     * followed by a change attempt means the next event is sent as a change.
     */
    boolean changeBindMode = false;

    private void observeTwitterLogin(boolean changeBindMode) {
        this.changeBindMode = changeBindMode;
        // The observer is created only on the first X attempt, so every later attempt registers
        // the same instance.
        if (twitterObserver == null) {
            twitterObserver = new Observer() {
                @Override
                public void onChanged(Object value) {
                    // Bus values are cast to TwitterOauthBean; a null value is ignored by
                    // handleTwitterResult.
                    TwitterOauthBean top = (TwitterOauthBean) value;
                    handleTwitterResult(top);
                }

                public void handleTwitterResult(TwitterOauthBean top) {
                    if (top != null) {
                        String result = top.getResult();
                        // Only a "twitter_succeed" result sends a request, using the access token;
                        // the cancel and failed results do nothing.
                        if ("twitter_succeed".equals(result)) {
                            String code = top.getAccess_token();
                            bindOrChangeAccount(AccountSecurityActivity.this.changeBindMode, "byTW", code);
                        } else if ("twitter_cancel".equals(result)) {

                        } else if ("twitter_failed".equals(result)) {

                        }
                    }
                }
            };
        }

        // The observation is tied to this activity's lifecycle, so events are delivered only while
        // the screen is active and the observer is removed with it.
        LiveEventBus.get("notification_twitter_oauth2_login_action", TwitterOauthBean.class).observe(this, twitterObserver);
    }

    private Observer twitterObserver;

    /**
     * Called from the Facebook SDK init callback; sets the flag that loginWithFacebook checks
     * before starting a login.
     */
    private static void onFacebookSdkInitialized() {
        AppConfig.isFacebookInit = true;
    }

    /**
     * Opens this screen with a SourceEvtData under "SOURCE_EVTDATA_KEY"; onCreate logs its visit
     * source with the page-visit event.
     */
    public static void launchWithSource(Context context, String source) {
        SourceEvtData sourceEvtData = new SourceEvtData();
        sourceEvtData.setVisitSource(source);
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        intent.putExtra("SOURCE_EVTDATA_KEY", sourceEvtData);
        context.startActivity(intent);
    }

    /**
     * @param platform byEmail,byTW,byFK,byGO
     */
    private void bindOrChangeAccount(boolean changeBindMode, String platform, String account) {
        // Every social success path (Google, Facebook, X) funnels here. The account argument is
        // the token, which the chosen request signs and sends.
        if (changeBindMode) {
            changeBindSnsAccount2(platform, account);
        } else {
            bindSnsAccount2(platform, account);
        }
    }

    /**
     * Sends a click event whose log source is the platform label, e.g. "google" for code
     * ACCOUNT_BIND_BIND_CLICK.
     */
    private void logAccountEvent(String evlEventCode, String event) {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setLogSource(event);
        EvlEvent evlEvent = EvlEventFactory.clickEventWithData(evlEventCode, evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * Static, so it takes any activity. changeBindMode only chooses the title string, the server
     * description fills the body, and OK simply dismisses the dialog.
     */
    public static void showBindingFailureDialog(Activity activity, boolean changeBindMode, String desc) {
        Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        DialogUtils2.setupDialogWindow(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.account_security_binding_failure_dialog);
        dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();

        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isQuickClick()) return;
                dialog.dismiss();
            }
        });

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tv_desc);
        tvDesc.setText(desc);
        if (changeBindMode) {
            tvTitle.setText(R.string.account_security_change_binding_failure);
        } else {
            tvTitle.setText(R.string.account_security_binding_failure);
        }
    }

    /**
     * Can be called from anywhere: it uses the top activity and shows nothing unless that activity
     * is valid, the user is signed in and all four linked names are empty. Any exception is
     * swallowed.
     */
    public static void showBindGuideDialog() {
        try {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (ImageLoader.isContextInvalid(activity)) return;
            if (!UserSessionManager.getInstance().isAuthenticated()) return;
            User user = UserSessionManager.getInstance().getUser();
            if (TextUtils.isEmpty(user.getEmail())
                    && TextUtils.isEmpty(user.getGonm())
                    && TextUtils.isEmpty(user.getTwnm())
                    && TextUtils.isEmpty(user.getFbnm())) {
                long showTime = AppSettings.getLong("account_security_guide_show_time", 0l);
                // The limit is 1000*60*60*24*7 = 604,800,000 ms, seven days. A stored time of 0
                // means the popup was never shown. If it was shown at T, a call at T plus 3 days
                // returns here, while a call at T plus 8 days shows it again.
                if (showTime > 0 && System.currentTimeMillis() - showTime < 1000l * 60 * 60 * 24 * 7) {
                    return;
                }
                Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
                DialogUtils2.setupDialogWindow(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
                dialog.setContentView(R.layout.account_security_binding_tip_dialog);
                dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
                dialog.show();

                dialog.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isQuickClick()) return;
                        dialog.dismiss();
                        // Opens this screen with source "guidePopup", which onCreate then logs as
                        // the visit source.
                        launchWithSource(activity, "guidePopup");
                        EvtData evtData = new EvtData();
                        evtData.setNetworkState();
                        EvlEvent evlEvent = EvlEventFactory.clickEventWithData("ACCOUNT_BIND_GUIDE_POPUP_CLICK", evtData);
                        EvlTracker.getInstance().dispatchEvent(evlEvent);
                    }
                });

                dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isQuickClick()) return;
                        dialog.dismiss();
                    }
                });

                // The time is stored when the popup is shown, not when it is closed, so even an
                // ignored popup starts the seven-day wait.
                AppSettings.putLong("account_security_guide_show_time", System.currentTimeMillis());

                EvtData evtData = new EvtData();
                evtData.setNetworkState();
                EvlEvent evlEvent = EvlEventFactory.impressEvent("ACCOUNT_BIND_GUIDE_POPUP_IMPRESS", evtData);
                EvlTracker.getInstance().dispatchEvent(evlEvent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Here type is the row index, not the flow type. The body formats the bound name into the
     * description string.
     */
    private void showChangeBoundAccountDialog(String name, int type) {
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        DialogUtils2.setupDialogWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.account_security_change_bound_account_dialog);
        dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();

        TextView tvDesc = (TextView) dialog.findViewById(R.id.tv_desc);
        tvDesc.setText(String.format(getResources().getString(R.string.account_security_change_bound_account_desc), name));

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isQuickClick()) return;
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isQuickClick()) return;
                dialog.dismiss();
                // Starts the change flow with flow type 2. The confirm button is passed as the
                // view argument, which only the Google helper uses.
                changeAccount(type, dialog.findViewById(R.id.tv_confirm), 2);
            }
        });
    }

    /**
     * Confirm maps the row index to its platform code and sends the unbind request. An index
     * outside 0 to 3 would leave the code empty.
     */
    private void showUnbindConfirmDialog(String name, int type) {
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        DialogUtils2.setupDialogWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.account_security_unbind_confirm_dialog);
        dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        dialog.show();

        TextView tvDesc = (TextView) dialog.findViewById(R.id.tv_desc);
        tvDesc.setText(String.format(getResources().getString(R.string.account_security_unbind_account_desc), name));

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isQuickClick()) return;
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isQuickClick()) return;
                dialog.dismiss();
                String platform = "";
                switch (type) {
                    case 0:
                        platform = "byEmail";
                        break;
                    case 1:
                        platform = "byGO";
                        break;
                    case 2:
                        platform = "byTW";
                        break;
                    case 3:
                        platform = "byFK";
                        break;
                }
                unbindAccountRequest(platform);
            }
        });

    }

    /**
     * The signature covers platform, session id and the fixed suffix with no token. The request
     * runs on the io scheduler and its callbacks run on the main thread.
     */
    private void unbindAccountRequest(String platform) {
        String fk = HashUtil.digest(platform + UserSessionManager.getInstance().getSessionId() + "SIGN_SALT_PLACEHOLDER");
        ApiManager.getApi().unBindAccount(platform, fk)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    protected void onDone(BaseResponse<User> data) {
                        if (ImageLoader.isContextInvalid(AccountSecurityActivity.this))
                            return;
                        // With no user in the response nothing is merged or saved, but the list is
                        // still redrawn and the success toast still shows.
                        User user = UserSessionManager.getInstance().getUser();
                        if(data.getData()!=null) {
                            if (user == null) {
                                user = data.getData();
                                UserSessionManager.getInstance().setUserInstance(data.getData());
                            } else {
                                 if (TextUtils.equals(platform, "byEmail")) {
                                    user.setEmail(data.getData().getEmail());
                                } else if (TextUtils.equals(platform, "byGO")) {
                                    user.setGonm(data.getData().getGonm());
                                    user.setGoid(data.getData().getGoid());
                                } else if (TextUtils.equals(platform, "byTW")) {
                                    user.setTwnm(data.getData().getTwnm());
                                    user.setTwid(data.getData().getTwid());
                                } else if (TextUtils.equals(platform, "byFK")) {
                                    user.setFbnm(data.getData().getFbnm());
                                    user.setFbid(data.getData().getFbid());
                                }

                                 // If the session's current account type is the platform just
                                 // removed, the first method still bound becomes the account type,
                                 // checked in the order email, Google, X, Facebook. Email stores
                                 // the address as the account name, while the social methods store
                                 // their id. For example, signed in byGO with email and X still
                                 // bound, the type becomes byEmail.
                                 if(TextUtils.equals(UserSessionManager.getInstance().getAccountType(), platform)){
                                     if(!TextUtils.isEmpty(user.getEmail())){
                                         UserSessionManager.getInstance().setAccountType("byEmail");
                                         UserSessionManager.getInstance().setAccountName(user.getEmail());
                                     }else if(!TextUtils.isEmpty(user.getGonm())){
                                         UserSessionManager.getInstance().setAccountType("byGO");
                                         UserSessionManager.getInstance().setAccountName(user.getGoid());
                                     }else if(!TextUtils.isEmpty(user.getTwnm())){
                                         UserSessionManager.getInstance().setAccountType("byTW");
                                         UserSessionManager.getInstance().setAccountName(user.getTwid());
                                     }else if(!TextUtils.isEmpty(user.getFbnm())){
                                         UserSessionManager.getInstance().setAccountType("byFK");
                                         UserSessionManager.getInstance().setAccountName(user.getFbid());
                                     }
                                 }
                            }
                            //save user record locally
                            AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));
                        }

                        if (recyclerView != null && recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        ToastUtil.showToastByResId(R.string.account_security_unbind_successfully);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (ImageLoader.isContextInvalid(AccountSecurityActivity.this))
                            return;
                        // Every unbind error shows only a toast with the server's description; no
                        // failure dialog is used here.
                        ToastUtil.showToast(e.getDesc());
                    }
                });
    }
}
