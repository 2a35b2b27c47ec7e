/*
 * Groups static dialog helpers: window-flag setup, keyboard hiding, toggle styling, a
 * create-playlist dialog, an info dialog and the returning-user login prompt. The login path runs
 * from showFirstLoginDialog, which falls back to LoginGuideDialog when no account type or pending
 * user is stored, to autoLogin2. autoLogin2 sends the credentials cached in UserSessionManager
 * through ApiManager on the io scheduler, records the session on success and then calls
 * refreshStyles. refreshStyles fetches the user's styles and, when the server has none, uploads a
 * locally cached copy through uploadStyles and saveStyles2. The window-flag helpers other than
 * setImmersiveMode catch and ignore any exception.
 */
package com.obrerel.kit.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;


import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.widget.BlurCommonDialog.RealtimeBlurView;
import com.obrerel.kit.widget.ContainsEmojiEditText;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.EmojiInputFilter;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.GzipUtils;
import com.obrerel.model.Col;
import com.obrerel.model.StyleModel;
import com.obrerel.model.StyleResponseBean;
import com.obrerel.model.User;
import com.obrerel.model.net.CommonCode;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.LocalColCache;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.LoginGuideDialog;
import com.obrerel.util.RatingManager;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import app.login.dialog.SingleDialogManager;
import app.image.ImageLoader;
import io.reactivex.schedulers.Schedulers;
import app.live.state.LiveRoomState;
import login.LocalLoginHelper;
import app.prefs.AppSettings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.function.ValueConsumer;
import skin.SkinHelper;

import java.util.List;

/**
 * 提供与相关对话框的工具类和帮助方法。
 */
public abstract class DialogUtils2 {

    /**
     * Package-visible forwarder to saveStyles2; loadMyStyles uses it to push a locally cached
     * style list back to the server.
     */
    static void uploadStyles(String stylesJson){
        saveStyles2(stylesJson);
    }

    /**
     * Package-visible forwarder to setToggleStyle, called from the toggle listener in the playlist
     * dialog.
     */
    static void updateToggleStyle(Context context,ToggleButton toggleButton,boolean isChecked){
        setToggleStyle(context,toggleButton,isChecked);
    }

    /**
     * Swaps the button for the progress view, then logs in again with the account cached in
     * UserSessionManager. Completion on the main thread hides the progress view and dismisses
     * dialogLocal. On failure the button comes back, and code 1001 opens the risk warning dialog
     * while any other code shows the server message as a toast. It must be called on the main
     * thread, because it changes view visibility before subscribing.
     */
    public static void autoLogin2(Context context, final Dialog dialogLocal, TextView autoLoginBtn,
                                 View progressbar, int source, LocalLoginParams loginParamsLocal){
        autoLoginBtn.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        final String account = UserSessionManager.getInstance().getAccountName();
        final String type = UserSessionManager.getInstance().getAccountType();
        String password = UserSessionManager.getInstance().getPassword();
        String countryCode = UserSessionManager.getInstance().getPhoneCountryCode();
        String phone;

        // Phone and stripped country code are sent only for a byPhone account with both password
        // and country code stored. Example: country code "+44" becomes "44" and phone is the
        // account name. In every other case phone is null and the stored country code is still
        // sent unchanged as code.
        if ("byPhone".equals(type)
                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(countryCode)) {
            if (countryCode.startsWith("+")) {
                countryCode = countryCode.substring(1);
            }
            phone = account;
        } else {
            phone = null;
        }
        // Final copy so the anonymous consumer below can capture the value after the reassignment
        // above.
        final String code = countryCode;

        EvtData evtData = new EvtData();
        evtData.setEvtID("USER_LOGIN");
        String sourceForEvt = "Other";
        // Maps the numeric source to the event label: 1 Download, 2 Library, 3 Engagement, 5
        // Subscription, 8 GameCenterHome, 9 GameRanking. Source 10 takes the web login bean's own
        // label when one is present. Every other value, including 0 from showLoginDialog, stays
        // Other.
        switch (source) {
            case 1:
                sourceForEvt = "Download";
                break;
            case 2:
                sourceForEvt = "Library";
                break;
            case 5:
                sourceForEvt = "Subscription";
                break;
            case 3:
                sourceForEvt = "Engagement";
                break;
            case 9:
                sourceForEvt = "GameRanking";
                break;
            case 8:
                sourceForEvt = "GameCenterHome";
                break;
            case 10:
                if (loginParamsLocal != null && loginParamsLocal.getWebLoginBean() != null && loginParamsLocal.getWebLoginBean().getSignLogSource() != null){
                    sourceForEvt = loginParamsLocal.getWebLoginBean().getSignLogSource();
                }
                break;
        }
        evtData.setSignLogSource(sourceForEvt);
        // The event JSON is encrypted with EncryptUtil and passed as the last argument of the
        // login call.
        String evtDataStr = EncryptUtil.encrypt(evtData.toJson());

                ApiManager.getApi().autoLogin(phone, account, type, password, code, "",
                                UserSessionManager.getLastSessionKey(),
                                UserSessionManager.getLastSessionToken(),evtDataStr)
                        .doOnNext(new ValueConsumer<TudcAuthBean>() {
                            @Override
                            public void accept(TudcAuthBean user) {
                                // This consumer sits before observeOn, so the session, search key,
                                // live area and login params are all stored before onDone runs on
                                // the main thread and dismisses the dialog.
                                UserSessionManager.getInstance().onLoginSuccess(user,
                                        user.getSessionID(), user.getUser(),
                                        account,
                                        type, code, user.getPlayVideoCoin());
                                // The search key is saved only when the response carries tabs.
                                if (user.getTabs() != null) {
                                    AppSettings.putString("SEARCH_KEY",user.getSearchkey());
                                }
                                LiveRoomState.saveLiveArea(user.area);
                                LocalLoginHelper.handleParams(loginParamsLocal);
                                ExternalEventTracker.reportLogin();
                                // Fetches the styles of the newly logged-in user; see
                                // loadMyStyles.
                                refreshStyles(); //刷新皮肤
                            }
                        })
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<TudcAuthBean>() {

                            @Override
                            protected void onDone(TudcAuthBean tudcAuthBean) {
                                // A failure while hiding the progress view is ignored, so the
                                // dialog is still dismissed.
                                try {
                                    progressbar.setVisibility(View.GONE);
                                }catch (Exception e){ }

                                if (dialogLocal != null && dialogLocal.isShowing()) {
                                    dialogLocal.dismiss();
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                progressbar.setVisibility(View.GONE);
                                autoLoginBtn.setVisibility(View.VISIBLE);
                                // The button is visible again in both branches, so the user can
                                // retry after either the warning dialog or the toast.
                                if (e.getCode() == 1001){
                                    DialogUtils.showLoginRiskWarningDialog(context);
                                }else {
                                    ToastUtil.showToast(e.getDesc());
                                }
                            }
                        });
            }

    /**
     * 设置沉浸模式
     */
    public static void setImmersiveMode(View decorView) {
        // Hides the status and navigation bars and lays content out behind them; with
        // IMMERSIVE_STICKY a swipe shows the bars only briefly. The flag set replaces any flags
        // already on the view.
        int flag = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flag);
    }

    public static void hideKeyboard(Activity activity, ContainsEmojiEditText editText){
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only while the input method manager is active. HIDE_NOT_ALWAYS
            // leaves a keyboard that was forced open, and any exception is swallowed.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    public static void enableSystemBarBackground(Dialog dialog) {
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                // Lets the window draw behind the system bars so it can paint their background; a
                // dialog without a window is left unchanged.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {
            // ignore failures
        }
    }

    private static void saveStyles2(String stylesJson){
        // The JSON is gzip-compressed before upload. Success is ignored, and failures show the
        // server message as a toast unless the code is 2.
        ApiManager.getApi().saveStyles(GzipUtils.gzipCompress(stylesJson))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CommonCode>() {
                    @Override
                    protected void onDone(CommonCode commonCode) {

                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (2 != e.getCode())
                            ToastUtil.showToast(e.getDesc());
                    }
                });
    }

    public static void enableSystemBarBackgroundFor(Dialog dialog, int aTheme) {
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 让Dialog窗口绘制系统栏背景；在Android 14及以上隐藏导航栏并使用沉浸式全屏布局。
     *
     * @param dialog 要应用窗口设置的Dialog
     * @param context Dialog所属的Context
     * @param colorResId 颜色资源ID（当前未使用）
     */
    public static void setupDialogWindow(Dialog dialog, Context context, int colorResId) {
        try {
            int sdk = Build.VERSION.SDK_INT;
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Only from API 34 on is the decor view switched to a stable fullscreen layout with
            // the navigation bar hidden; below that, the window only gets the system-bar
            // background flag.
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        );
            }
        } catch (Exception e) {
            // ignore failures
        }
    }

    /**
     * setupWindow, setBarColor and applyBarColor all forward their arguments unchanged to
     * setupDialogWindow.
     */
    public static void setupWindow(Dialog dialog, Context context, int colorResId) {
        setupDialogWindow(dialog, context, colorResId);
    }

    public static void setBarColor(Dialog dialog, Context context, int colorResId) {
        setupDialogWindow(dialog, context, colorResId);
    }

    public static void applyBarColor(Dialog dialog, Context context, int colorResId) {
        setupDialogWindow(dialog, context, colorResId);
    }

    /**
     * applyFullScreen and applyWindowStyle both forward to setWindowFlagsCompat.
     */
    public static void applyFullScreen(Dialog dialog) {
        setWindowFlagsCompat(dialog);
    }

    public static void applyWindowStyle(Dialog dialog) {
        setWindowFlagsCompat(dialog);
    }

    public static void setWindowFlagsCompat(Dialog dialog) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 on, the window may lay out into display cutouts on the short edges;
                // earlier versions are left as they are.
                dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } catch (Exception ignored) { }
    }

    private static void setToggleStyle(Context context,ToggleButton toggleButton,boolean isChecked){
        // The pre style swaps between two fixed drawables. Otherwise the checked state tints
        // layers 0 and 2 of a layer drawable with SkinAttribute.imgColor2, so that resource must
        // be a LayerDrawable whose layers 0 and 2 are GradientDrawables, or the casts throw.
        if (DeviceUtil.isPreStyle()) {
            if (isChecked){
                toggleButton.setBackgroundResource(R.drawable.btn_setting_toggle_checked_pre);
            }
            else{
                toggleButton.setBackgroundResource(R.drawable.btn_setting_toggle_normal_pre);
            }

        } else {
            if (isChecked){
                LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.btn_setting_toggle_checked);
                GradientDrawable gradientDrawable1 = (GradientDrawable) layerDrawable.getDrawable(0);
                gradientDrawable1.setColor(SkinAttribute.imgColor2);
                GradientDrawable gradientDrawable2 = (GradientDrawable) layerDrawable.getDrawable(2);
                gradientDrawable2.setColor(SkinAttribute.imgColor2);
                toggleButton.setBackgroundDrawable(layerDrawable);
            }
            else{
                toggleButton.setBackgroundResource(R.drawable.btn_setting_toggle_normal);
            }
        }
    }

    /**
     * Shows the playlist-name dialog, or opens the login prompt with source 2 and returns null
     * when there is no local collection cache or the user is not authenticated. On confirm with
     * both aItems and aCallback given, only an added toast is shown and no collection is created
     * here; otherwise a collection is created in the local cache. The callback, when present, gets
     * the entered name in both cases. The activity must be a BaseActivity, because its handler
     * posts the keyboard runnable.
     */
    public static Dialog showCreatePlaylistDialog(Activity activity, List aItems, ValueCallback2 aCallback, Col aCol, SourceEvtData... aEvtData) {
        LocalColCache storage = UserSessionManager.getInstance().getLocalColCache();
        if (null == storage || !UserSessionManager.getInstance().isAuthenticated()) {
            showLoginDialogWithSource(activity, 2);
            return null;
        }

        Dialog dialog = new Dialog(activity, R.style.Dialog_Create);
        setupDialogWindow(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.dialog_create_playlist_inputname_layout);
        SkinHelper.getInstance().applySkin(dialog.findViewById(R.id.rootView));
        RealtimeBlurView blurview = dialog.findViewById(R.id.blurview);
        int blurColor = activity.getResources().getColor(R.color.color_EB000000);
        blurview.setColor(blurColor);

        final ContainsEmojiEditText edtName = dialog.findViewById(R.id.edit_name);

        GradientDrawable gd = new GradientDrawable();
        // The corner radius is 10 pixels, not dp; only the stroke width below is converted from
        // dp.
        gd.setCornerRadius(10);
        if (DeviceUtil.isPreStyle()) {
            gd.setStroke(DensityUtil.dpToPx(activity, 1), activity.getResources().getColor(R.color.color_1affffff));
            gd.setColor(Color.TRANSPARENT);
        } else {
            gd.setColor(activity.getResources().getColor(R.color.color_1affffff));
        }
        edtName.setBackground(gd);
        InputFilter emojiInputFilter = new EmojiInputFilter();
        // The emoji filter runs first, then input is capped at 40 characters.
        edtName.setFilters(new InputFilter[]{emojiInputFilter, new InputFilter.LengthFilter(40)});
        TextView title = dialog.findViewById(R.id.tv_title);

        ToggleButton ivPrivateToggle = dialog.findViewById(R.id.iv_private_toggle);
        // Styles the toggle from its initial checked state; the listener further down keeps the
        // style in step with later changes.
        setToggleStyle(activity,ivPrivateToggle,ivPrivateToggle.isChecked());

        // One-element array so the anonymous toggle listener can update a value that the confirm
        // listener reads.
        final boolean[] isPrivate = {false};
        TextView editCount = dialog.findViewById(R.id.edit_count);
        title.setText(activity.getString(R.string.add_playlist_name));
        View view = dialog.findViewById(R.id.imgClear);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                edtName.getText().clear();
            }
        });
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(activity.getResources().getColor(R.color.imgColor4_b));
        view.setBackground(shapeDrawable);

        // 延迟50ms弹出软键盘，只弹一次
        final boolean[] showInputed = { false };
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the delayed showSoftInput has a focused editor to attach to.
        edtName.requestFocus();
        // The runnable removes any further pending posts of itself before it shows the keyboard;
        // flag 0 makes a plain show request for the focused field.
        Runnable mShowInputRunable = new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).handler.removeCallbacks(this);
                if (!showInputed[0]) {
                    imm.showSoftInput(edtName, 0);
                    showInputed[0] = true;
                }
            }
        };
        ((BaseActivity) activity).handler.postDelayed(mShowInputRunable, 50);

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is updated only when ContainsEmojiEditText.containsEmoji returns false for the
                // text, so it can lag behind the field.
                if (!ContainsEmojiEditText.containsEmoji(s.toString())) {
                    // The counter shows the length in UTF-16 chars, the same unit that the 40-char
                    // LengthFilter uses.
                    editCount.setText(s.length() + "");
                }
            }
        });
        dialog.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(activity,edtName);
                dialog.dismiss();
            }
        });
        TextView bt = dialog.findViewById(R.id.ok_layout);
        // Reuses the button's existing background, which must be a GradientDrawable, and tints it
        // with the skin color; the text takes SkinAttribute.bgColor5.
        GradientDrawable colorDrawable = (GradientDrawable) bt.getBackground();
        colorDrawable.setColor(SkinAttribute.imgColor2);
        bt.setBackground(colorDrawable);
        bt.setTextColor(SkinAttribute.bgColor5);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playListName = edtName.getText().toString();

                // Rejects empty and whitespace-only names; trim drops only characters up to
                // U+0020, so other space characters count as content.
                if (TextUtils.isEmpty(playListName) || playListName.trim().length() <= 0) {
                    ToastUtil.showToastByResId(R.string.prompt_playlist_name_can_not_empty);
                    return;
                }

                // Example: aItems with one entry shows the singular toast and three entries the
                // plural one. If either argument is null, the name creates a new collection
                // instead.
                if (aItems != null && aCallback != null) {
                    int size = aItems.size();
                    if (size == 1) {
                        ToastUtil.showToastByResId(R.string.song_added_single);
                    } else {
                        ToastUtil.showToastByResId(R.string.songs_added);
                    }
                } else {
                    // The new collection takes the private flag from the toggle. If ItemCache has
                    // no detail for its ids, the click returns early and the dialog stays open
                    // with no callback.
                    Col col = storage.createCol(playListName, isPrivate[0]);
                    Col colAbs = ItemCache.getInstance().getColDetail(col.getColID(), col.getLocalColID());
                    if (colAbs == null) {
                        return;
                    }
                    // The cached detail gets publish status 2 before the created toast is shown.
                    colAbs.setPublishStatus(2);
                    DialogUtils.showPlaylistCreatedToast(activity);
                }

                if (aCallback != null) {
                    aCallback.onValue(playListName);
                }
                hideKeyboard(activity,edtName);
                // Reached only after an add or a create; the callback runs first, so it sees the
                // dialog still open.
                RatingManager.triggerRating("CREATE_PLAYLIST");
                dialog.dismiss();
            }
        });

        // A back press or outside tap cancels without passing through btn_back, so the keyboard is
        // hidden here as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideKeyboard(activity,edtName);
            }
        });

        ivPrivateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isPrivate[0] = isChecked;
                updateToggleStyle(activity,ivPrivateToggle,isChecked);
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Shows a dialog whose title and body come from string resource ids, with a single button that
     * dismisses it; the dialog is not returned.
     */
    public static void showBoomClubDialog(Activity activity, int title, int content) {
        Dialog mDialog = new Dialog(activity);
        setupDialogWindow(mDialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        mDialog.setContentView(R.layout.dialog_boomclub);
        TextView titleText = mDialog.findViewById(R.id.title);
        TextView contentText = mDialog.findViewById(R.id.desc_text);
        TextView checkBt = mDialog.findViewById(R.id.get_it);
        titleText.setText(title);
        contentText.setText(content);
        checkBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        mDialog.show();

    }

    /**
     * Uses source 0, which autoLogin2 reports as Other.
     */
    public static Dialog showLoginDialog(Activity activity) {
        return showLoginDialogWithSource(activity, 0);
    }

    public static Dialog showLoginDialogWithSource(Activity activity, int source) {
        return showFirstLoginDialog(activity, source, null);
    }



    /**
     * Shows the full-screen, non-cancelable returning-user prompt and returns it. It returns null
     * after opening the signup flow when no account type is stored, or when the user is neither
     * authenticated nor pending. It also returns null when SingleDialogManager declines to show
     * another dialog for this activity. The activity must be a BaseActivity, because the dialog is
     * registered through setSecondaryDialog.
     */
    public static Dialog showFirstLoginDialog(Activity activity, int source, LocalLoginParams loginParams) {
        if (null == UserSessionManager.getInstance().getAccountType()) {
            LoginGuideDialog.showSignupDialogForCountry(activity, source, loginParams);
            return null;
        }
        if (!UserSessionManager.getInstance().isAuthenticated() &&
                UserSessionManager.getInstance().getPendingUser() == null) {
            LoginGuideDialog.showSignupDialogForCountry(activity, source, loginParams);
            return null;
        }
        if (!SingleDialogManager.getInstance().shouldShow(activity)) return null;
        final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        ((BaseActivity) activity).setSecondaryDialog(dialog);
        setupDialogWindow(dialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        try {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // If setting the content fails, the dialog is returned without being shown and without
            // any listeners.
            dialog.setContentView(R.layout.dialog_common_first_login);
        } catch (Exception e) {
            return dialog;
        }
        SkinHelper.getInstance().applySkin(dialog.findViewById(R.id.dialog_layout));

        final ImageView userImg = dialog.findViewById(R.id.user_img);
        final View progressbarLayout = dialog.findViewById(R.id.progressbar_logining);
        final TextView autoLoginBtn = dialog.findViewById(R.id.auto_login_layout);

        TextView userName = dialog.findViewById(R.id.user_name);
        User user = UserSessionManager.getInstance().getPendingUser();

        if (user != null) {
            userName.setText(user.getUserName());
        }

        // With no pending user the URL is null and the placeholder is shown;
        // getUserCopy().getSex() is called without a null check, so it must return a non-null
        // value.
        String logoUrl = user != null ? ItemCache.getInstance().getFullUrl(user.getAvatar("_200_200.")) : null;
        if (UserSessionManager.getInstance().getUserCopy().getSex().equals("F")) {
            ImageLoader.setImage(userImg, logoUrl, R.drawable.icon_user_default);
        } else if (UserSessionManager.getInstance().getUserCopy().getSex().equals("M")) {
            ImageLoader.setImage(userImg, logoUrl, R.drawable.icon_user_default);
        } else {
            ImageLoader.setImage(userImg, logoUrl, R.drawable.icon_user_default);
        }

        // A click listener on the content consumes taps there, so they do not reach views behind
        // it.
        dialog.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        autoLoginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hands this dialog and its progress views to autoLogin2, which dismisses the
                // dialog on success.
                autoLogin2(activity,dialog,autoLoginBtn,
                        progressbarLayout,source,loginParams);
            }
        });

        dialog.findViewById(R.id.switch_account_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses first, then opens the signup flow with the same source and params.
                dialog.dismiss();
                LoginGuideDialog.showSignupDialogForCountry(activity, source, loginParams);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }

        try {
            dialog.show();
        } catch (Exception e) {
            // ignore
        }
        // The dialog is recorded with SingleDialogManager even if show threw above.
        SingleDialogManager.getInstance().showDialog(activity, dialog);
        return dialog;
    }

    /**
     * Downloads the user's styles and caches a non-empty list under user_style-<userId>. An empty
     * or missing list falls back to that per-user file, then to the shared user_style file, which
     * is also copied to the per-user name. A non-empty cached list is then uploaded again.
     * Example: the server returns no styles, the per-user file is missing and user_style holds two
     * styles, so both are copied to the per-user file and uploaded gzipped.
     */
    private static void loadMyStyles(){
        ApiManager.getApi().getMyStyles()
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<StyleResponseBean>() {
                    @Override
                    protected void onDone(StyleResponseBean styles) {
                        List<StyleModel> models = styles.getStyles();
                        if (models != null && models.size() > 0) {
                            CacheFileManager.saveInternalFileAsync(styles.toString(), "user_style-" + UserSessionManager.getInstance().getUserId());
                        }else {
                            String jsonStr = CacheFileManager.readJsonString("user_style-" + UserSessionManager.getInstance().getUserId());
                            if (TextUtils.isEmpty(jsonStr)){
                                jsonStr = CacheFileManager.readJsonString("user_style");
                                CacheFileManager.saveInternalFileAsync(jsonStr,
                                        "user_style-" + UserSessionManager.getInstance().getUserId());
                            }
                            if (!TextUtils.isEmpty(jsonStr)){
                                // Only the styles list, serialized again with Gson, is uploaded,
                                // not the whole response.
                                StyleResponseBean styleResponseBean = new Gson().fromJson(jsonStr,StyleResponseBean.class);
                                if (styleResponseBean != null && styleResponseBean.getStyles() != null &&  styleResponseBean.getStyles().size() > 0){
                                    uploadStyles(new Gson().toJson(styleResponseBean.getStyles()));
                                }
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Failures with code 2 stay silent; any other failure shows its
                        // description as a toast.
                        if (2 != e.getCode())
                            ToastUtil.showToast(e.getDesc());
                    }
                });

    }

    /**
     * Public entry to loadMyStyles, called after a successful auto login.
     */
    public static void refreshStyles() {
        loadMyStyles();
    }
}
