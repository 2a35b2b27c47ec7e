package app.player.tasks;

import app.player.ThrottledAction;

import com.obrerel.biz.download.utils.DownloadManager;

/**
 * Task 2 of TaskRegistry, the download loop: releases the download worker when it waits idle, at
 * most once a minute unless forced. ControllerActivity resets its last run so the first call after
 * start-up runs at once.
 */
public class PlayerTask extends ThrottledAction {

    @Override
    protected long getIntervalMillis() {
        return 60_000L;
    }

    @Override
    protected void execute() {
        setLastRunMillis(System.currentTimeMillis());
        DownloadManager.getInstance().wakeIfWaiting();
    }
}
