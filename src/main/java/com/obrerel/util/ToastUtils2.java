package com.obrerel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.google.android.material.snackbar.Snackbar;
import com.belnelin.drarelia.R;

import app.core.ActivityStack;
import app.image.ImageLoader;

import java.lang.reflect.Field;

/**
 * Shows toasts and a snackbar whose colors follow the current skin, using the top activity from
 * ActivityStack as context. Plain text goes through showToast, which hops to the main thread
 * through the top BaseActivity's handler when needed. showHtmlToast then wraps the text in a
 * colored font tag and passes it through showBackgroundToast to makeStyledToast, which builds a
 * custom view and picks a show strategy by API level. Separate paths build common rounded toasts
 * and a network-settings snackbar, and the static reflection fields let makeStyledToast wrap a
 * toast's internal handler on API 24 and 25.
 */
public abstract class ToastUtils2 {

    private static Field tnField;
    private static Field handlerField;

    static {
        // Reflects into Toast's private mTN object and its mHandler field. If either lookup fails
        // the fields stay null, and hookToastHandler then does nothing because its catch absorbs
        // the resulting exception.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards to showHtmlToast; the runnable posted by showToast calls it.
     */
    static void showHtmlToastNow(String message, boolean isLong) {
        showHtmlToast(message, isLong);
    }

    private static void hookToastHandler(Toast toast) {
        try {
            Object tnObject = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tnObject);
            // Skips a null handler and one that is already wrapped, so repeated calls never nest
            // wrappers.
            if (preHandler != null && !(preHandler instanceof ToastHandler)) {
                ToastHandler toastHandler = new ToastHandler(preHandler);
                handlerField.set(tnObject, toastHandler);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that installs it. super.dispatchMessage runs posted callbacks or calls handleMessage, which
     * forwards to the original handler, and an exception at either step is swallowed.
     */
    private static class ToastHandler extends Handler {
        private Handler wrapped;

        public ToastHandler(Handler handler) {
            wrapped = handler;
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                wrapped.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The message is embedded as HTML, so tags and entities in it take effect, and callers must
     * escape text meant to show literally. Messages over 20 characters, markup included, and those
     * asked long get LENGTH_LONG.
     */
    private static void showHtmlToast(String message, boolean isLong) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String color;
        // The White skin gets white text; every other skin gets dark text.
        if (TextUtils.equals("White", SkinFactory.getInstance().getSkinName())) {
            color = "ffffff";
        } else {
            color = "121212";
        }
        Spanned spanned = Html.fromHtml("<font color='#" + color + "'>" + message + "</font>");
        // Length counts the raw message, markup included, so a 25-character text shows long even
        // when isLong is false, and a 15-character one shows short unless isLong is set.
        if (isLong || message.length() > 20) {
            showBackgroundToast(spanned, Toast.LENGTH_LONG, R.drawable.toast_background);
        } else {
            showBackgroundToast(spanned, Toast.LENGTH_SHORT, R.drawable.toast_background);
        }
    }

    public static void showToastById(@StringRes int msgId) {
        showToastByResId(msgId);
    }

    public static void showCommonToastRes(@StringRes int msgId) {
        Activity act = ActivityStack.getInstance().getTopActivity();
        // Falls back to the application context when no activity is on the stack; the layout
        // itself is always inflated from the application.
        Context context = act == null ? MusicApplication.getInstance() : act;
        String message = context.getString(msgId);
        View layout = LayoutInflater.from(MusicApplication.getInstance()).inflate(R.layout.toast_common_sub, null);
        TextView textView = layout.findViewById(R.id.tv_content);
        int cornerRadius = DensityUtil.dipToPx(MusicApplication.getInstance(), 4);
        // The Dark skin inverts the colors to a white box with black text; other skins get a black
        // box with white text. Corners are 4dp, the toast sits 50dp above the bottom, and it is
        // always LENGTH_SHORT.
        boolean isDarkSkin = "Dark".equals(SkinFactory.getInstance().getSkinName());
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        bg.setColor(isDarkSkin ? Color.WHITE : Color.BLACK);
        layout.setBackground(bg);
        textView.setText(message);
        textView.setTextColor(isDarkSkin ? Color.BLACK : Color.WHITE);
        int bottomMargin = DensityUtil.dipToPx(MusicApplication.getInstance(), 50);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, bottomMargin);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void showCommonToast(String msg) {
        // Builds the same view as showCommonToastRes, but empty or null text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Activity act = ActivityStack.getInstance().getTopActivity();
        Context context = act == null ? MusicApplication.getInstance() : act;
        View layout = LayoutInflater.from(MusicApplication.getInstance()).inflate(R.layout.toast_common_sub, null);
        TextView textView = layout.findViewById(R.id.tv_content);
        int cornerRadius = DensityUtil.dipToPx(MusicApplication.getInstance(), 4);
        boolean isDarkSkin = "Dark".equals(SkinFactory.getInstance().getSkinName());
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        bg.setColor(isDarkSkin ? Color.WHITE : Color.BLACK);
        layout.setBackground(bg);
        textView.setText(msg);
        textView.setTextColor(isDarkSkin ? Color.BLACK : Color.WHITE);
        int bottomMargin = DensityUtil.dipToPx(MusicApplication.getInstance(), 50);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, bottomMargin);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void showToastWithFlag(String message, boolean isLong) {
        showToast(message, isLong);
    }

    public static void showNetworkSettingBar(Activity activity) {
        if (activity == null || ImageLoader.isContextInvalid(activity)) {
            return;
        }
        View toastView = LayoutInflater.from(activity).inflate(R.layout.toast_network_setting, null);
        TextView tvSetting = toastView.findViewById(R.id.tv_setting);
        TextView tvText = toastView.findViewById(R.id.tv_text);
        GradientDrawable drawable = (GradientDrawable) activity.getResources().getDrawable(R.drawable.snackbar_background);
        tvSetting.setTextColor(SkinAttribute.textColor1);
        // White and Color skins get a grey bar with white text, other skins a light bar with dark
        // text; the Dark skin also recolors the setting link.
        if (TextUtils.equals(SkinFactory.getInstance().getSkinName(), "White") || TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Color")) {
            drawable.setColor(activity.getResources().getColor(R.color.color_757575));
            tvText.setTextColor(activity.getResources().getColor(R.color.color_ffffffff));
        } else {
            drawable.setColor(activity.getResources().getColor(R.color.color_E6FFFFFF));
            tvText.setTextColor(activity.getResources().getColor(R.color.color_121212));
        }
        if (TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Dark")) {
            tvSetting.setTextColor(activity.getResources().getColor(R.color.color_429EBB));
        }
        toastView.setBackground(drawable);
        toastView.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that CommonUtils.isQuickClick flags as repeats.
                if (CommonUtils.isQuickClick()) {
                    return;
                }
                NavigationUtils.openSystemSettings(activity);
            }
        });

        // The snackbar's own content is removed and replaced by toastView on a transparent
        // background, so only the custom layout shows.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        View playCtrlBar = activity.findViewById(R.id.container_play_ctrl_bar);
        // Anchoring above a visible play control bar keeps the snackbar from covering it.
        if (playCtrlBar != null && playCtrlBar.getVisibility() == View.VISIBLE) {
            snackbar.setAnchorView(playCtrlBar);
        }
        ViewGroup snackBarLayout = (ViewGroup) snackbar.getView();
        snackBarLayout.removeAllViews();
        snackBarLayout.addView(toastView);
        snackbar.show();
    }

    public static void showToastByResId(@StringRes int resId) {
        Activity act = ActivityStack.getInstance().getTopActivity();
        // Without a top activity the message is dropped rather than shown with the application
        // context.
        if (act != null && act.getResources() != null) {
            String msg = act.getResources().getString(resId);
            showToast(msg);
        }
    }

    public static void showToastWithCount(@StringRes int resId, int count) {
        Activity act = ActivityStack.getInstance().getTopActivity();
        if (act != null && act.getResources() != null) {
            // Appends the count in parentheses, e.g. resource text Downloads and count 3 give
            // Downloads(3).
            String msg = act.getResources().getString(resId) + "(" + count + ")";
            showToast(msg);
        }
    }

    public static void showErrorToast(ResultException e) {
        Activity act = ActivityStack.getInstance().getTopActivity();
        if (act == null || act.getResources() == null) {
            return;
        }
        // Falls back to the generic network error string when the exception is not a result error,
        // carries code -1 or 2, or has an empty message; otherwise the server message is shown.
        if (!ObjectUtils.isResultError(e) || e.getCode() == -1 || e.getCode() == 2 || !ObjectUtils.isNotEmpty(e.getMessage())) {
            showToastByResId(R.string.prompt_network_error);
        } else {
            showToast(e.getMessage());
        }
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void showToast(final String message) {
        showToast(message, false);
    }

    private static void showToast(final String message, final boolean isLong) {
        // Off the main thread the toast is posted to the top activity's handler. It is dropped
        // when the application or top activity is missing, or when the top activity is not a
        // BaseActivity.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showHtmlToast(message, isLong);
        } else {
            if (MusicApplication.getInstance() == null) return;
            if (ActivityStack.getInstance().getTopActivity() == null) return;
            Activity act = ActivityStack.getInstance().getTopActivity();
            if (act instanceof BaseActivity) {
                ((BaseActivity) act).handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showHtmlToastNow(message, isLong);
                    }
                });
            }
        }
    }

    public static void showStyledToastRes(@StringRes int mResId, CharSequence icon, int duration, @DrawableRes int bgId) {
        Activity act = ActivityStack.getInstance().getTopActivity();
        if(act==null || act.getResources()==null) {
            return;
        }
        String mText = act.getResources().getString(mResId);
        makeStyledToast(mText, icon, duration, bgId);
    }

    private static void makeStyledToast(String mText, CharSequence icon, int duration, int bgId) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The text comes first and the icon is appended after it; either may be null or empty.
        if (mText != null && mText.length() > 0) {
            builder.append(mText);
        }

        if (icon != null && icon.length() > 0) {
            builder.append(icon);
        }

        Toast toast = null;
        Activity activity = null;
        Context mContext = null;

        // On API 29 the toast is created up front from the top activity, and a failure there only
        // leaves toast null for the creation below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            try {
                activity = ActivityStack.getInstance().getTopActivity();
                mContext = activity;
                toast = Toast.makeText(mContext, builder, duration);
            } catch (Exception e) {
                activity = ActivityStack.getInstance().getTopActivity();
                mContext = activity;
            }
        }else{
            activity = ActivityStack.getInstance().getTopActivity();
            mContext = activity;
        }


        // Falls back to getCurrentActivity, and gives up if there is still no context or
        // ImageLoader reports it invalid.
        if (mContext == null) {
            mContext = ActivityStack.getInstance().getCurrentActivity();
        }
        if (mContext == null) {
            return;
        }

        if (ImageLoader.isContextInvalid(mContext)) {
            return;
        }


        if (toast == null) {
            toast = Toast.makeText(mContext, builder, duration);
        }

        ActivityStack.getInstance().getTopActivity();
        toast.getView();
        LinearLayout layout = new LinearLayout(mContext);
        layout.setElevation(CommonUtils.dpToPx(3));
        TextView tv = new TextView(mContext);

        int paddingDp = 22;
        // Width is the screen width less 22dp on each side, e.g. a 360dp-wide screen gives a 316dp
        // text view.
        int width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(paddingDp * 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv.setLayoutParams(params);

        tv.setText(builder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tv.setTypeface(mContext.getResources().getFont(R.font.nunito_sans_400));
        }
        layout.setGravity(2);
        layout.addView(tv);

        // bgId must name a GradientDrawable, or this cast throws; its fill color follows the skin.
        GradientDrawable bg = (GradientDrawable) mContext.getResources().getDrawable(bgId);
        if (TextUtils.equals("White", SkinFactory.getInstance().getSkinName())) {
            bg.setColor(mContext.getResources().getColor(R.color.imgColor3_w));
        } else {
            bg.setColor(mContext.getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white));
        }
        layout.setBackground(bg);
        toast.setView(layout);
        // On API 30 and above, a fresh Toast is built around the same layout and shown in place of
        // the makeText one. On API 24 and 25 the internal handler is wrapped first. Show failures
        // are swallowed on every branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Toast toast2 = new Toast(mContext);
            toast2.setView(layout);
            toast2.setDuration(duration);
            try {
                toast2.show();
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hookToastHandler(toast);
            try {
                toast.show();
            } catch (Exception e) {
            }
        } else {
            try {
                toast.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the resource text with no icon.
     */
    public static void showBackgroundToastRes(@StringRes int mResId, int duration, @DrawableRes int bgId) {
        showStyledToastRes(mResId, null, duration, bgId);
    }

    /**
     * Both branches pass the text in the icon slot after an empty main text, so the toast shows
     * the text alone with the caller's background and duration.
     */
    public static void showBackgroundToast(CharSequence text, int duration, @DrawableRes int bgId) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            makeStyledToast("", text, duration, bgId);
        } else {
            makeStyledToast("", text, duration, bgId);
        }
    }
}
