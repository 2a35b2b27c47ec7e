/*
 * A zero-argument function that creates a new ResultPageHolder for the captured ResultPage on each
 * call.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.ResultPage
import kotlin.jvm.internal.Lambda

class ResultPageFactory(val resultPage: ResultPage) : Lambda<ResultPageHolder>(0), () -> ResultPageHolder {
    override fun invoke(): ResultPageHolder {
        return ResultPageHolder(resultPage)
    }
}
