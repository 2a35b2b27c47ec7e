/*
 * Records an APP_STOP event into the local event database when a thread dies with an uncaught
 * exception, then passes the exception to the default handler that existed before install. install
 * must run before the crash to take effect, and the previous handler is captured at that moment.
 */
package app.core;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.EvlManager;
import com.obrerel.biz.evl.EvlSqlUtils;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.StorageUtil;

import java.util.HashMap;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashReporter getInstance() {
        return InstanceHolder.get();
    }

    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The write runs synchronously on the dying thread before chaining, so it finishes before
        // the previous handler can end the process. Any failure while recording is swallowed so
        // that chaining still happens.
        try {
            HashMap map = new HashMap();
            EvlManager.getInstance().fillExtraFields(map);
            StorageUtil.formatThrowable(e);

            EvtData evtData = new EvtData();
            evtData.setNetworkState();
            evtData.setActSessionId(MusicApplication.getInstance().getSessionId());
            evtData.setNetworkType(DeviceUtil.getNetworkType2());
            EvlEvent well = EvlEventFactory.actEvent("APP_STOP", evtData);

            HashMap<String, String> wellEvtMap = well.getEvtData();
            // The extra fields gathered by fillExtraFields are serialized to JSON under the
            // extJson key.
            wellEvtMap.put("extJson", JsonUtils.toJson(map));
            well.setEvtData(wellEvtMap);
            EvlSqlUtils.insert("evl_events_green", well);
        } catch (Exception e1) {
        }

        if (defaultHandler != null && e != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    private static  abstract class InstanceHolder {
        private static CrashReporter instance = new CrashReporter();

        static CrashReporter get() {
            return instance;
        }
    }
}
