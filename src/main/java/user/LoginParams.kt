package user

import java.io.Serializable

/**
 * What a login was made with, sent with the "login_success" event: the account type ("byPhone",
 * "byEmail", "byGO", ...) and the account (phone or email) when there is one.
 */
class LoginParams @JvmOverloads constructor(
    var accountType: String? = null,
    var account: String? = null
) : Serializable
