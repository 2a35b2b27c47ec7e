package com.obrerel.ui.live.model;

import com.drarelia.common.entity.LantaRenBean;

import io.reactivex.subjects.Subject;

/**
 * The room as the room screen shows it. Every change is pushed through the subject so the screen
 * can redraw.
 */
public class UiRoomModel {
    private final Subject<UiRoomModel> subject;
    private LantaRenInfo roomInfo;
    private LantaRenBean.LantaRen lantaRen;

    public UiRoomModel(Subject<UiRoomModel> subject) {
        this.subject = subject;
    }

    public LantaRenInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(LantaRenInfo roomInfo) {
        this.roomInfo = roomInfo;
        toOnNext();
    }

    public LantaRenBean.LantaRen getLantaRen() {
        return lantaRen;
    }

    public void setLantaRen(LantaRenBean.LantaRen lantaRen) {
        this.lantaRen = lantaRen;
        toOnNext();
    }

    private void toOnNext() {
        if (subject != null) {
            subject.onNext(this);
        }
    }

    @Override
    public String toString() {
        return "UiRoomModel{roomInfo=" + roomInfo + ", lantaRen=" + lantaRen + "}";
    }
}
