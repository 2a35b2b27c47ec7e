package startup

import android.app.Application
import android.content.Context
import java.util.ServiceLoader

/** Passes the application's start-up hooks on to every AppModule that the service loader finds. */
class ModuleProxy : AppModule {
    private val modules: List<AppModule> =
        ServiceLoader.load(AppModule::class.java, AppModule::class.java.classLoader).toList()

    override fun onStart() = modules.forEach { it.onStart() }

    override fun onCreateApp(application: Application) = modules.forEach { it.onCreateApp(application) }

    override fun onPostCreate(application: Application) = modules.forEach { it.onPostCreate(application) }

    override fun onBaseContextAttached(context: Context) = modules.forEach { it.onBaseContextAttached(context) }

    override fun initByFrontDesk(): List<() -> String> = modules.flatMap { it.initByFrontDesk() }
}
