/*
 * Serializable bundle of options for a play request. It carries the item and selected position,
 * the track list type, source event data and whether an ad may be triggered. Two codes choose how
 * a successful play and a premium-only item are handled, and a callback receives the check result
 * as a PlayCheckerTempBean.
 */
package com.obrerel.biz.media;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.model.Item;

import java.io.Serializable;

public class PlayParamBean implements Serializable {
    /**
     * Values for okResultHandler, which defaults to 0, that is okResult_open.
     */
    public static final int okResult_Normal = -1;
    public static final int okResult_open = 0;
    public static final int okResult_openForResult = 1;
    public static final int okResult_send_EventBus = 2;
    /**
     * Values for onlyForPremiumHanlder, which defaults to 0, that is
     * onlyForPremium_showMusicSubDialog; onlyForPremium_Toast shares -1 with okResult_Normal, but
     * the two sets are stored in separate fields.
     */
    public static final int onlyForPremium_Toast = -1;
    public static final int onlyForPremium_goToSubscribeActivity = 1;
    public static final int onlyForPremium_showMusicSubDialog = 0;
    private PlayParamBean.PlayCallback callBack;
    private boolean isListenShow;
    private Item item;
    private int okResultHandler = 0;
    private int onlyForPremiumHanlder = 0;
    private int selected;
    private SourceEvtData sourceEvtData;
    private int trackListType;
    /**
     * Ads stay on unless setTriggerAd(false) is called.
     */
    private boolean triggerAd = true;

    public PlayParamBean.PlayCallback getCallBack() {
        return this.callBack;
    }

    public Item getItem() {
        return this.item;
    }

    public int getOkResultHandler() {
        return this.okResultHandler;
    }

    public int getOnlyForPremiumHanlder() {
        return this.onlyForPremiumHanlder;
    }

    public int getSelected() {
        return this.selected;
    }

    public SourceEvtData getSourceEvtData() {
        return this.sourceEvtData;
    }

    public int getTrackListType() {
        return this.trackListType;
    }

    public boolean isListenShow() {
        return this.isListenShow;
    }

    public boolean isTriggerAd() {
        return this.triggerAd;
    }

    public void setCallBack(PlayParamBean.PlayCallback callBack) {
        this.callBack = callBack;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setListenShow(boolean listenShow) {
        this.isListenShow = listenShow;
    }

    public void setOkResultHandler(int okResultHandler) {
        this.okResultHandler = okResultHandler;
    }

    public void setOnlyForPremiumHanlder(int onlyForPremiumHanlder) {
        this.onlyForPremiumHanlder = onlyForPremiumHanlder;
    }


    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    public void setTrackListType(int trackListType) {
        this.trackListType = trackListType;
    }

    public void setTriggerAd(boolean triggerAd) {
        this.triggerAd = triggerAd;
    }

    /**
     * Called with a PlayCheckerTempBean carrying the item, index and result code of a play check.
     */
    public interface PlayCallback {
        void playCallBack(PlayCheckerTempBean tempBean);
    }

}
