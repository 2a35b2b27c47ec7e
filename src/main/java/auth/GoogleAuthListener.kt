package auth

/** The outcome of a third-party sign-in: the provider's token, or why none came. */
interface GoogleAuthListener {
    fun onAuthSuccess(type: String?, token: String?)

    fun onAuthFailed(type: String?, msg: Exception?)
}
