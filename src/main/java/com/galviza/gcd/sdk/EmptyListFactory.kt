/*
 * Function object that builds a new EarnAdapter over an empty list on each call.
 */
package com.galviza.gcd.sdk

object EmptyListFactory : () -> EarnAdapter {

    override operator fun invoke() :EarnAdapter {
        return EarnAdapter(arrayListOf())
    }
}
