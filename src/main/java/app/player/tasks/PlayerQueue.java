package app.player.tasks;

import app.player.ThrottledAction;

import com.obrerel.biz.download.msg.MsgDispatcher;

/**
 * Task 3 of TaskRegistry: wakes the outgoing message queue so waiting messages are sent, at most
 * once a minute unless forced. Logging out disables it.
 */
public class PlayerQueue extends ThrottledAction {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected long getIntervalMillis() {
        return 60_000L;
    }

    @Override
    protected void execute() {
        if (!enabled) {
            return;
        }
        setLastRunMillis(System.currentTimeMillis());
        MsgDispatcher.getInstance().wake();
    }
}
