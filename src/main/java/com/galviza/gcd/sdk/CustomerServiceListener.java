/*
 * Single-method callback that an implementer supplies to handle the customer service request.
 */
package com.galviza.gcd.sdk;

public interface CustomerServiceListener {

    /**
     * 打开客服
     * */
    void openCustomerService();

}
