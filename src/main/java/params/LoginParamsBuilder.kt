package params

import com.drarelia.common.utils.AESManager
import com.obrerel.lib.util.HashUtil

/**
 * Builds the "check" value that the account requests send beside their fields: the MD5 of the
 * request's fields and the check key that the app's native library holds
 * (AESManager.getCheckMd5KeyFromJNI), or without that key the salt of the main app's login pages.
 */
object LoginParamsBuilder {

    fun build(
        registerTyp: String,
        email: String = "",
        phone: String = "",
        phoneCountryCode: String = "",
        verifyCode: String = "",
        deviceId: String = ""
    ): String {
        val key = try {
            AESManager.getInstance().checkMd5KeyFromJNI
        } catch (e: LinkageError) {
            null
        }
        // Where the native key cannot load, the salt the app's other login pages sign with stands for it.
        return HashUtil.hash(registerTyp + email + phone + phoneCountryCode + verifyCode + deviceId + (key ?: "").ifEmpty { "SIGN_SALT_PLACEHOLDER" })
    }

    /** The flag emoji of a two-letter ISO country code ("NG" gives the Nigerian flag); "" for any other code. */
    fun getCountryFlag(countryCode: String): String {
        val code = countryCode.trim().uppercase()
        if (code.length != 2 || !code.all { it in 'A'..'Z' }) {
            return ""
        }
        val builder = StringBuilder()
        for (c in code) {
            builder.appendCodePoint(REGIONAL_INDICATOR_A + (c - 'A'))
        }
        return builder.toString()
    }

    private const val REGIONAL_INDICATOR_A = 0x1F1E6
}
