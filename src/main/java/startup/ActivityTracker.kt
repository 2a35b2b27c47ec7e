package startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.ActivityStack
import com.drarelia.base.BaseApplication

/**
 * Counts the started activities for BaseApplication: activeCount is the number now started. Keeps the shared
 * room code's ActivityStack (its top activity for toasts), as the main app's Application does.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.getInstance().push(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        BaseApplication.activeCount++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (BaseApplication.activeCount > 0) BaseApplication.activeCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.getInstance().remove(activity)
    }
}
