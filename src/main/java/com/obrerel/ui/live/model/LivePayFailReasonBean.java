/*
 * Represents one payment-failure reason: its text, a selection flag, an issueId, and a toast int.
 * The selection flag is set through setSelect, while isOther is computed from issueId. toString
 * prints every field.
 */
package com.obrerel.ui.live.model;

public class LivePayFailReasonBean {
    private String reason;
    private boolean isSelect;
    private boolean isOther;

    public int issueId;

    public int toast;

    public String getReasonStr() {
        return reason;
    }

    public boolean isOther() {
        // The result depends only on issueId: 6 gives true and any other id gives false. setOther
        // changes only the field that toString prints.
        return issueId == 6;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public void setReasonStr(String reason) {
        this.reason = reason;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "LivePayFailReasonBean{" +
                "reason='" + reason + '\'' +
                ", isSelect=" + isSelect +
                ", isOther=" + isOther +
                ", issueId=" + issueId +
                ", toast=" + toast +
                '}';
    }
}
