/*
 * Tracks one user's subscription as a list of items whose first entry is the active one. It saves
 * that list as JSON and writes a "recordTime_remain_endTime" record to app preferences. switchUser
 * loads the cached list, or moves legacy keys over through restoreOldRecord. It then subtracts the
 * time that has passed since the record was written, and either resumes the countdown or moves to
 * the next item. CountdownThread takes 1000 ms off the active item each second, and at zero calls
 * updateSubItems. That method drops the head item, saves through saveSubInfo and posts the VIP
 * level on "sub_status_change". The countdown thread and callers both read and write the same
 * fields.
 */
package com.obrerel.biz.sub;

import android.text.TextUtils;

import app.prefs.AppSettings;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.widget.SubscriptionCountDown;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.MusicQualityPrefs;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.SimpleDateFormat;
import java.util.List;

public class SubscriptionManager {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Suffix appended to every per-user preference key.
     */
    private String userKey;
    private SubItem currentItem;
    /**
     * Loop flag for CountdownThread: true makes the thread leave its loop at the next check, and
     * startCountdown sets it back to false to keep a thread running.
     */
    private boolean countdownStopped;
    /**
     * Wall-clock millis stamped by saveRecord as the first field of the record.
     */
    private long recordTime;
    /**
     * End time of the current item, written as the third record field; switchUser treats the
     * record as expired once now passes it.
     */
    private long subEndTime;
    /**
     * Prefix only; the stored key is recordKey + "_" + userKey.
     */
    private final String recordKey="key_sp_sub_record";
    /**
     * The single countdown thread started by startCountdown; nulled whenever counting stops, so a
     * later start creates a new thread.
     */
    private CountdownThread countdownThread;
    private final Gson gson = new Gson();
    /**
     * End time of the last item in the list, or of the only item.
     */
    private long maxEndTime;
    /**
     * Cached detail, persisted under "key_sp_sub_info_" + userKey.
     */
    private SubDetailInfo detailInfo;

    /**
     * Construction loads the user's saved state at once and may start the countdown thread.
     */
    public SubscriptionManager(String userKey){
        switchUser(userKey);
    }


    /**
     * Advances to the next item by removing index 0, so [A, B] becomes [B] and B becomes current.
     * With one item or none it clears detailInfo and currentItem, and saveSubInfo then stops the
     * countdown and lowers audio quality.
     */
    private  void updateSubItems(List<SubItem> subItems, boolean increaseRetryTime) {
        if (subItems != null && subItems.size() > 1) {
            subItems.remove(0);
            currentItem = subItems.get(0);
        } else {
            detailInfo = null;
            currentItem = null;
        }
        // Saves and restarts or stops the countdown before the new level is broadcast.
        saveSubInfo(userKey);
        LiveEventBus.get("sub_status_change").post(getVipLevel());
        // After 30 s on the app handler, stamps recordTime in memory only and asks
        // UserSessionManager to fetch the subscribe guide.
        MusicApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recordTime = System.currentTimeMillis();
                UserSessionManager.getInstance().fetchSubscribeGuide();
            }
        }, 30*1000);
    }


    /**
     * Each tick sleeps 1000 ms, takes 1000 ms off the current item and pushes the value to
     * SubscriptionCountDown. Exceptions are swallowed and the loop goes on. When there is no item,
     * updateSubItems(null) clears the state and sets countdownStopped, which ends the loop.
     */
    class CountdownThread extends Thread {

        @Override
        public void run() {
            while (!countdownStopped) {
                try {
                    // 间隔1秒
                    Thread.sleep(1000);
                    // Rechecks after sleeping, so a stop requested during the sleep prevents one
                    // more tick.
                    if (countdownStopped) {
                        break;
                    }
                    if (currentItem != null) {
                        currentItem.setRemainTime(currentItem.getRemainTime() - 1000);
                        SubscriptionCountDown.getInstance().updateRemainTime(currentItem.getRemainTime());
                        String msg = currentItem.getRemainTime() + "";
                    }
                    // Example: remain 1500 becomes 500 on one tick and -500 on the next, and only
                    // that second tick advances to the next item.
                    if (currentItem == null || currentItem.getRemainTime() <= 0) {
                        updateSubItems(detailInfo != null ? detailInfo.getSubItems(): null,false);
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Migrates the legacy "USER_SUB_RECORD_" record, formatted "recordTime_remain[_endTime]".
     * Example: "1000_5000_9000" read at now 3000 gives gap 2000 and remain 3000, and 9000 is not
     * yet past, so one item is restored. The legacy keys are removed whether or not anything was
     * restored.
     */
    private void restoreOldRecord(String userKey) {
        String record = AppSettings.getString("USER_SUB_RECORD_" + userKey,null);
        if(TextUtils.isEmpty(record)) return;
        String[] recordData = record.split("_");
        long currentTime = System.currentTimeMillis();
        long recordTime = Long.parseLong(recordData[0]);
        long tempRemainTime = Long.parseLong(recordData[1]);
        long gapTime = currentTime - recordTime;
        boolean isValid = tempRemainTime > 0;
        long endTime = 0;
        // The end time is optional; when it is missing it stays 0 and only the remaining time
        // decides validity.
        if (recordData.length > 2) {
            endTime = Long.parseLong(recordData[2]);
            if (currentTime > endTime) {
                isValid = false;
            }
        }

        // Math.max(0, gap) stops a clock set backwards from adding time.
        tempRemainTime = tempRemainTime - Math.max(0, gapTime);
        //记录未过期且剩余时间大于0时才还原
        if (tempRemainTime > 0 && isValid) {
            detailInfo = SubDetailInfo.fromOldCacheOfSP(userKey, 1, tempRemainTime, endTime);
            if (detailInfo != null) {
                List<SubItem> subItems = detailInfo.getSubItems();
                if (subItems != null && subItems.size() > 0) {
                    currentItem = subItems.get(0);
                    maxEndTime = currentItem.getEndTime();
                    startCountdown();
                    // Writes the new-format cache so the next switchUser reads it instead of
                    // legacy keys.
                    AppSettings.putString("key_sp_sub_info_" + userKey, gson.toJson(detailInfo));
                }
            }
        }
        //旧记录信息清除，不能再次还原使用了
        AppSettings.remove("USER_SUB_RECORD_" + userKey);
        AppSettings.remove("USER_SUB_INFO_" + userKey);
        AppSettings.remove("USER_SUB_RECORD_TYPE_" + userKey);
        AppSettings.remove("USER_SUB_RECORD_IS_TRIAL_" + userKey);
    }

    /**
     * Lowers playback and download quality from "hd" to "md"; any other value is left unchanged.
     */
    private void resetAudioLevel() {
        String audioQuality = MusicQualityPrefs.getQualityValue("audioLevel", "md");
        if ("hd".equals(audioQuality)) {
            MusicQualityPrefs.setAudioQuality("md");
        }

        String downloadQuality = MusicQualityPrefs.getMusicQuality();
        if ("hd".equals(downloadQuality)) {
            MusicQualityPrefs.setMusicQuality("md");
        }
    }

    /**
     * Writes e.g. "5000_60000_90000". With no current item nothing is written and any earlier
     * record stays, although recordTime is still updated.
     */
    private void saveRecord() {
        recordTime = System.currentTimeMillis();
        if (currentItem != null) {
            String recordStr = recordTime + "_" + currentItem.getRemainTime() + "_" + subEndTime;
            AppSettings.putString(recordKey+"_"+userKey, recordStr);
        }
    }

    /**
     * With both detail and item it refreshes the end times and copies VIP flags into detailInfo,
     * all zero while the item is paused. Otherwise it stops counting and zeroes the end times. It
     * then saves or removes the JSON, writes the record, and finally lowers audio quality or
     * starts the countdown.
     */
    private void saveSubInfo(String userKey) {
        if (detailInfo != null && currentItem != null) {
            List<SubItem> subItems = detailInfo.getSubItems();
            if (subItems != null && subItems.size() > 0) {
                maxEndTime = subItems.get(subItems.size() - 1).getEndTime();
            }
            subEndTime = currentItem.getEndTime();
            if (currentItem.isPaused()) {
                detailInfo.setIsVip(0);
                detailInfo.setCurSubType(0);
                detailInfo.setCurSubIsTrial(0);
            } else {
                detailInfo.setIsVip(getVipLevel());
                detailInfo.setCurSubType(currentItem.getSubType());
                detailInfo.setCurSubIsTrial(currentItem.getIsTrial());
            }
        } else {
            // The flag ends a running thread's loop, and dropping the reference lets a later
            // startCountdown create a new thread.
            countdownStopped = true;
            countdownThread = null;
            subEndTime = 0;
            maxEndTime = 0;
        }

        if (detailInfo == null) {
            AppSettings.remove("key_sp_sub_info_" + userKey);
        } else {
            AppSettings.putString("key_sp_sub_info_" + userKey, gson.toJson(detailInfo));
        }

        // Runs after subEndTime is updated so the record carries the new end time.
        saveRecord();

        if (currentItem == null) {
            resetAudioLevel();
        } else {
            startCountdown();
        }
    }

    /**
     * Counts only for 30-minute items or items with between 0 and 86400000 ms (24 h) left,
     * exclusive. Example: 3600000 ms (1 h) counts, but two days stops counting. A thread that
     * already exists is kept, because the flag is cleared before the null check.
     */
    private void startCountdown() {
        if(isThirtyMinSubscription()) {
            resetAudioLevel();
        }
        if ((isThirtyMinSubscription() || (currentItem != null && currentItem.getRemainTime() > 0 && currentItem.getRemainTime() < 86400000L))) {
            countdownStopped = false;
            if (countdownThread == null) {
                countdownThread = new CountdownThread();
                countdownThread.start();
            }
        } else {
            countdownStopped = true;
            countdownThread = null;
        }
    }

    /**
     * Stops the countdown flag and writes the current remaining time as the record.
     */
    public synchronized void clearRecord(){
        countdownStopped = true;
        AppSettings.remove("key_sp_sub_info_");
        saveRecord();
    }

    public int getCurSubIsTrial() {
        return detailInfo != null ? detailInfo.getCurSubIsTrial() : 0;
    }

    /**
     * Milliseconds left on the current item, including the thread's decrements; 0 when there is no
     * item.
     */
    public long getRemainTime2() {
        return currentItem != null? currentItem.getRemainTime() : 0;
    }

    public int getCurSubType() {
        return detailInfo != null ? detailInfo.getCurSubType() : 0;
    }

    /**
     * 暂停中或无订阅返回0，等级200返回1，等级100返回2
     */
    public int getVipLevel() {
        // Grades other than 200 and 100 also give 0.
        int level = 0;
        if (currentItem != null && !currentItem.isPaused()) {
            if (currentItem.getSubGrade() == 200) {
                level = 1;
            } else if (currentItem.getSubGrade() == 100) {
                level = 2;
            }
        }
        return level;
    }

    public String getUserKey() {
        return userKey;
    }

    public boolean isThirtyMinSubscription(){
        return (currentItem != null && currentItem.is30MinSub());
    }

    /**
     * The head item becomes current. A change is detected when an item appears or disappears, or
     * when grade, type or paused state differs. The level is broadcast only on a change or when
     * forceSave is set. The JSON is saved under the passed userKey, while saveRecord uses the
     * field userKey.
     */
    public void updateSubscription(SubDetailInfo detailInfo, String userKey, boolean forceSave ) {
        this.detailInfo = detailInfo;
        List<SubItem> subItems;
        boolean subVipChange = false;
        if (detailInfo != null && (subItems = detailInfo.getSubItems()) != null && subItems.size() > 0) {
            SubItem newItem = subItems.get(0);
            if (currentItem == null || currentItem.getSubGrade() != newItem.getSubGrade() || currentItem.getSubType() != newItem.getSubType() || currentItem.isPaused() != newItem.isPaused()) {
                subVipChange = true;
            }
            currentItem = newItem;
            // Seeds the countdown widget with the full remaining time; later ticks update it.
            SubscriptionCountDown.getInstance().setRemainTime(currentItem.getRemainTime());
            AppSettings.putBoolean("is30MinSubExpired", false);
        } else {
            if (currentItem != null) {
                subVipChange = true;
            }
            currentItem = null;
        }
        saveSubInfo(userKey);
        if (subVipChange || forceSave) {
            LiveEventBus.get("sub_status_change").post(getVipLevel());
        }
    }

    /**
     * A detailInfo already in memory is kept as is, even when the key changes.
     */
    public void switchUser(String userKey){
        this.userKey = userKey;
        //内存是空的时候才会使用缓存
        if (detailInfo == null) {
            String detailStr = AppSettings.getString("key_sp_sub_info_" + userKey, null);
            if (!TextUtils.isEmpty(detailStr)) {
                detailInfo = gson.fromJson(detailStr, SubDetailInfo.class);
            }
        }

        if (detailInfo == null) {
            // With no cached detail, falls back to migrating the legacy record.
            restoreOldRecord(userKey);
        } else {
            List<SubItem> items = detailInfo.getSubItems();
            if (items != null && !items.isEmpty()) {
                currentItem = items.get(0);
                if (items.size() > 1) {
                    maxEndTime = items.get(items.size() - 1).getEndTime();
                } else if (currentItem != null) {
                    maxEndTime = currentItem.getEndTime();
                }
                // Takes off the time elapsed since the record was written. Example:
                // "10000_60000_100000" at now 40000 leaves 30000 before the end, so counting
                // resumes. At now 80000 the remaining time is -20000, so the list advances.
                String record = AppSettings.getString(recordKey + "_" + userKey, null);
                if (!TextUtils.isEmpty(record)) {
                    String[] recordData = record.split("_");
                    long currentTime = System.currentTimeMillis();
                    recordTime = Long.parseLong(recordData[0]);
                    long tempRemainTime = Long.parseLong(recordData[1]);
                    // Reads the third field, which saveRecord always writes.
                    subEndTime = Long.parseLong(recordData[2]);
                    tempRemainTime = tempRemainTime - Math.max(0, (currentTime - recordTime));
                    if (currentTime > subEndTime || tempRemainTime <= 0) {
                        /*订阅过期后，更新自动信息*/
                        updateSubItems(items, true);
                    } else {
                        /*记录有效的情况下恢复*/
                        if (currentItem != null) {
                            currentItem.setRemainTime(tempRemainTime);
                        }
                        startCountdown();
                    }
                }
            }
        }
    }

}
