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
        	// report runs before upload; an exception from report also skips upload, and is then
        	// swallowed.
        	ReportSender.report(context, sender.data);
			ReportSender.upload(context, sender.data);
		} catch (Exception e) {
			// failures are ignored
		}
    }
}
