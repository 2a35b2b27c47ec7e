/*
 * Returns the Tick from Tick.getInstance with the fixed arguments 60 and 500L.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.util.Tick
import kotlin.jvm.internal.Lambda

class TickProviderLambda : Lambda<Tick>(0), Function0<Tick> {
    override fun invoke(): Tick {
        return Tick.getInstance(60, 500L)
    }
}
