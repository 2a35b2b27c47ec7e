package model

/**
 * The data of a checked verification code (/account/checkVerifyCode): the token that the next
 * request (bind, register) sends, the code that a password reset sends, and the invite code
 * attached to a sign-up.
 */
class SendCodeResult(
    var token: String? = null,
    var code: String? = null,
    var inviteCode: String? = null
)
