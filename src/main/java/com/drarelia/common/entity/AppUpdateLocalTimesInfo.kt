/*
 * Pairs a mutable count with a date string.
 */
package com.drarelia.common.entity

data class AppUpdateLocalTimesInfo(
    var times: Int,
    var date: String
)
