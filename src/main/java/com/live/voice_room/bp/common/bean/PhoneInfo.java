/*
 * Adds a public msisdn string to the fields inherited from HelInfoBean.
 */
package com.live.voice_room.bp.common.bean;

public class PhoneInfo extends HelInfoBean {
    public String msisdn;

}
