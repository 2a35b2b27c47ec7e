/*
 * A collection of app-wide static helpers: layout direction and gravity, dp and sp to pixel
 * conversion, string trimming, colour parsing, and PendingIntent creation across Android versions.
 * They also launch store, browser, settings and Twitter OAuth pages, read the track now selected
 * in PlayManager, and check the device class for animations and image quality. Most screen and
 * density values come from MusicApplication's resources, so those methods need the application to
 * exist first. The only shared state is lastActionTime, which the click-throttle methods read and
 * write without synchronisation.
 */
package com.obrerel.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import app.core.ActivityStack;
import app.image.ImageLoader;
import app.prefs.AppSettings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CommonUtils {
    /**
     * Time in milliseconds of the last click that checkClickInterval let through. It starts at 0,
     * so the first click is never throttled.
     */
    public static long lastActionTime;

    public static boolean isRtl(Context context) {
        boolean rtl = false;
        // A null context or any other failure falls through to false.
        try {
            rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            return rtl;
        } catch (Exception ignored) {
        }
        return rtl;
    }

    /**
     * True for one particular device name, on Android 10 (API 29), or whenever isLargeScreenDevice
     * is false.
     */
    public static boolean isProblemDevice() {
        return android.text.TextUtils.equals(android.os.Build.DEVICE, "TECNO-KC8")
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                || !isLargeScreenDevice();
    }

    private static void onResult(boolean result) {

    }

    /**
     * Opens the store app's page for packageName. If starting it throws, for example because no
     * activity handles the intent, the catch opens the same page on the web instead.
     */
    public static void openMarket(Context ctx, String packageName) {
        try {
            if (ctx == null || TextUtils.isEmpty(packageName)) return;

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.setPackage("com.android.vending");
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(marketIntent);
        } catch (Exception e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(webIntent);
        }
    }

    public static void openTwitterLogin(Context ctx, int type) {
        // %20  = ' '
        if (null == ctx) {
            return;
        }
        String twitterState = randomString(10);

        // Type 1 adds the prefix login_, type 2 adds delete_, and any other type keeps the bare
        // 10-character random state, e.g. login_a7Rk2QpZ0x.
        if (1 == type) {
            twitterState = "login_" + twitterState;
        } else if (2 == type) {
            twitterState = "delete_" + twitterState;
        }

        // Saved before the browser opens, so the value is in place before any redirect carrying
        // this state can arrive.
        AppSettings.putString("twitter_state", twitterState);
        // PKCE: a random verifier, kept for the code exchange, goes out as its SHA-256 challenge.
        byte[] verifierBytes = new byte[32];
        new SecureRandom().nextBytes(verifierBytes);
        // 32 random bytes in unpadded URL-safe Base64 give a 43-character verifier, within the 43
        // to 128 character range that PKCE allows.
        String codeVerifier = Base64.encodeToString(verifierBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        AppSettings.putString("twitter_code_verifier", codeVerifier);
        String codeChallenge;
        try {
            // The challenge hashes the verifier's ASCII bytes with SHA-256 and encodes the digest
            // the same way. Every Java platform must provide SHA-256, so the IllegalStateException
            // is not expected in practice.
            codeChallenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII)),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }

        // The scope value holds three scopes joined by %20, the encoded space. State and challenge
        // need no encoding because they contain only letters, digits, '-' and '_'.
        String url = "https://twitter.com/i/oauth2/authorize?" +
                "response_type=code&" +
                "client_id=YOUR_TWITTER_CLIENT_ID&" +
                "redirect_uri=bpmain://authorize&" +
                "scope=tweet.read%20users.read%20offline.access&" +
                "state=" + twitterState + "&code_challenge=" + codeChallenge + "&code_challenge_method=S256";
        // If no browser can handle the URL, the failure is ignored and nothing opens.
        try {
            Intent mDoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mDoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(mDoIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Rounds to the nearest pixel: 14sp at scaledDensity 2.625 gives 36.75 + 0.5 = 37.25, which is
     * cast to 37.
     */
    public static int spToPx(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 把字符串末尾的空白回车去掉
     */
    public static String trimTrailingNewlines(String except) {
        if (except == null || except.equals("")) {
            return "";
        }
        // Strips runs of \n, then \r, then \t, one pass each in that order. So "a\r\n" becomes
        // "a", but "a\n\t" becomes "a\n", because that \n is exposed only after the \n pass has
        // run.
        while (except.endsWith("\n")) {
            except = except.substring(0, except.length() - (1));
        }
        while (except.endsWith("\r")) {
            except = except.substring(0, except.length() - (1));
        }
        while (except.endsWith("\t")) {
            except = except.substring(0, except.length() - (1));
        }
        return except;
    }

    public static String removeWhitespace(String pListMusicName) {
        String string = "";
        if (pListMusicName != null) {
            // The pattern drops every whitespace character anywhere in the string, not just at the
            // ends: "My Song\n" becomes "MySong".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(pListMusicName);
            string = matcher.replaceAll("");
        }

        return string;
    }

    public static String trimBlank(String text) {
        return removeWhitespace(text);
    }

    public static void setGravityByLocale(TextView textView) {
        if (textView == null)
            return;
        Context context = textView.getContext();
        String language = NetworkUtils2.getLanguageType();
        // Forces END gravity only when the view's layout direction and the app language disagree:
        // an LTR layout with Arabic or Urdu, or an RTL layout with any other language. When they
        // agree, the gravity is left unchanged.
        if (!CommonUtils.isRtl(context) && ("ar".equals(language) || "ur".equals(language))) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else if (CommonUtils.isRtl(context) && !("ar".equals(language) || "ur".equals(language))) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    public static void alignEndIfRtl(TextView tv) {
        if (tv == null)
            return;
        if (CommonUtils.isRtl(tv.getContext())) {
            tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    public static void showNotificationDialog(Activity activity, boolean isPush) {
        // Delegates with onResult, which ignores the outcome, as the dismiss listener.
        showNotificationDialogWithCallback(activity, isPush, CommonUtils::onResult);
    }

    public static void showNotificationDialogWithCallback(Activity activity, boolean isPush, NotificationDialogManager.DismissListener listener) {
        // The strategy info is loaded on each call and handed to showIfEligible together with the
        // activity and the listener.
        NotificationDialogManager.getInstance().showIfEligible(
                activity,
                isPush,
                NotificationDialogManager.getInstance().loadStrategyInfo(),
                listener
        );
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel using the application's density: 18dp at density 2.75 gives
        // 49.5 + 0.5, which is cast to 50.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // From Android 12 (API 31) every PendingIntent must state its mutability, so
        // FLAG_IMMUTABLE is added. FLAG_UPDATE_CURRENT is added too, so an existing matching
        // PendingIntent receives the new extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(context, requestCode, intent, flags);
        }
    }

    public static String generateUuid() {
        // Generate UUID without dashes
        String uuid = UUID.randomUUID().toString().replace("-", "");

        // Store session start time
        MusicApplication.getInstance().setSessionStartTime(System.currentTimeMillis());

        // The value is 32 lowercase hex characters, because the 36-character UUID form loses its
        // four dashes.
        return uuid;
    }

    /**
     * Returns "" for a null context or when the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, requestCode, intent, flags);
        }
    }

    /**
     * Parses "r,g,b" decimal text: "255,0,128" gives Color.rgb(255, 0, 128). Empty text, or a part
     * count other than three, gives the imgColor2_b resource colour.
     */
    public static int parseColor(String rgbColor) {
        String[] rgbs;
        int rgb1 = 0, rgb2 = 0, rgb3 = 0;

        try {
            if (TextUtils.isEmpty(rgbColor)) {
                return ContextCompat.getColor(MusicApplication.getInstance(), R.color.imgColor2_b);
            }
            rgbs = rgbColor.split(",");
            if (rgbs != null && rgbs.length == 3) {
                rgb1 = Integer.parseInt(rgbs[0]);
                rgb2 = Integer.parseInt(rgbs[1]);
                rgb3 = Integer.parseInt(rgbs[2]);
                return Color.rgb(rgb1, rgb2, rgb3);
            }
            return ContextCompat.getColor(MusicApplication.getInstance(), R.color.imgColor2_b);
        } catch (Exception e) {
            // A part that fails to parse lands here with the channels read so far and zeros after
            // them. So "255,x,0" gives Color.rgb(255, 0, 0), and " 255,0,0", with a leading space,
            // gives black.
            return Color.rgb(rgb1, rgb2, rgb3);
        }
    }

    public static int withAlpha(float alpha, int rgbColor) {
        // Alpha from 0 to 1 maps to 0 to 255 and is clamped: 0.5 gives 127 (0x7F), so 0xFF112233
        // becomes 0x7F112233. The input colour's own alpha byte is discarded.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return (a << 24) + (rgbColor & 0x00FFFFFF);
    }

    public static int getColorWithAlpha(float alpha, int rgbColor) {
        return withAlpha(alpha, rgbColor);
    }

    /**
     * Returns null when nothing is selected, or when the item is neither a MusicFile nor an
     * Episode. For an episode, the id is that of the show it belongs to.
     */
    public static String getCurrentTrackRef() {
        PlayManager manager = PlayManager.getInstance();
        Playlist playlist = manager.getCurrentPlaylist();
        Item item = null;
        if (playlist != null) {
            item = playlist.getSelectedTrack();
        }
        String id = null;
        if (item instanceof MusicFile) {
            MusicFile musicFile = (MusicFile) item;
            id = musicFile.getRefrenceCol();
        } else if (item instanceof Episode) {
            Episode episode = (Episode) item;
            id = episode.getBeShow().getShowID();
        }
        return id;
    }

    /**
     * Returns null when there is no playlist or no selected track.
     */
    public static String getCurrentItemId() {
        PlayManager manager = PlayManager.getInstance();
        Playlist playlist = manager.getCurrentPlaylist();
        Item item = null;
        if (playlist != null) {
            item = playlist.getSelectedTrack();
        }
        String id = null;
        if (null == item) {
            return id;
        }
        return item.getItemID();
    }

    public static float getDensity() {
        return MusicApplication.getApplication2().getResources().getDisplayMetrics().density;
    }

    /**
     * Expects elements shaped like {"key": ..., "value": ...}, and numbers arrive as their string
     * form. Elements missing either field, or holding JSON null there, are skipped, and a repeated
     * key keeps the last value.
     */
    public static Map jsonArrayToMap(JsonArray jsonArray) {
        Map map = new HashMap<>();
        if (jsonArray == null) return map;
        for (JsonElement jsonElement : jsonArray) {
            JsonObject obj = jsonElement.getAsJsonObject();
            if (obj != null) {
                String key = null, values = null;
                if (obj.has("key") && !obj.get("key").isJsonNull()) {
                    key = obj.get("key").getAsString();
                }
                if (obj.has("value") && !obj.get("value").isJsonNull()) {
                    values = obj.get("value").getAsString();
                }
                if (key != null && values != null) {
                    map.put(key, values);
                }
            }
        }
        return map;
    }

    /**
     * Each character is a digit with probability 1/2, an uppercase letter (65 is 'A') with 1/4, or
     * a lowercase letter (97 is 'a') with 1/4, all drawn from SecureRandom. A lens of 0 or below
     * gives an empty string.
     */
    public static String randomString(int lens) {
        StringBuffer sb = new StringBuffer();
        Random r = new SecureRandom();
        for (int i = 0; i < lens; i++) {
            if (r.nextInt(2) % 2 == 0) {
                if (r.nextInt(2) % 2 == 0) {
                    sb.append((char) (65 + r.nextInt(26)));
                } else {
                    sb.append((char) (97 + r.nextInt(26)));
                }
            } else {
                sb.append(r.nextInt(10));
            }
        }
        return sb.toString();
    }

    public static int getScreenHeight() {
        return MusicApplication.getApplication2().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return MusicApplication.getApplication2().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The result starts with a space, as in " Obrerel/<versionName> NetType/<network type>". The
     * version part is empty when it cannot be read.
     */
    public static String getUserAgent(Context context) {
        StringBuilder ua = new StringBuilder();
        ua.append(" ").append("Obrerel/")
                .append(CommonUtils.getAppVersionName(context))
                .append(" NetType/")
                .append(NetworkUtils2.getNetworkType2());

        return ua.toString();

    }


    /**
     * Opens this app's details page in system settings. If that cannot start, it tries the general
     * settings screen, and a second failure is ignored.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));

            } catch (Exception e2) {
            }
        }
    }

    public static void openIntentUrl(Context context, String intendUrl) {
        if (context == null) return;
        if (TextUtils.isEmpty(intendUrl)) return;
        Intent intent;
        try {
            if (intendUrl.startsWith("intent://")) {
                intent = Intent.parseUri(intendUrl, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Clear explicit targets so only browsable activities can handle the parsed intent.
                intent.setComponent(null);
                intent.setSelector(null);

                context.startActivity(intent);
            } else if (intendUrl.startsWith("android-app://")) {
                intent = Intent.parseUri(intendUrl, Intent.URI_ANDROID_APP_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);
            } else {
                Intent mDoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intendUrl));
                mDoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(mDoIntent);
            }
        } catch (Exception exception) {

        }
    }

    public static void setSoftInputAdjustResize(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * True only if the package exists and has a launcher activity, so an installed package with no
     * launcher entry counts as not installed.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        boolean installed = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);

            Intent packageIntent = new Intent(Intent.ACTION_MAIN);
            packageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            packageIntent.setPackage(info.packageName);
            ResolveInfo packageResolveInfo = context.getPackageManager().resolveActivity(packageIntent, 0);
            if (packageResolveInfo != null)
                installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isQuickClick() {
        return checkClickInterval(700);
    }

    public static boolean isFastClick() {
        return isQuickClick();
    }

    /**
     * True means the click came too soon and should be ignored. lastActionTime moves only on
     * accepted clicks, so a burst is measured from its first click. For example, with a click
     * accepted at 1000 ms, a click at 1500 returns true, and one at 1800 returns false and becomes
     * the new mark. A zero or negative gap, such as the same millisecond or a clock set back,
     * counts as accepted.
     */
    public static boolean checkClickInterval(int interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastActionTime;
        if (0 < timeD && timeD < interval) {
            return true;
        }
        lastActionTime = time;
        return false;
    }

    /**
     * Returns false below DevicePerformance tier 3, or when NetworkUtils2.alwaysFalse() returns
     * true. isMidScreenDevice has the same shape with a threshold of tier above 1.
     */
    public static boolean isLargeScreenDevice() {
        if (NetworkUtils2.alwaysFalse()) {
            return false;
        } else {
            return DevicePerformance.getPerformanceTier() > 2;
        }
    }

    /** The pull-to-refresh animation plays unless animations are off or the device is low-end. */
    public static boolean canShowRefreshAnimation() {
        return AppConfig.animationEnabled && !DeviceUtil.isLowEndDevice();
    }

    public static boolean isWideScreen() {
        Context context = MusicApplication.getInstance();
        // Compares raw pixels, not dp, with 600.
        return context.getResources().getDisplayMetrics().widthPixels >= 600;
    }

    public static boolean isMidScreenDevice() {
        if (NetworkUtils2.alwaysFalse()) {
            return false;
        } else {
            return DevicePerformance.getPerformanceTier() > 1;
        }
    }

    /** Animations (Lottie, banners) play unless they are turned off. */
    public static boolean isAnimationEnabled() {
        return AppConfig.animationEnabled;
    }

    /** Animations repeat while they are on and looping is not turned off. */
    public static boolean isAnimationLoopEnabled() {
        return AppConfig.animationEnabled && AppConfig.loopAnimation;
    }

    /** Narrow screens (below 360dp wide) take the compact layout. */
    public static boolean isCompactMode() {
        // Divides pixels by density in float arithmetic to get dp: 1080 px at density 3.0 is 360
        // dp and not compact, while 1080 px at 3.5 is about 308 dp and compact.
        return getScreenWidth() / getDensity() < 360;
    }

    /** Pictures are loaded in high quality except on low-end devices. */
    public static boolean isHighImageQuality() {
        return !DeviceUtil.isLowEndDevice();
    }

    /** The id of the track now selected in the player, or null. */
    public static String getCurrentMusicId() {
        return getCurrentItemId();
    }

    /** Opens the system page of this app's notification settings (the app's details page before Android 8). */
    public static void openNotificationSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
                return;
            } catch (Exception e) {
                // no such page: the app's details page below
            }
        }
        openAppSettings(activity);
    }

    public static boolean isActivityRtl() {
        ContextWrapper context = ActivityStack.getInstance().getTopActivity();
        Context con = context;
        // Uses the top activity's layout direction, and falls back to the application context when
        // ImageLoader.isContextInvalid reports that activity as unusable.
        if (ImageLoader.isContextInvalid(context)) {
            con = MusicApplication.getInstance();
        }
        return CommonUtils.isRtl(con);
    }


}
