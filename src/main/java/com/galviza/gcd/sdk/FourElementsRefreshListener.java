/*
 * When invoked, refreshes the page's birthday field and then re-checks its next button through
 * observeNextBtn, in that order.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.FourElementsPage;

public final class FourElementsRefreshListener implements VoidCallback {
    public final FourElementsPage page;

    public FourElementsRefreshListener(FourElementsPage page) {
        this.page = page;
    }

    @Override
    public final void invoke() {
        /** 生日信息，更新用户 年月日 的数据 */
        page.mBirthdayEdit.refreshDate();
        page.observeNextBtn();
    }
}
