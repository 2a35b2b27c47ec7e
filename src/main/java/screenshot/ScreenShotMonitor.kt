package screenshot

import android.os.Environment
import java.io.File

/**
 * Watches the system screenshot folders (Pictures/Screenshots and DCIM/Screenshots) while a
 * share dialog is open, and passes new screenshots to one listener at a time.
 */
object ScreenShotMonitor {
	private val observers = mutableListOf<ScreenShotFileObserver>()

	private fun screenshotDirs(): List<File> = listOf(
		File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots"),
		File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots")
	).filter { it.isDirectory }

	/**
	 * Replaces any earlier monitoring: only the given listener is told of new screenshots.
	 */
	@Synchronized
	fun startMonitoring(listener: ScreenShotFileObserver.Listener) {
		stopMonitoring()
		for (dir in screenshotDirs()) {
			// The observer builds paths by concatenation, so the folder needs its separator.
			val observer = ScreenShotFileObserver(dir.absolutePath + File.separator)
			observer.setListener(listener)
			observer.startWatching()
			observers.add(observer)
		}
	}

	/** True while screenshots are being watched for a listener. */
	@Synchronized
	fun isMonitoring(): Boolean = observers.isNotEmpty()

	@Synchronized
	fun stopMonitoring() {
		for (observer in observers) {
			observer.stopWatching()
			observer.clearListener()
		}
		observers.clear()
	}
}
