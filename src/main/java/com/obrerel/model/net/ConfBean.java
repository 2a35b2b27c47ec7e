package com.obrerel.model.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration from the server (getConfs): the live settings, the update prompt, the
 * rating prompt, the configurable texts (CKS) and the rewarded-ad settings.
 */
public class ConfBean implements Serializable {

    /** Int flag: whether to ask for the HE info. Its accessors read getGetHeInfo/setGetHeInfo. */
    private int getHeInfo;
    private LiveConfig liveConfig;
    private UpdateSettingInfo updateSettingInfo;
    private RateSettingInfo rateSettingInfo;
    private CKSBean cks;
    private AdRewardConf adRewardConf;

    public int getGetHeInfo() {
        return getHeInfo;
    }

    public void setGetHeInfo(int getHeInfo) {
        this.getHeInfo = getHeInfo;
    }

    public LiveConfig getLiveConfig() {
        return liveConfig;
    }

    public void setLiveConfig(LiveConfig liveConfig) {
        this.liveConfig = liveConfig;
    }

    public UpdateSettingInfo getUpdateSettingInfo() {
        return updateSettingInfo;
    }

    public RateSettingInfo getRateSettingInfo() {
        return rateSettingInfo;
    }

    public CKSBean getCks() {
        return cks;
    }

    public AdRewardConf getAdRewardConf() {
        return adRewardConf;
    }

    /** The update prompt: the newest version and the prompt's texts, when and how often it shows. */
    public static class UpdateSettingInfo implements Serializable {
        private int versionCode;
        private String title;
        private String content;
        private String buttonText;
        private String sID;
        private int timing;
        private int frequency;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getsID() {
            return sID;
        }

        public void setsID(String sID) {
            this.sID = sID;
        }

        public int getTiming() {
            return timing;
        }

        public void setTiming(int timing) {
            this.timing = timing;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /** When to ask for a rating: the trigger, after how many triggers, at most how many times, on which page. */
    public static class SettingData implements Serializable {
        private String triggerCondition;
        private int triggerTimes;
        private int impressionTimes;
        private String page;

        public String getTriggerCondition() {
            return triggerCondition;
        }

        public void setTriggerCondition(String triggerCondition) {
            this.triggerCondition = triggerCondition;
        }

        public int getTriggerTimes() {
            return triggerTimes;
        }

        public void setTriggerTimes(int triggerTimes) {
            this.triggerTimes = triggerTimes;
        }

        public int getImpressionTimes() {
            return impressionTimes;
        }

        public void setImpressionTimes(int impressionTimes) {
            this.impressionTimes = impressionTimes;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }

    /** The rating policy: its id, the period and hours it applies, the language, where 4 and 5 stars lead, and the triggers. */
    public static class RateSettingInfo implements Serializable {
        private int raID;
        private long beginTime;
        private long endTime;
        private int beginHour;
        private int endHour;
        private String language;
        private int rateRedirect4;
        private int rateRedirect5;
        private ArrayList<SettingData> settingDataList;

        public int getRaID() {
            return raID;
        }

        public void setRaID(int raID) {
            this.raID = raID;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getBeginHour() {
            return beginHour;
        }

        public void setBeginHour(int beginHour) {
            this.beginHour = beginHour;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getRateRedirect4() {
            return rateRedirect4;
        }

        public void setRateRedirect4(int rateRedirect4) {
            this.rateRedirect4 = rateRedirect4;
        }

        public int getRateRedirect5() {
            return rateRedirect5;
        }

        public void setRateRedirect5(int rateRedirect5) {
            this.rateRedirect5 = rateRedirect5;
        }

        public ArrayList<SettingData> getSettingDataList() {
            return settingDataList;
        }

        public void setSettingDataList(ArrayList<SettingData> settingDataList) {
            this.settingDataList = settingDataList;
        }
    }

    /** The configurable texts of the app by key, with their version. */
    public static class CKSBean implements Serializable {
        private Map<String, String> confStrings;
        private long version;

        public Map<String, String> getConfStrings() {
            return confStrings;
        }

        public void setConfStrings(Map<String, String> confStrings) {
            this.confStrings = confStrings;
        }

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }
    }

    /** The rewarded-ad offer of the VIP guide. */
    public static class AdRewardConf implements Serializable {
        private String playImage;

        public String getPlayImage() {
            return playImage;
        }

        public void setPlayImage(String playImage) {
            this.playImage = playImage;
        }

        private String downloadImage;

        public String getDownloadImage() {
            return downloadImage;
        }

        public void setDownloadImage(String downloadImage) {
            this.downloadImage = downloadImage;
        }

        private String rewardImage;

        public String getRewardImage() {
            return rewardImage;
        }

        public void setRewardImage(String rewardImage) {
            this.rewardImage = rewardImage;
        }

        private String effectJson1;

        public String getEffectJson1() {
            return effectJson1;
        }

        public void setEffectJson1(String effectJson1) {
            this.effectJson1 = effectJson1;
        }

        private String effectJson2;

        public String getEffectJson2() {
            return effectJson2;
        }

        public void setEffectJson2(String effectJson2) {
            this.effectJson2 = effectJson2;
        }

        private String themeColor;

        public String getThemeColor() {
            return themeColor;
        }

        public void setThemeColor(String themeColor) {
            this.themeColor = themeColor;
        }

        private int refreshTime;

        public int getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(int refreshTime) {
            this.refreshTime = refreshTime;
        }
    }
}
