/*
 * Wraps one voice seat's info and the member on it for the live UI, with reads that fall back to
 * empty, unmuted or silent values when no seat info is present. setExtra, setMute and setSpeaking
 * write through to the seat info and then call toOnNext, which pushes this object to the subject
 * so subscribers can redraw; the other setters change fields without notifying anyone. isRoomOwner
 * compares the seat's user id with the host stored by setRoomOwnerInfo, so it stays false until
 * that setter has been called.
 */
package com.obrerel.ui.live.model;

import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import io.reactivex.subjects.PublishSubject;


public class UiSeatModel {

    private int index;
    private VoiceSeatInfo seatModel;
    /**
     * Target for toOnNext; it is null after the single-argument constructor, so changes are then
     * not published.
     */
    private PublishSubject <UiSeatModel> subject;
    private String avatarBorder;

    private UiMemberModel member;
    private boolean isSelectSendGift;//送礼的时候，选中的用户
    private int giftCount;
    private int pkbStartCount;
    private int pkPositionNum;//PK位置号
    private int mPkTeamType;
    private LantaRenBean.LantaRen mLantaRen;
    /**
     * Fallback returned by getUserId only when seatModel is null; it starts empty and is set
     * through setWishUserId.
     */
    private String userId = "";

    public UiSeatModel(UiMemberModel uiMemberModel) {
        this.member = uiMemberModel;
    }

    public UiSeatModel(int index, VoiceSeatInfo seatModel, PublishSubject <UiSeatModel> subject, UiMemberModel member) {
        this.index = index;
        this.seatModel = seatModel;
        this.subject = subject;
        this.member = member;
    }

    public String getAvatarBorder() {
        return avatarBorder;
    }

    public String getExtra() {
        return null != seatModel ? UiSeatModel.this.seatModel.getExtra() : null;
    }

    /**
     * Reads the count from the member and caches it in giftCount; with no member it returns 0 and
     * leaves the cached field unchanged.
     */
    public int getGiftCount() {
        if (null != member) {
            giftCount = member.getGiftCount();
            return giftCount;
        }
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public boolean getIsSelectSendGift() {
        return isSelectSendGift;
    }

    public UiMemberModel getMember() {
        return member;
    }

    public int getPkPositionNum() {
        return pkPositionNum;
    }

    public int getPkTeamType() {
        return mPkTeamType;
    }

    public int getPkbStartCount() {
        return pkbStartCount;
    }

    public String getPortrait() {
        return null != member ? member.getPortrait() : "";
    }

    public VoiceSeatInfo getSeatModel() {
        return seatModel;
    }

    public VoiceSeatInfo.SeatStatus getSeatStatus() {
        // Missing seat info is reported as an empty seat.
        return null != seatModel ? seatModel.getStatus() : VoiceSeatInfo.SeatStatus.SeatStatusEmpty;
    }

    public PublishSubject <UiSeatModel> getSubject() {
        return subject;
    }

    public String getUserId() {
        return null != seatModel ? seatModel.getUserId() : userId;
    }

    public boolean isMute() {
        return null != seatModel ? seatModel.isMute() : false;
    }

    public boolean isRoomOwner() {
        // Returns false when any link from the seat's user id to the host's user id is missing, so
        // the equals call below never runs on null.
        if (null == seatModel || ObjectUtils.isEmpty(seatModel.getUserId()) || ObjectUtils.isNull(mLantaRen) || ObjectUtils.isNull(mLantaRen.getHostUserInfo())) {
            return false;
        } else {
            return seatModel.getUserId().equals(mLantaRen.getHostUserInfo().getUserId());
        }
    }

    public boolean isSpeaking() {
        return null != seatModel ? seatModel.isSpeaking() : false;
    }

    public void setAvatarBorder(String avatarBorder) {
        this.avatarBorder = avatarBorder;
    }

    public void setExtra(String extra) {
        if (null != seatModel) {
            seatModel.setExtra(extra);
        }
        // Notifies even when seatModel is null and nothing was changed.
        toOnNext();
    }

    public void setGiftCount(int giftCount) {
        // Keeps the field and the member in step, because getGiftCount prefers the member's value.
        this.giftCount = giftCount;
        if (null != member) {
            member.setGiftCount(giftCount);
        }
    }

    public void setIsSelectSendGift(boolean isSelectSendGift) {
        this.isSelectSendGift = isSelectSendGift;
    }

    public void setMember(UiMemberModel member) {
        ObjectUtils.isNull(member);
        this.member = member;
    }

    public void setMute(boolean isMute) {
        if (null != seatModel) {
            seatModel.setMute(isMute);
        }
        toOnNext();
    }

    public void setPkPositionNum(int pkPositionNum) {
        this.pkPositionNum = pkPositionNum;
    }

    public void setPkTeamType(int pkTeamType) {
        this.mPkTeamType = pkTeamType;
    }

    public void setPkbStartCount(int pkbStartCount) {
        this.pkbStartCount = pkbStartCount;
    }

    public void setRoomOwnerInfo(LantaRenBean.LantaRen lantaRen) {
        this.mLantaRen = lantaRen;
    }

    public void setSpeaking(boolean isSpeaking) {
        if (null != seatModel) {
            seatModel.setSpeaking(isSpeaking);
        }
        toOnNext();
    }

    public void setWishUserId(String userId) {
        this.userId = userId;
    }

    public void toOnNext() {
        // With no subject this does nothing; otherwise current subscribers receive this same
        // instance.
        if (null != subject) {
            subject.onNext(this);
        }
    }
}
