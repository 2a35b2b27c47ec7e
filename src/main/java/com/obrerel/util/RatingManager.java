/*
 * Static store and logic for the rating prompt policy. applyRatingPolicy fills the time window,
 * the star redirect values and a map of settings keyed by trigger condition. It reads them either
 * from a server policy with a new raID or from values saved in AppSettings. showRatingIfDue, also
 * reached through triggerRating, counts calls per trigger condition in AppSettings. When the count
 * hits the configured number while impressions stay under their limit, it marks the prompt as
 * showing and narrows the map to that one trigger. Every field is public and static, so all
 * callers share and may change the same state.
 */
package com.obrerel.util;

import com.obrerel.model.net.ConfBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.prefs.AppSettings;

public abstract class RatingManager {
    public static boolean isShowing;
    public static boolean isRated;
    /**
     * Used as a set of page names; every value put here is null.
     */
    public static Map pageKeys = new HashMap<>();
    public static Map<String, ConfBean.SettingData> settingsByTrigger = new HashMap<>();
    public static String currentTriggerCondition;
    public static String currentPage;

    public static int beginHour;
    public static int endHour;
    /**
     * Epoch milliseconds compared to System.currentTimeMillis; both default to 0, which keeps the
     * window closed until a policy loads.
     */
    public static long beginTime;
    public static long endTime;
    public static int rateRedirect4;
    public static int rateRedirect5;
    public static int impressionCount;
    public static ArrayList<ConfBean.SettingData> settingDataList;

    public static boolean isInTimeWindow() {
        long now = System.currentTimeMillis();
        // Both bounds are inclusive: with begin 1000 and end 2000, a time of exactly 2000 is
        // inside.
        return (beginTime <= now && now <= endTime);
    }

    // Counts triggers per condition; once the configured count is reached the prompt is marked as showing
    public static void showRatingIfDue(String triggerCondition) {
        if (isRated) return;
        if (isShowing) {
            return;
        }
        if (settingsByTrigger == null) return;

        boolean withinPolicyWindow = isInTimeWindow();
        if (!withinPolicyWindow) {
            return;
        }

        if (settingsByTrigger.containsKey(triggerCondition)) {
            // The counter key joins prefix, condition and suffix, so the condition "play" reads
            // "rating_when_keyplaytrigger_time".
            int triggered = AppSettings.getInt("rating_when_key" + triggerCondition + "trigger_time", 0);
            triggered++;
            // With a target of 3 and a stored count of 2, this call matches; a match does not
            // write the counter back, so it stays at 2.
            if (triggered == settingsByTrigger.get(triggerCondition).getTriggerTimes()) {
                impressionCount = AppSettings.getInt("rating_when_key" + triggerCondition + "impression_time", 0);
                // The impression count is only read here, never incremented.
                if (impressionCount < settingsByTrigger.get(triggerCondition).getImpressionTimes()) {
                    isShowing = true;
                    AppSettings.putBoolean("rating_is_showing", true);
                    currentTriggerCondition = triggerCondition;
                    currentPage = settingsByTrigger.get(triggerCondition).getPage();
                    // This local list, not the static field, is saved, so the stored policy then
                    // holds only the firing trigger.
                    ArrayList<ConfBean.SettingData> settingDataList = new ArrayList();
                    settingDataList.add(settingsByTrigger.get(triggerCondition));
                    AppSettings.putString("rating_when_key", new Gson().toJson(settingDataList));
                    Map<String, ConfBean.SettingData> filtered = new HashMap<>();
                    filtered.put(triggerCondition, settingsByTrigger.get(triggerCondition));
                    // After narrowing, calls for any other condition fail containsKey and are no
                    // longer counted.
                    settingsByTrigger = filtered;
                }
            } else {
                AppSettings.putInt("rating_when_key" + triggerCondition + "trigger_time", triggered);
            }
        }
    }

    public static void triggerRating(String triggerCondition) {
            showRatingIfDue(triggerCondition);
    }

    public static void applyRatingPolicy(ConfBean.RateSettingInfo rateSettingInfo) {
        // A saved rated flag stops loading before any policy field is set.
        isRated = AppSettings.getBoolean("user_had_rated", false);
        if (isRated) return;

        if (rateSettingInfo != null) {

            int oldRaID = AppSettings.getInt("rating_raID", 0);
            int raID = rateSettingInfo.getRaID();
            // A repeated raID returns before the saved values are read, so the static fields keep
            // what they held.
            if (oldRaID == raID) return;

            beginTime = rateSettingInfo.getBeginTime();
            endTime = rateSettingInfo.getEndTime();
            beginHour = rateSettingInfo.getBeginHour();
            endHour = rateSettingInfo.getEndHour();
            AppSettings.putLong("RATING_POLICY_TIME_BEGIN", rateSettingInfo.getBeginTime());
            AppSettings.putLong("RATING_POLICY_TIME_END", rateSettingInfo.getEndTime());
            AppSettings.putInt("RATING_POLICY_TIME_HOUR_BEGIN", rateSettingInfo.getBeginHour());
            AppSettings.putInt("RATING_POLICY_TIME_HOUR_END", rateSettingInfo.getEndHour());
            AppSettings.putString("RATING_POLICY_LANGUAGE", rateSettingInfo.getLanguage());

            rateRedirect4 = rateSettingInfo.getRateRedirect4();
            rateRedirect5 = rateSettingInfo.getRateRedirect5();
            AppSettings.putInt("RATING_POLICY_STAR4", rateSettingInfo.getRateRedirect4());
            AppSettings.putInt("RATING_POLICY_STAR5", rateSettingInfo.getRateRedirect5());

            settingDataList = rateSettingInfo.getSettingDataList();
            // A null list returns after the window and redirects are saved but before raID, so the
            // same raID is processed again next time.
            if (settingDataList == null) return;
            for (ConfBean.SettingData settingData : settingDataList) {
                String json = new Gson().toJson(settingData);
                String logMessage = "[新策略] : json:" + json;
                pageKeys.put(settingData.getPage(), null);
                // A later entry with the same trigger condition replaces the earlier one.
                settingsByTrigger.put(settingData.getTriggerCondition(), settingData);
            }
            AppSettings.putString("rating_when_key", new Gson().toJson(settingDataList));
            AppSettings.putInt("rating_raID", raID);
        } else {
            isShowing = AppSettings.getBoolean("rating_is_showing", false);
            String data = AppSettings.getString("rating_when_key", "");
            beginTime = AppSettings.getLong("RATING_POLICY_TIME_BEGIN", 0);
            endTime = AppSettings.getLong("RATING_POLICY_TIME_END", 0);
            beginHour = AppSettings.getInt("RATING_POLICY_TIME_HOUR_BEGIN", 0);
            endHour = AppSettings.getInt("RATING_POLICY_TIME_HOUR_END", 0);

            // Gson yields null for the empty default text, and the next line turns that into an
            // early return that skips the redirect values.
            settingDataList =  new Gson().fromJson(data, new TypeToken<ArrayList<ConfBean.SettingData>>() {
            }.getType());
            if (settingDataList == null) return;
            for (ConfBean.SettingData settingData : settingDataList) {

                String json = new Gson().toJson(settingData);
                pageKeys.put(settingData.getPage(), null);
                settingsByTrigger.put(settingData.getTriggerCondition(), settingData);
                // When the prompt is showing, the last entry wins; once showRatingIfDue has
                // narrowed the saved list, it holds only the firing trigger.
                if (isShowing) {
                    currentTriggerCondition = settingData.getTriggerCondition();
                    currentPage = settingData.getPage();
                }
                String logMessage = "[旧策略] : json:" + json;
            }

            rateRedirect4 = AppSettings.getInt("RATING_POLICY_STAR4", 0);
            rateRedirect5 = AppSettings.getInt("RATING_POLICY_STAR5", 0);
        }
    }
}
