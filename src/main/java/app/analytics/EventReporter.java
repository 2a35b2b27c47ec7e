package app.analytics;

import com.drarelia.common.event.model.BPEvent;

import app.resource.EventFacade;

/**
 * The app's own event reporting: events go to the event channels (EventFacade) once the reporter
 * has started; before that they are dropped. onStop and onResume (the account changed) send what
 * the channels hold, so no event of one account is sent with the next one's.
 */
public class EventReporter {

    private volatile boolean started;

    public void onStart() {
        started = true;
    }

    public void onStop() {
        EventFacade.flushAll();
    }

    public void onResume() {
        EventFacade.flushAll();
    }

    public void report(BPEvent event) {
        if (started && event != null) {
            EventFacade.dispatch(event);
        }
    }
}
