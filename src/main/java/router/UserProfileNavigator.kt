package router

import android.content.Context

/**
 * Opens a user's profile page (/me/personal_info). asHost tells the page that the user was reached
 * through a host medal rather than a user medal.
 */
object UserProfileNavigator {
    @JvmStatic
    fun open(context: Context, asHost: Boolean, userId: String?) {
        if (userId.isNullOrEmpty()) return
        RouterProvider.getInstance().build("/me/personal_info")
            .withString("user_id", userId)
            .withBoolean("is_host", asHost)
            .navigation(context)
    }
}
