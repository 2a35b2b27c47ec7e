/*
 * Decides whether the app-update popup may be shown, and shows it. When the server reports a newer
 * version, onConfigReceived resets the pending command list to one update command, saves it
 * through ItemCache on the write thread, and stores the popup strategy as JSON in AppSettings.
 * loadStrategyInfo reads that strategy back, and restorePendingCommands reloads the list.
 * showIfEligible checks where, how often and whether a newer version exists, then shows the dialog
 * through DialogUtils and records the show time in MessageManager and AppSettings. The dialog, the
 * popupActive flag and the command list are state shared by these calls on the single instance.
 */
package com.obrerel.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.UpdatePopupStrategyInfo;
import com.obrerel.model.net.ConfBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.web.WebViewArticleActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.CopyOnWriteArrayList;

import app.core.ThreadDispatcher;
import app.prefs.AppSettings;

/**
 * Singleton manager for the app update popup dialog.
 *
 * Key features:
 * - Singleton instance (one manager for the whole app)
 * - Single active dialog (only one dialog shown at a time)
 * - Strategy evaluation (timing, frequency, version)
 * - Pending command list with persistence
 * - Recently-displayed guard (prevents showing dialog too soon)
 */
public class NotificationDialogManager {

    public interface DismissListener { void onDismissed(boolean immediateRestart); }

    /**
     * Set by showIfEligible and cleared by dismissDialog or by the dialog's result callback.
     */
    private Dialog dialog;
    /**
     * Holds command strings; restorePendingCommands may swap in a new list, and showIfEligible
     * only needs it non-empty with a non-null last entry.
     */
    public CopyOnWriteArrayList pendingCommands = new CopyOnWriteArrayList<>();

    private boolean popupActive;

    private NotificationDialogManager() {
    }

    /**
     * Returns 0 before any show, so the first daily or weekly check always passes.
     */
    private long getLastFrequencyTime() {
        return AppSettings.getLong("app_update_frequency_time_key",0);
    }

    public static NotificationDialogManager getInstance() {
        return InstanceHolder.getNotificationDialogManager();
    }

    private boolean isPopupBusy() {
        return isDialogShowing() || isRecentlyDisplayed();
    }

    private void setLastFrequencyTime(long currentTimeMillis) {
        AppSettings.putLong("app_update_frequency_time_key",currentTimeMillis);
    }

    private void persistPendingCommands() {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                ItemCache.getInstance().savePopAppUpdate(pendingCommands);
            }
        });
    }

    // ---- Core API ----

    public void onConfigReceived(ConfBean bean) {
        // Validate inputs
        if (bean == null) return;

        ConfBean.UpdateSettingInfo updateInfo = bean.getUpdateSettingInfo();
        if (updateInfo == null) return;

        int serverVersion = updateInfo.getVersionCode();
        int currentVersion = NetworkUtils2.getVersionCode();

        // An equal or older server version changes nothing, so any strategy saved earlier stays in
        // place.
        if (currentVersion < serverVersion) {
            pendingCommands.clear();
            pendingCommands.add("CMD_UPDATE_APP_NEW");
            persistPendingCommands();

            UpdatePopupStrategyInfo popUpData = new UpdatePopupStrategyInfo();
            popUpData.setContent(updateInfo.getContent());
            popUpData.setFrequency(updateInfo.getFrequency());
            popUpData.setsID(updateInfo.getsID());
            popUpData.setTiming(updateInfo.getTiming());
            popUpData.setTitle(updateInfo.getTitle());
            popUpData.setVersionCode(updateInfo.getVersionCode());
            popUpData.setButtonText(updateInfo.getButtonText());
            AppSettings.putString("app_update_app_config_key", new Gson().toJson(popUpData));
        }
    }

    public void restorePendingCommands() {
        try {
            String saved = ItemCache.getInstance().getPopAppUpdate();
            if (!TextUtils.isEmpty(saved)) {
                // A parse failure is ignored and keeps the current list; null or empty text also
                // keeps it.
                pendingCommands =  new Gson().fromJson(saved, new TypeToken<CopyOnWriteArrayList<String>>() {}.getType());
            }
        } catch (Exception ignored) { }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isRecentlyDisplayed() {
        // True when the last pop time lies within the cached interval; for example, an interval of
        // 60000 ms and a last show 30000 ms ago gives 30000 <= 60000.
        return (System.currentTimeMillis() - MessageManager.getInstance().getPopTime()) <= ItemCache.getInstance().getPopInterval();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean showIfEligible(Activity activity, boolean startLoginPage, UpdatePopupStrategyInfo popUpData, DismissListener dismissListener) {
        if (activity == null || popUpData == null) return false;

        // Timing strategy (where to show)
        int timing = popUpData.getTiming();
        // Timing values other than 0 and 1 allow any activity.
        if (timing == 0) { // Main page only
            if (!(activity instanceof MainActivity)) return false;
        } else if (timing == 1) { // Main page or article page
            if (!(activity instanceof MainActivity) && !(activity instanceof WebViewArticleActivity)) {
                return false;
            }
        }

        int frequency = popUpData.getFrequency();

        // Frequency 0 shows only on a start from the login page; values above 2 set no time limit.
        if (frequency == 0) {
            if (!startLoginPage) return false;
        } else if (frequency == 1) {
            // Daily reminder
            long lastTime = getLastFrequencyTime();
            long now = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 is 86,400,000 and the weekly product is 604,800,000; both fit in
            // an int before widening to long.
            if (now - lastTime < 24 * 60 * 60 * 1000) return false;
        } else if (frequency == 2) {
            // Weekly reminder
            long lastTime = getLastFrequencyTime();
            long now = System.currentTimeMillis();
            if (now - lastTime < 7 * 24 * 60 * 60 * 1000) return false;
        }

        // If a dialog is already active or recently shown, don't show another one
        if (isPopupBusy()) {
            return false;
        }

        int targetVersion = popUpData.getVersionCode();
        int currentVersion = NetworkUtils2.getVersionCode();
        // A saved strategy is rechecked against the installed version, so one at or below it never
        // shows.
        if (currentVersion >= targetVersion) return false;

        // All checks passed -- show the dialog
        popupActive = true;

        // Show the update dialog for the latest pending command
        try {
            // Only the last pending command is used; an empty list or a null entry shows nothing,
            // and the method returns false.
            int commandIndex = pendingCommands.size() - 1;
            String commandContent = null;
            if (commandIndex >= 0) {
                commandContent = (String) pendingCommands.get(commandIndex);
                if (commandContent != null) {
                    dialog = DialogUtils.showUpdatePopupDialog(activity, popUpData, new DialogUtils.ResultCallback() {
                        @Override
                        public void onResult(int code, String data) {
                            // Clearing here keeps isPopupBusy from treating a finished dialog as
                            // active.
                            dialog = null;
                            popupActive = false;
                            if (dismissListener != null) {
                                dismissListener.onDismissed(false);
                            }
                        }
                    });

                    if (frequency == 0) {
                        MusicApplication.getInstance().setInitDone(false);
                    }
                    // Both stamps feed later checks: the pop time drives isRecentlyDisplayed, and
                    // the frequency time drives the daily and weekly limits.
                    MessageManager.getInstance().setPopTime(System.currentTimeMillis());
                    setLastFrequencyTime(System.currentTimeMillis());
                }
            }

            if (commandContent == null) {
                popupActive = false;
            }

        } catch (Exception e) {
            // Any failure while showing leaves popupActive false, so the call reports that no
            // dialog was shown.
            popupActive = false;
        }

        // True when a command entry was found and no exception occurred; the returned dialog
        // itself is not checked.
        return popupActive;
    }

    public UpdatePopupStrategyInfo loadStrategyInfo() {
        try {
            String saved = AppSettings.getString("app_update_app_config_key", null);
            if (TextUtils.isEmpty(saved)) return null;
            return new Gson().fromJson(saved,
                    new TypeToken<UpdatePopupStrategyInfo>() {
                    }.getType());
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation makes that thread-safe.
     */
    private abstract static class InstanceHolder {
        private static final NotificationDialogManager NOTIFICATION_DIALOG_MANAGER = new NotificationDialogManager();

        static NotificationDialogManager getNotificationDialogManager() {
            return NOTIFICATION_DIALOG_MANAGER;
        }
    }
}
