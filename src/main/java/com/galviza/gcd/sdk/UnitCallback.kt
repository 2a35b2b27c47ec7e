/*
 * No-op function object for any place that needs a () -> Unit callback.
 */
package com.galviza.gcd.sdk

object UnitCallback : () -> Unit {
    override operator fun invoke() = Unit
}
