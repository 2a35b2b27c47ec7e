package auth

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.drarelia.login.R

/**
 * Google sign-in for the login screen: signIn opens Google's account chooser; the screen hands its
 * onActivityResult here (the anchor, the button that started it, is not needed), and the account's ID token (for the server's snsLogin) or the failure goes
 * to the listener, tagged with the login type given to init.
 */
class GoogleAuthHelper {

    private var client: GoogleSignInClient? = null
    private var listener: GoogleAuthListener? = null
    private var type: String? = null

    fun init(activity: Activity, anchor: View, listener: GoogleAuthListener, type: String) {
        this.listener = listener
        this.type = type
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.google_client_id))
            .requestEmail()
            .build()
        client = GoogleSignIn.getClient(activity, options)
    }

    fun signIn(activity: Activity) {
        val signInClient = client ?: return
        activity.startActivityForResult(signInClient.signInIntent, REQUEST_SIGN_IN)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_SIGN_IN) {
            return
        }
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            listener?.onAuthSuccess(type, account?.idToken)
        } catch (e: ApiException) {
            listener?.onAuthFailed(type, e)
        }
    }

    companion object {
        const val REQUEST_SIGN_IN = 9001
    }
}
