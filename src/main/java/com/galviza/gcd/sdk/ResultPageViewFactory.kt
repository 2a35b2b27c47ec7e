/*
 * A zero-argument function that creates a new ResultPageHelper for the captured ResultPage on each
 * call.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.ResultPage
import kotlin.jvm.internal.Lambda

class ResultPageViewFactory(val resultPage: ResultPage) : Lambda<ResultPageHelper>(0), () -> ResultPageHelper {
    override fun invoke(): ResultPageHelper {
        return ResultPageHelper(resultPage)
    }
}
