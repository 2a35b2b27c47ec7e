/*
 * Lets a caller receive the outcome of a gift-list load along with live-account balance updates.
 */
package com.drarelia.common.recharge;

import com.drarelia.common.entity.GiftResponseBean;
import com.obrerel.net.ResultException;

public interface OnGetGiftListListener {

    void onSuccess(GiftResponseBean giftResponseBean,boolean isAll);

    void onFail(ResultException ex);

    void onUserLiveAccountRefresh(long liveAccount);
}
