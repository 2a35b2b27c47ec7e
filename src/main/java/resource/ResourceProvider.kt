package resource

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import com.drarelia.base.BaseApplication

/**
 * The application's context, resources and main-thread handler for code that has no context of
 * its own. init binds it to the running application; before that, reading it throws.
 */
class ResourceProvider private constructor() {
    private var context: Context? = null

    fun init() {
        context = BaseApplication.application
    }

    fun context(): Context = context ?: throw IllegalStateException("ResourceProvider.init was not called")

    fun resources(): Resources = context().resources

    fun getString(id: Int): String = context().getString(id)

    companion object {
        private val INSTANCE by lazy { ResourceProvider() }
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun getInstance(): ResourceProvider = INSTANCE

        @JvmStatic
        fun get(): Context = INSTANCE.context()

        @JvmStatic
        fun getMainHandler(): Handler = handler
    }
}
