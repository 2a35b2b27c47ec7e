package router

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.launcher.ARouter
import com.drarelia.lib_login.login.LoginActivity
import com.drarelia.lib_login.login.bind.email.BindEmailActivity
import com.drarelia.lib_login.login.bind.phone.BindPhoneActivity
import com.drarelia.lib_login.login.login.email.EmailLoginActivity
import com.drarelia.lib_login.login.login.password.InputPasswordActivity
import com.drarelia.lib_login.login.login.phone.PhoneLoginActivity
import com.drarelia.lib_login.login.login.sign_up.SignUpActivity
import com.drarelia.lib_login.login.password.change.ChangePasswordActivity
import com.drarelia.lib_login.login.password.change.ChangePasswordBySetActivity
import com.drarelia.lib_login.login.password.reset.ResetPasswordActivity
import com.drarelia.module_me.person.EditProfileActivity
import com.drarelia.module_me.person.PersonDetailPageActivity
import com.drarelia.module_me.person.PersonFollowListActivity
import com.drarelia.module_me.setting.MeSettingActivity
import com.drarelia.module_me.setting.about.MeAboutUsActivity
import com.drarelia.module_me.setting.account.MeSettingAccountActivity
import com.drarelia.module_me.setting.more.MeSettingAccountMoreActivity
import com.live.voice_room.live.CreateRoomActivity
import com.live.voice_room.live.room.LantaRenActivity

/**
 * The pages of the login, Me and voice room modules by their @Route paths. ARouter's annotation processor,
 * which would generate these tables, does not run in this build, so they are registered here, one
 * group per first path segment, after ARouter.init. ARouter's own services (the interceptor service
 * that every navigation passes through) are registered before ARouter.init, which looks them up.
 */
object AppRoutes {

    private val groups: Map<String, List<Pair<String, Class<*>>>> = mapOf(
        "login" to listOf(
            "/login/main" to LoginActivity::class.java,
            "/login/phone" to PhoneLoginActivity::class.java,
            "/login/email" to EmailLoginActivity::class.java,
            "/login/input_password" to InputPasswordActivity::class.java,
            "/login/signup" to SignUpActivity::class.java,
            "/login/bind_phone" to BindPhoneActivity::class.java,
            "/login/bind_email" to BindEmailActivity::class.java,
            "/login/reset_password" to ResetPasswordActivity::class.java,
            "/login/change_password" to ChangePasswordActivity::class.java,
            "/login/change_password_by_set" to ChangePasswordBySetActivity::class.java
        ),
        "me" to listOf(
            "/me/setting" to MeSettingActivity::class.java,
            "/me/setting_about" to MeAboutUsActivity::class.java,
            "/me/setting_account" to MeSettingAccountActivity::class.java,
            "/me/setting_account_more" to MeSettingAccountMoreActivity::class.java,
            "/me/personal_info" to PersonDetailPageActivity::class.java,
            "/me/follow_list" to PersonFollowListActivity::class.java,
            "/me/edit_profile" to EditProfileActivity::class.java
        ),
        "voice_room" to listOf(
            "/voice_room/create" to CreateRoomActivity::class.java,
            "/voice_room/room" to LantaRenActivity::class.java
        )
    )

    fun registerServices() {
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
    }

    fun register() {
        for ((group, routes) in groups) {
            ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
                for ((path, page) in routes) {
                    atlas[path] = RouteMeta.build(RouteType.ACTIVITY, page, path, group, null, -1, Int.MIN_VALUE)
                }
            })
        }
    }
}
