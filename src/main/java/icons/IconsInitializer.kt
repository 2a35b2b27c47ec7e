package icons

import android.app.Application
import com.jalrevo.lib.ui.font.PayIcons
import com.mikepenz.iconics.Iconics

/**
 * Starts Iconics for the application and registers the UI kit's icon font.
 */
object IconsInitializer {
    fun init(app: Application) {
        Iconics.init(app)
        Iconics.registerFont(PayIcons)
    }
}
