/*
 * UI wrapper for one voice-room seat, combining the seat info, the member shown on it and the host
 * details. Most setters write through to the seat or member, then push this object to a shared
 * PublishSubject so observers can redraw the seat. Reads fall back to defaults (empty string,
 * false, SeatStatusEmpty, 0) when the seat or member is absent. Built with only a member, it has
 * no seat and no subject, so its setters emit nothing.
 */
package com.drarelia.model;

import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.common.entity.VoiceSeatInfo;

import io.reactivex.subjects.PublishSubject;

public class UiSeatModel {
    private String avatarBorder;
    private int giftCount;
    private int index;
    private UiMemberModel member;
    private LantaRenBean.LantaRen mLantaRen;
    private VoiceSeatInfo seatModel;
    /**
     * Shared by the seats built with it; each notifying setter emits this seat, and null disables
     * emission.
     */
    private PublishSubject<UiSeatModel> subject;
    private boolean isSelectSendGift = false;

    /**
     * Leaves index 0, seat info and subject null: seat reads return defaults and changes are never
     * published.
     */
    public UiSeatModel(UiMemberModel member) {
        this.member = member;
    }

    public UiSeatModel(int index, VoiceSeatInfo seatInfo, PublishSubject<UiSeatModel> subject, UiMemberModel memberModel) {
        this.index = index;
        this.seatModel = seatInfo;
        this.subject = subject;
        this.member = memberModel;
    }

    public VoiceSeatInfo getSeatModel() {
        return this.seatModel;
    }

    public UiMemberModel getMember() {
        return this.member;
    }

    public void setMember(UiMemberModel member) {
        // An empty member is only logged; it is still stored and published, which is how a seat is
        // cleared.
        if (ObjectUtils.isEmpty(member)) {
            Log.d("Ysw", "setMember: member is Empty...");
        }
        this.member = member;
        PublishSubject<UiSeatModel> subject = this.subject;
        if (subject != null) {
            subject.onNext(this);
        }
    }

    public PublishSubject<UiSeatModel> getSubject() {
        return this.subject;
    }

    public void setExtra(String extra) {
        // With no seat info the extra is dropped, yet observers are still notified.
        VoiceSeatInfo seatInfo = this.seatModel;
        if (seatInfo != null) {
            seatInfo.setExtra(extra);
        }
        PublishSubject<UiSeatModel> subject = this.subject;
        if (subject != null) {
            subject.onNext(this);
        }
    }

    public String getPortrait() {
        UiMemberModel memberModel = this.member;
        return memberModel != null ? memberModel.getPortrait() : "";
    }

    public String getExtra() {
        // Null when there is no seat.
        return this.seatModel != null ? this.seatModel.getExtra() : null;
    }

    public int getGiftCount() {
        UiMemberModel memberModel = this.member;
        // Copies the member's count into the field on each read; without a member it returns 0 but
        // leaves the stored field as it was.
        if (memberModel != null) {
            this.giftCount = memberModel.getGiftCount();
            return this.giftCount;
        }
        return 0;
    }

    /**
     * Writes both the local field and the member, so a later getGiftCount returns the same value.
     */
    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        UiMemberModel memberModel = this.member;
        if (memberModel != null) {
            memberModel.setGiftCount(giftCount);
        }
        PublishSubject<UiSeatModel> subject = this.subject;
        if (subject != null) {
            subject.onNext(this);
        }
    }

    /**
     * The user id comes from the seat info, not from member, so the two can differ.
     */
    public String getUserId() {
        VoiceSeatInfo seatInfo = this.seatModel;
        return seatInfo != null ? seatInfo.getUserId() : "";
    }

    public void setSpeaking(boolean speaking) {
        // Like the other seat setters, this emits even when there is no seat info to update.
        VoiceSeatInfo seatInfo = this.seatModel;
        if (seatInfo != null) {
            seatInfo.setSpeaking(speaking);
        }
        PublishSubject<UiSeatModel> subject = this.subject;
        if (subject != null) {
            subject.onNext(this);
        }
    }

    public boolean isSpeaking() {
        VoiceSeatInfo seatInfo = this.seatModel;
        return seatInfo != null && seatInfo.isSpeaking();
    }

    public void setMute(boolean mute) {
        VoiceSeatInfo seatInfo = this.seatModel;
        if (seatInfo != null) {
            seatInfo.setMute(mute);
        }
        PublishSubject<UiSeatModel> subject = this.subject;
        if (subject != null) {
            subject.onNext(this);
        }
    }

    public boolean isMute() {
        VoiceSeatInfo seatInfo = this.seatModel;
        return seatInfo != null && seatInfo.isMute();
    }

    public VoiceSeatInfo.SeatStatus getSeatStatus() {
        VoiceSeatInfo seatInfo = this.seatModel;
        // A missing seat reads as empty.
        return seatInfo != null ? seatInfo.getStatus() : VoiceSeatInfo.SeatStatus.SeatStatusEmpty;
    }

    /**
     * Stores the host info used by isRoomOwner; no event is emitted, so observers only see the
     * change on a later emission.
     */
    public void setRoomOwnerInfo(LantaRenBean.LantaRen lantaRen) {
        this.mLantaRen = lantaRen;
    }

    public boolean isRoomOwner() {
        // True only when the seat's user id equals the host's user id. False without a seat.
        return (this.seatModel == null || ObjectUtils.isEmpty(this.seatModel.getUserId()) || ObjectUtils.isEmpty(this.mLantaRen) || ObjectUtils.isEmpty(this.mLantaRen.getHostUserInfo()) || !this.seatModel.getUserId().equals(this.mLantaRen.getHostUserInfo().getUserId())) ? false : true;
    }

    /**
     * Does not notify the subject.
     */
    public void setIsSelectSendGift(boolean isSelectSendGift) {
        this.isSelectSendGift = isSelectSendGift;
    }

    public boolean getIsSelectSendGift() {
        return this.isSelectSendGift;
    }

    public int getIndex() {
        return this.index;
    }

    public String getAvatarBorder() {
        return this.avatarBorder;
    }

    /**
     * Notifies observers, unlike the gift-selection and host setters.
     */
    public void setAvatarBorder(String avatarBorder) {
        this.avatarBorder = avatarBorder;
        PublishSubject<UiSeatModel> subject = this.subject;
        if (subject != null) {
            subject.onNext(this);
        }
    }

    public String toString() {
        return "UiSeatModel{member=" + this.member + ", giftCount=" + this.giftCount + ", index=" + this.index + ", avatarBorder='" + this.avatarBorder + "', seatModel=" + this.seatModel + ", mLantaRen=" + this.mLantaRen + ", isSelectSendGift=" + this.isSelectSendGift + ", subject=" + this.subject + '}';
    }
}
