/*
 * Static helpers for dagger member injection that assign a RequeryManager and an EventLogger
 * directly to PaymentActivity's fields.
 */
package app.payment;

import com.flutterwave.raveandroid.rave_logger.EventLogger;

public abstract class PaymentInjector implements dagger.MembersInjector {

    public static void injectRequeryManager(
            PaymentActivity instance, RequeryManager requeryManager) {
        instance.requeryManager = requeryManager;
    }

    public static void injectLogger(PaymentActivity instance, EventLogger logger) {
        instance.logger = logger;
    }

}
