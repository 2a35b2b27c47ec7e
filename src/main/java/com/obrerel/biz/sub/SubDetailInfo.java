/*
 * Holds one user's subscription snapshot: a VIP flag, a timestamp, the current subscription type
 * and trial flag, and a list of SubItem entries. Apart from plain accessors, its only logic is
 * fromOldCacheOfSP, which rebuilds a snapshot from arguments plus per-user values kept in
 * AppSettings. It is Serializable, so an instance can be written out with Java serialization.
 */
package com.obrerel.biz.sub;

import android.text.TextUtils;

import app.prefs.AppSettings;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubDetailInfo implements Serializable {
    private int isVip;
    private long serverTms;
    private int curSubType;
    private int curSubIsTrial;
    private List<SubItem> subItems;

    /**
     * Builds a snapshot from the passed values plus two AppSettings ints keyed by the user id,
     * each 0 when absent; for example user id "42" reads USER_SUB_RECORD_TYPE_42 and
     * USER_SUB_RECORD_IS_TRIAL_42.
     */
    public static SubDetailInfo fromOldCacheOfSP(String currUserId, int isUserVip, long remainTime, long vipEndTime) {
        // Any nonzero isUserVip counts as VIP; 0 yields null, so callers must handle a missing
        // snapshot.
        if (isUserVip == 0) return null;

        int subType = AppSettings.getInt("USER_SUB_RECORD_TYPE_" + currUserId, 0);
        int isTrial = AppSettings.getInt("USER_SUB_RECORD_IS_TRIAL_" + currUserId, 0);
        SubDetailInfo subDetailInfo = new SubDetailInfo();
        // The timestamp here comes from the device clock, not from a server response.
        subDetailInfo.setServerTms(System.currentTimeMillis());
        subDetailInfo.setCurSubType(subType);
        subDetailInfo.setCurSubIsTrial(isTrial);
        subDetailInfo.setIsVip(isUserVip);
        SubItem subItem = new SubItem();
        subItem.setSubGrade(200);
        subItem.setSubType(subType);
        subItem.setIsTrial(isTrial);
        subItem.setRemainTime(remainTime);
        subItem.setEndTime(vipEndTime);
        // The list holds exactly one item with grade 200 and is immutable, so adding to or
        // removing from getSubItems() throws UnsupportedOperationException unless setSubItems
        // replaces the list first.
        subDetailInfo.setSubItems(Collections.singletonList(subItem));
        String subInfoCache = AppSettings.getString("USER_SUB_INFO_" + currUserId, "");
        if (!TextUtils.isEmpty(subInfoCache)) {
            try {
                new JSONObject(subInfoCache);
                if (subDetailInfo.getCurSubType() != 10) {
                    subDetailInfo.getCurSubType();
                }
            } catch (JSONException ignore) {
            }
        }
        return subDetailInfo;
    }

    public int getCurSubIsTrial() {
        return curSubIsTrial;
    }

    public int getCurSubType() {
        return curSubType;
    }

    public int getIsVip() {
        return isVip;
    }

    public long getServerTms() {
        return serverTms;
    }

    public List<SubItem> getSubItems() {
        return subItems;
    }

    public void setCurSubIsTrial(int curSubIsTrial) {
        this.curSubIsTrial = curSubIsTrial;
    }

    public void setCurSubType(int curSubType) {
        this.curSubType = curSubType;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setServerTms(long serverTms) {
        this.serverTms = serverTms;
    }

    public void setSubItems(List<SubItem> subItems) {
        this.subItems = subItems;
    }
}
