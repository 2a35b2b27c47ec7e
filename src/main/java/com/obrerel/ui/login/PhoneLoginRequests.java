/*
 * Static helpers that build the phone-info and one-key-login Observables from ApiManager without
 * subscribing; callers subscribe to them.
 */
package com.obrerel.ui.login;

import io.reactivex.Observable;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;


public abstract class PhoneLoginRequests {
    public static Observable requestPhoneInfo() {
        // A nonzero ApiHosts.env selects getApi().getPhoneInfoTest, and zero selects
        // getHeApi().getPhoneInfo, both with argument 2.
        if (ApiHosts.env != 0) {
            return ApiManager.getApi().getPhoneInfoTest(2);
        } else {
            return ApiManager.getHeApi().getPhoneInfo(2);
        }
    }

    public static Observable requestOneKeyLogin(String token, String phoneNumber, String phoneInfoId, String refCode) {
        return ApiManager.getApi().oneKeyLogin(
            token,
            phoneNumber,
            phoneInfoId,
            refCode
        );
    }

}
