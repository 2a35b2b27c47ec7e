/*
 * Watches a directory for screenshot files and reports them to a listener. CREATE, OPEN or ACCESS
 * for a name that contains "Screenshot" and does not end in ".pending" marks the file pending and
 * starts a one-second timer on the main thread. CLOSE_WRITE cancels that timer and reports at
 * once.
 */
package screenshot

import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

class ScreenShotFileObserver(val watchPath: String) :
	FileObserver(watchPath, FileObserver.ALL_EVENTS) {
	private val handler = Handler(Looper.getMainLooper())
	private var screenshotPending = false
	private var listener: Listener? = null
	@Volatile
	private var fileName: String? = ""
	private var notifyTask = Runnable { notifyListener() }
	private val TAG = "ScreenShotFileObserver"
	/**
	 * Called by both the timer and the close path; it clears the pending flag and reports the last
	 * recorded name.
	 */
	private fun notifyListener() {
		screenshotPending = false
		"screenShotFileName = $fileName"
		// The path joins watchPath and the name with no separator, so "/dir/" and
		// "Screenshot_1.png" give "/dir/Screenshot_1.png".
		listener?.onScreenshotTaken(watchPath + fileName)
	}
	interface Listener {
		fun onScreenshotTaken(path: String?)
		fun onScreenshotPending(path: String?)
	}
	fun getListener(): Listener? = listener
	fun clearListener() {
		listener = null
	}
	fun setListener(lister: Listener) {
		listener = lister
	}
	override fun onEvent(event: Int, s: String?) {
		when {
			FileObserver.CREATE == event || FileObserver.OPEN == event || FileObserver.ACCESS == event -> {
				"CREATE = $event , s = $s"
				// Events on the watched directory itself carry no file name
				if (s?.endsWith(".pending") == true || s?.contains("Screenshot") != true) {
					return
				} else {
					fileName = s
					screenshotPending = true
					// Removing the callback first restarts the timer, so repeated events within a
					// second give one delayed report.
					handler.removeCallbacks(notifyTask)
					handler.postDelayed(notifyTask, TimeUnit.SECONDS.toMillis(1L))
					listener?.onScreenshotPending(watchPath + fileName)
				}
			}
			FileObserver.CLOSE_WRITE == event -> {
				"CLOSE_WRITE = $event , s = $s"
				if (s?.endsWith(".pending") == true || s?.contains("Screenshot") != true) {
					return
				}
				fileName = s
				handler.removeCallbacks(notifyTask)
				notifyListener()
			}
		}
	}
}
