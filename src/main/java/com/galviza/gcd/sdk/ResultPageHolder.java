/*
 * Holds a final reference to the ResultPage passed in, and nothing else.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.ResultPage;

public final class ResultPageHolder {
    public final ResultPage resultPage;

    public ResultPageHolder(ResultPage page) {
        resultPage = page;
    }
}
