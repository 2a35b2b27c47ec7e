/*
 * Runs Android runtime permission requests for type codes 711 to 714, which PermissionUtils2 maps
 * to permission strings, and reports their state through PermissionCallback. A request moves
 * through stages. Stage 1 starts it and may raise an in-app tip popup and the system dialog. Stage
 * 2 stamps resultTime, re-checks and logs a grant. Stage 3 only checks. requestTime, resultTime
 * and grantedMap are static and shared by all calls, and showRationale times the gap between the
 * two stamps to judge whether the system dialog appeared. reportRightStatus separately sends an
 * at-most-daily event with the current grant flags.
 */
package app.permission;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import app.prefs.AppSettings;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.PermissionUtils2;
import com.belnelin.drarelia.R;

import java.util.HashMap;
import java.util.Map;

public abstract  class PermissionRequester {

    /**
     * Stamped when showRationale runs and zeroed at the start of every stage-1 request.
     */
    public static long requestTime;
    /**
     * Stamped by a stage-2 request. It is zeroed at stage 1, after the delayed check reads it and
     * in showPopupImpl.
     */
    public static long resultTime;
    /**
     * Maps a permission string to Boolean. requestPermission writes true on a detected grant and,
     * on a true entry, reports granted without asking the system again.
     */
    public static final Map grantedMap = new HashMap();

    public interface ActivityResultListener {

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    }

    public interface PermissionCallback {
        /**
         * 权限状态变化时调用
         *
         * @param permission 权限字符串
         * @param type       不同类型对应不同权限
         * @param stage      请求阶段 1、2、3
         * @param granted    是否已授权， true，授权
         */
        void onPermissionStateChanged(String permission, int type, int stage, boolean granted);

        /**
         * 如果用户勾选了不再提示的选项，则直接弹出窗口提示用户
         */
        void onRationaleShown(String permission, int type);

    }

    /**
     * Does nothing if notifications can already be posted. With checkAll and
     * AppConfig.notificationPromptEnabled both true, it requests every time. Otherwise it requests
     * only while notifications_permission_need_show is true, clearing it first, so a second call
     * without checkAll does nothing.
     */
    public static void requestNotification(FragmentActivity activity, boolean checkAll, PermissionCallback callback) {
        if (PermissionUtils2.canPostNotifications(MusicApplication.getInstance())) {
            return;
        }
        if (checkAll && AppConfig.notificationPromptEnabled) {
            requestPermission(activity, 714, 1, callback);
        } else if (AppSettings.getBoolean("notifications_permission_need_show", true)) {
            AppSettings.putBoolean("notifications_permission_need_show", false);
            requestPermission(activity, 714, 1, callback);
        }
    }

    public static void requestPermission(LifecycleOwner owner, int requestCode, int stage, PermissionCallback callback) {
        // 只处理 711~714 这几种权限类型
        if (requestCode != 711
                && requestCode != 712
                && requestCode != 713
                && requestCode != 714) {
            return;
        }

        // The activity is the owner itself or the Fragment's host. A host that is not a
        // BaseActivity makes this cast throw, and any other owner type leaves activity null.
        BaseActivity activity = null;
        if (owner instanceof BaseActivity) {
            activity = (BaseActivity) owner;
        } else if (owner instanceof Fragment) {
            activity = (BaseActivity) ((Fragment) owner).getActivity();
        }
        String permission = PermissionUtils2.getPermissionByType(requestCode);

        // A cached grant is reported at once and skips the stamps, the validity check and all UI.
        Boolean granted = (Boolean) grantedMap.get(permission);
        if (granted != null && granted) {

            if (callback != null) {
                callback.onPermissionStateChanged(permission, requestCode, stage, true);
            }
            return;
        }
        // Stage 1 clears both stamps so an old result time is not compared with the new request.
        // Stage 2 records resultTime for the delayed check in showRationale.
        if (stage == 1) {
            requestTime = 0;
            resultTime = 0;
        } else if (stage == 2) {
            resultTime = System.currentTimeMillis();
        }
        if (ImageLoader.isContextInvalid(activity)) {
            return;
        }
        // Granted now: the grant is cached, the saved settings flag is cleared and the tip popup
        // is switched off (false here, where showPopupImpl passes true) before true is reported.
        if (PermissionUtils2.hasPermission(activity, permission)) {
            grantedMap.put(permission, true);
            PermissionUtils2.saveSettingFlag(permission, false);
            activity.showTipPopup(0, false, false);
            if (callback != null) {
                callback.onPermissionStateChanged(permission, requestCode, stage, true);
            }
            // Only a stage-2 grant logs a CTA click. Codes 711 and 713 count as video on API 33
            // (TIRAMISU) and later and as audio/video below it; 712 is audio/video and 714 is
            // notification.
            if (stage == 2) {
                switch (requestCode) {
                    case 713:
                    case 711:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            EvlTracker.getInstance().trackClick("VIDEORIGHTPOPUPCTA_CLICK");
                        } else {
                            EvlTracker.getInstance().trackClick("AUVIRIGHTPOPUPCTA_CLICK");
                        }

                        break;
                    case 712:
                        EvlTracker.getInstance().trackClick("AUVIRIGHTPOPUPCTA_CLICK");
                        break;
                    case 714:
                        EvlTracker.getInstance().trackClick("NOTIFICATIONRIGHTPOPUPCTA_CLICK");
                        break;
                }
            }

            return;
        }
        // Stage 3 is a pure check: when the permission is not granted, it ends here with no
        // callback.
        if (stage == 3) {
            return;
        }
        if (callback != null) {
            callback.onPermissionStateChanged(permission, requestCode, stage, false);
        }
        if (stage != 1) {
            activity.showTipPopup(0, false, false);
        }
        boolean shouldShow = activity.shouldShowRequestPermissionRationale(permission);
        // Only stage 1 asks the system, and only when a rationale is due or
        // PermissionUtils2.isSettingEnabled returns false; otherwise nothing is requested.
        // showRationale runs first so requestTime is stamped before the dialog is launched.
        if (stage == 1 && (shouldShow || !PermissionUtils2.isSettingEnabled(permission))) {
            showRationale(activity, permission, requestCode, callback, shouldShow);
            // A Fragment owner requests through the fragment, so the permission result is
            // delivered to that fragment.
            if (owner instanceof Fragment) {
                ((Fragment) owner).requestPermissions(new String[]{permission}, requestCode);
            } else {
                PermissionUtils2.requestPermission(activity, permission, requestCode);
            }
        }
    }

    /**
     * Stamps requestTime, then either shows the tip popup at once with animation or defers the
     * decision. The deferred path is taken for 711/713 on API 33+ (isVideo) and for 714 when no
     * rationale is due. The delay is 400 ms on large screens and 800 ms otherwise.
     */
    private static void showRationale(BaseActivity activity, String permission, int requestCode, PermissionCallback callback, boolean shouldShow) {
        requestTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("requestPermissionTime-->")
                .append(requestTime).append(", shouldShowRequestPermissionRationale = ")
                .append(shouldShow).append(", type = ").append(requestCode);
        boolean isVideo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (requestCode == 713 || requestCode == 711);
        if (isVideo || !shouldShow && requestCode == 714) {
            int delayTime = CommonUtils.isLargeScreenDevice() ? 400 : 800;
            MusicApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Example of the test below: requestTime 10000 and resultTime 10300 with an
                    // 800 ms delay give a gap of 300, a fast refusal. A resultTime of 0 (no stage
                    // 2 yet) gives a negative gap, which is not a fast refusal.
                    if (ImageLoader.isContextInvalid(activity)) {
                        return;
                    }
                    // 结果在延迟时间内就返回，视为系统弹窗未出现而被直接拒绝
                    boolean fastRefuse = resultTime - requestTime > 0 && resultTime - requestTime < delayTime;
                    StringBuilder sb = new StringBuilder();
                    sb.append("showPermissionRequest2-->")
                            .append(resultTime);
                    // Clearing the stamp here keeps a later delayed check from reusing it.
                    resultTime = 0;
                    // A fast-refused video request that is still not granted has its settings flag
                    // saved, and nothing more is shown.
                    if (fastRefuse && isVideo) {
                        if (!PermissionUtils2.hasPermission(MusicApplication.getInstance(), permission)) {
                            PermissionUtils2.saveSettingFlag(permission, true);
                        }
                        return;
                    }
                    // A fast-refused notification request goes to onRationaleShown. Without a fast
                    // refusal, the tip popup is shown without animation.
                    if (fastRefuse) {
                        if (callback != null) {
                            callback.onRationaleShown(permission, requestCode);
                        }
                    } else {
                        showPopup(activity, requestCode, false);
                    }
                }
            }, delayTime);
        } else {
            // Neither video nor a notification without a due rationale: the tip popup is shown
            // now, animated.
            showPopup(activity, requestCode, true);
        }
    }

    static void showPopup(BaseActivity activity, int requestCode, boolean anim) {
        showPopupImpl(activity, requestCode, anim);
    }

    /**
     * Clears resultTime, then shows the tip text and logs the impression for the code: 714 is
     * notification, 711 is video on API 33+ and audio/video below it, 712 is audio/video. 713
     * matches no branch, so for it only resultTime is cleared.
     */
    private static void showPopupImpl(BaseActivity activity, int requestCode, boolean anim) {
        StringBuilder sb = new StringBuilder();
        sb.append("showPermissionRequest3-->")
                .append(resultTime);
        resultTime = 0;
        if (requestCode == 714) {
            activity.showTipPopup(R.string.phone_permission_use_content_notifications, true, anim);
            EvlTracker.getInstance().trackImpress("NOTIFICATIONRIGHTPOPUP_IMPRESS");
        } else if (requestCode == 711) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                EvlTracker.getInstance().trackImpress("VIDEORIGHTPOPUP_IMPRESS");
            } else {
                EvlTracker.getInstance().trackImpress("AUVIRIGHTPOPUP_IMPRESS");
            }
            activity.showTipPopup(R.string.phone_permission_use_content_image, true, anim);
        } else if (requestCode == 712) {
            EvlTracker.getInstance().trackImpress("AUVIRIGHTPOPUP_IMPRESS");
            activity.showTipPopup(R.string.phone_permission_use_content_audio, true, anim);
        }

    }

    /**
     * -1 until first read from AppSettings. Reporting updates this field.
     */
    static long lastClickTime = -1;

    /**
     * Sends RIGHTSTATUS_CLICK at most once per 24 hours (86,400,000 ms) and persists the send time
     * under right_status_click. Example: after a send at 1,000,000, any call before 87,400,000
     * returns at once. With no saved time, the -1 sentinel makes the gap larger than a day, so the
     * event is sent.
     */
    public static void reportRightStatus() {
        if (lastClickTime == -1) {
            lastClickTime = AppSettings.getLong("right_status_click", -1);
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 24 * 60 * 60 * 1000) {
            return;
        }
        EvtData data = new EvtData();
        data.setNetworkState();

        Map map = new HashMap<>();

        String audioPermission = PermissionUtils2.getPermissionByType(712);
        boolean audio = PermissionUtils2.hasPermission(MusicApplication.getInstance(), audioPermission);
        map.put("audio", audio ? "Y" : "N");

        String storagePermisPermission = PermissionUtils2.getPermissionByType(713);
        boolean video;
        // When the audio and video codes map to the same permission string, the audio result is
        // reused instead of checking twice.
        if (TextUtils.equals(audioPermission, storagePermisPermission)) {
            video = audio;
        } else {
            video = PermissionUtils2.hasPermission(MusicApplication.getInstance(), storagePermisPermission);
        }

        map.put("video", video ? "Y" : "N");
        map.put("notification", PermissionUtils2.canPostNotifications(MusicApplication.getInstance()) ? "Y" : "N");

        data.setExtJson(JsonUtils.toJson(map));
        EvlEvent evlEvent = EvlEventFactory.clickEventWithData("RIGHTSTATUS_CLICK", data);
        EvlTracker.getInstance().dispatchEvent(evlEvent);

        StringBuilder sb = new StringBuilder();
        sb.append("RIGHTSTATUS_CLICK-->")
                .append(map);

        // The time is saved only after the event is dispatched, so the 24-hour window starts from
        // an actual send.
        lastClickTime = System.currentTimeMillis();
        AppSettings.putLong("right_status_click", lastClickTime);
    }

}
