package com.drarelia.module_me.view

import com.drarelia.base.BaseApplication
import com.drarelia.module.me.R

/** The user's sex as the server sends it ("M" or "F") as a word to show; anything else shows as empty. */
object GenderUtils {
    @JvmStatic
    fun formatGender(sex: String): String = when (sex) {
        "M" -> BaseApplication.context.getString(R.string.me_gender_male)
        "F" -> BaseApplication.context.getString(R.string.me_gender_female)
        else -> ""
    }
}
