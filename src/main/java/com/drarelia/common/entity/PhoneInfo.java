/*
 * Adds one public string field, msisdn, to HelInfoBean.
 */
package com.drarelia.common.entity;

public class PhoneInfo extends HelInfoBean {
    public String msisdn;
}
