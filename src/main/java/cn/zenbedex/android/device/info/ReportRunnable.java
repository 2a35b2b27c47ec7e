package cn.zenbedex.android.device.info;

import android.content.Context;

class ReportRunnable implements Runnable{
	final ReportSender sender;
	final Context context;
	ReportRunnable(ReportSender sender, Context context) {
		this.sender = sender;
		this.context = context;
	}
	@Override
	public void run() {
        try {
        	// the prefs copy is saved before the file copy; an exception from the first also skips the second, and is then
        	// swallowed.
        	ReportSender.saveToPrefs(context, sender.cachedValue);
			ReportSender.writeFile(context, sender.cachedValue);
		} catch (Exception e) {
			// failures are ignored
		}
    }
}
