/*
 * Callback that gets the server response once a recharge has been verified successfully.
 */
package com.drarelia.common.recharge;

import com.drarelia.base.net.BaseResponse;
import com.drarelia.common.recharge.bean.LiveRechargeSuccessBean;

public interface RechargeListener {

    void onRechargeFinish(BaseResponse<LiveRechargeSuccessBean> responseBean);
}
