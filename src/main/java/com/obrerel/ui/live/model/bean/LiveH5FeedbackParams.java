/*
 * Carries the issue type chosen for a feedback request, one of the seven ISSUE_TYPE_* codes from 0
 * to 6.
 */
package com.obrerel.ui.live.model.bean;

public class LiveH5FeedbackParams {

    public final static int ISSUE_TYPE_RECHARGE = 0x00;
    public final static int ISSUE_TYPE_GIFTING = 0x01;
    public final static int ISSUE_TYPE_STREAM = 0x02;
    public final static int ISSUE_TYPE_EVENTS = 0x03;
    public final static int ISSUE_TYPE_OTHERS = 0x04;
    public final static int ISSUE_TYPE_SUGGESTION = 0x05;
    public final static int ISSUE_TYPE_WITHDRAW = 0x06;

    //问题类型，取值见 ISSUE_TYPE_* 常量
    private int issueType;

    /**
     * Returns 0 when never set, which equals ISSUE_TYPE_RECHARGE; values outside 0 to 6 are not
     * rejected.
     */
    public int getIssueType() {
        return issueType;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }
}
