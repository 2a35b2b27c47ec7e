/*
 * Adds a public msisdn string to the fields inherited from HelInfoBean.
 */
package com.obrerel.model.net;

import com.drarelia.common.entity.HelInfoBean;
public class PhoneInfo extends HelInfoBean {
    public String msisdn;
}
