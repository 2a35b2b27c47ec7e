/*
 * Holds a final reference to the PayByBankTransferPage passed at construction and has no methods
 * of its own.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.PayByBankTransferPage;

public final class TransferPageHolder {
    public final PayByBankTransferPage transferPage;

    public TransferPageHolder(PayByBankTransferPage page) {
        transferPage = page;
    }
}
