package startup

import android.app.Application
import android.content.Context

/**
 * A module's hooks into the application's start. Implementations are found through
 * java.util.ServiceLoader (META-INF/services/startup.AppModule) by ModuleProxy.
 */
interface AppModule {
    /** Runs off the main thread, not awaited. */
    fun onStart()

    fun onCreateApp(application: Application)

    fun onPostCreate(application: Application)

    fun onBaseContextAttached(context: Context)

    /** Start-up steps run in order on the main thread; each returns a label for the log. */
    fun initByFrontDesk(): List<() -> String>
}
