package router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/** The second app's page router: paths such as "/me/setting" and services, over ARouter. */
class RouterProvider private constructor() {

    fun build(path: String): Postcard = ARouter.getInstance().build(path)

    /** The service registered for the interface, or null when none is. */
    fun <T> getService(service: Class<out T>): T? = ARouter.getInstance().navigation(service)

    companion object {
        private val INSTANCE by lazy { RouterProvider() }

        @JvmStatic
        fun getInstance(): RouterProvider = INSTANCE

        @JvmStatic
        fun get(): RouterProvider = INSTANCE
    }
}
