/*
 * Copies the "phone" intent extra into a SignUpActivity's phone field when ARouter injects that
 * activity.
 */
package com.drarelia.lib_login.login.login.sign_up

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SignUpActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not a SignUpActivity.
        val substitute = target as SignUpActivity
        // With no extras, or no "phone" key, the field keeps its current value, such as the empty
        // default.
        substitute.phone = if (null == substitute.intent.extras) substitute.phone else substitute.intent.extras!!.getString("phone", substitute.phone)
    }
}
