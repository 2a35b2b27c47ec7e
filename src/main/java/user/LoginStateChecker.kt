package user

import com.alibaba.android.arouter.launcher.ARouter

/** Login checks of the second app's screens, over UserManager. */
object LoginStateChecker {

    @JvmStatic
    fun isLoggedIn(): Boolean = UserManager.getInstance().isLogin

    /** True when a user is logged in; otherwise opens the login page and returns false. */
    @JvmStatic
    fun checkLogin(): Boolean {
        if (isLoggedIn()) return true
        ARouter.getInstance().build("/login/main").navigation()
        return false
    }

    @JvmStatic
    fun getUserId(): String = UserManager.getInstance().getUserId()

    @JvmStatic
    fun isCurrentUser(uid: Any?): Boolean = isLoggedIn() && uid?.toString() == getUserId()

    @JvmStatic
    fun isFollowed(uid: String?): Boolean = UserManager.getInstance().getFollowManager().isFollowed(uid)

    @JvmStatic
    fun isFollowing(uid: String?): Boolean = isFollowed(uid)

    @JvmStatic
    fun getFollowCount(): Int = UserManager.getInstance().getFollowManager().getFollowCount()

    /** The follow manager while a user is logged in; a guest follows nobody. */
    @JvmStatic
    fun followListener(): FollowManager? =
        if (isLoggedIn()) UserManager.getInstance().getFollowManager() else null

    @JvmStatic
    fun getFollowHandler(): FollowManager? = followListener()
}
