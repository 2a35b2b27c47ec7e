package user

import android.content.Context
import android.content.SharedPreferences
import com.drarelia.base.BaseApplication
import com.drarelia.base.net.ApiClient
import com.obrerel.model.User
import com.obrerel.model.net.TudcAuthBean
import com.obrerel.storage.cache.UserSessionManager
import com.drarelia.lib_login.login.net.LoginApiService
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The logged-in user of the second app: the user, its session id and the account type it logged in
 * with, kept in shared preferences so that a login outlives the process. Logging in posts
 * "login_success", logging out "login_out" on the event bus.
 */
class UserManager private constructor() {

    private val gson = Gson()
    private var user: User? = null
    private var sessionId: String? = null
    private var accountType: String? = null
    private val followManager = FollowManager()

    /** The room the user is in, or null outside a room. */
    var currentRoomId: String? = null

    var isEmailBound: Boolean
        get() = !getUser()?.email.isNullOrEmpty()
        set(value) {
            load()
            if (!value) user?.email = ""
            save()
        }

    val hasPassword: Boolean
        get() = getUser()?.isExistPw == true

    var userName: String?
        get() = getUser()?.userName
        set(value) {
            getUser()?.userName = value
            save()
        }

    private fun prefs(): SharedPreferences =
        BaseApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun load() {
        if (loaded) return
        loaded = true
        val p = prefs()
        sessionId = p.getString(KEY_SESSION, null)
        accountType = p.getString(KEY_ACCOUNT_TYPE, null)
        user = p.getString(KEY_USER, null)?.let { gson.fromJson(it, User::class.java) }
    }

    private var loaded = false

    private fun save() {
        prefs().edit()
            .putString(KEY_SESSION, sessionId)
            .putString(KEY_ACCOUNT_TYPE, accountType)
            .putString(KEY_USER, user?.let { gson.toJson(it) })
            .apply()
    }

    /** Stores a successful login; a null session or user is no login and changes nothing. */
    fun login(sessionId: String?, user: User?, accountType: String?, params: LoginParams?) {
        if (sessionId.isNullOrEmpty() || user == null) return
        load()
        this.sessionId = sessionId
        this.user = user
        this.accountType = accountType
        save()
        followManager.load()
        // The room pages (the live code the second app shares with the main app) read the session and user there.
        UserSessionManager.getInstance().onLoginSuccess(TudcAuthBean(), sessionId, user, user.phone, accountType, user.phoneCountryCode, 0)
        val sent = params ?: LoginParams()
        if (sent.accountType == null) sent.accountType = accountType
        LiveEventBus.get<LoginParams>("login_success").post(sent)
    }

    fun saveLogin(sessionId: String?, user: User?, accountType: String?, params: LoginParams?) =
        login(sessionId, user, accountType, params)

    fun saveLoginInfo(sessionId: String?, user: User?, accountType: String?, params: LoginParams?) =
        login(sessionId, user, accountType, params)

    fun saveUser(sessionId: String?, user: User?, accountType: String?, params: LoginParams?) =
        login(sessionId, user, accountType, params)

    /** Replaces the stored user (same session) after the server sent fresh user data. */
    fun saveUser(user: User?) {
        if (user == null || !isLogin) return
        this.user = user
        save()
    }

    fun logout() {
        load()
        sessionId = null
        user = null
        accountType = null
        currentRoomId = null
        save()
        followManager.setFollowed(emptyList())
        LiveEventBus.get<Any>("login_out").post("")
    }

    /** True while a user is logged in (a session and a user are stored). */
    val isLogin: Boolean
        get() {
            load()
            return !sessionId.isNullOrEmpty() && user != null
        }

    fun isLoggedIn(): Boolean = isLogin

    fun getUser(): User? {
        load()
        return user
    }

    fun getUserInfo(): User? = getUser()

    fun getSessionId(): String? {
        load()
        return sessionId
    }

    fun getToken(): String? = getSessionId()

    fun getAccountType(): String? {
        load()
        return accountType
    }

    /** The user's id as text, or "" when nobody is logged in. */
    fun getUserId(): String = getUser()?.uid ?: ""

    fun getAfid(): Long = getUser()?.afid ?: 0L

    fun getBoomId(): String = getUser()?.let { if (it.afid > 0) it.afid.toString() else "" } ?: ""

    fun getPhone(): String? = getUser()?.phone

    fun getEmail(): String? = getUser()?.email

    fun setEmail(email: String?) {
        getUser()?.email = email ?: ""
        save()
    }

    fun saveEmail(email: String?) = setEmail(email)

    fun isPhoneBound(): Boolean = !getUser()?.phone.isNullOrEmpty()

    /** Binding a phone happens on the server; unbinding here clears the stored number. */
    fun setPhoneBound(bound: Boolean) {
        if (!bound) {
            getUser()?.phone = ""
            save()
        }
    }

    fun updatePhone(phone: String?, countryCode: String?) {
        getUser()?.let {
            it.phoneCountryCode = countryCode ?: ""
            it.phone = phone ?: ""
            save()
        }
    }

    /** A password can be changed once the account has one and a phone or email to verify with. */
    fun canChangePassword(): Boolean = hasPassword && (isPhoneBound() || isEmailBound)

    fun getFollowManager(): FollowManager = followManager

    companion object {
        private const val PREFS = "drarelia_user"
        private const val KEY_SESSION = "session_id"
        private const val KEY_USER = "user"
        private const val KEY_ACCOUNT_TYPE = "account_type"

        private val INSTANCE by lazy { UserManager() }
        private val refreshScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        val instance: UserManager
            @JvmName("instance") get() = INSTANCE

        @JvmStatic
        fun getInstance(): UserManager = INSTANCE

        @JvmStatic
        fun get(): UserManager = INSTANCE

        @JvmStatic
        fun getCurrentUser(): User? = INSTANCE.getUser()

        @JvmStatic
        fun getCurrentUserId(): String = INSTANCE.getUserId()

        @JvmStatic
        @JvmName("getUserIdStatic")
        fun getUserId(): String = INSTANCE.getUserId()

        @JvmStatic
        @JvmName("getUserStatic")
        fun getUser(): User? = INSTANCE.getUser()

        /** The logged-in user's id, or "" for a guest. */
        @JvmStatic
        fun d(): String = INSTANCE.getUserId()

        @JvmStatic
        fun isGuest(): Boolean = !INSTANCE.isLogin

        /** Fetches the logged-in user, and the ids it follows, again from the server and stores them; a guest has nothing to fetch. */
        @JvmStatic
        fun refresh() {
            if (!INSTANCE.isLogin) return
            INSTANCE.followManager.load()
            refreshScope.launch {
                try {
                    val response = ApiClient.create(LoginApiService::class.java).getUserInfo()
                    if (response.isSuccess) {
                        INSTANCE.saveUser(response.data)
                    }
                } catch (e: Exception) {
                    // The stored user stays as it was when the server cannot be reached.
                }
            }
        }
    }
}
