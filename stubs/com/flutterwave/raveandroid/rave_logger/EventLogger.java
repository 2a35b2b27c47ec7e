// Stand-in for Flutterwave rave-android (com.flutterwave.raveandroid), which no registry here serves. There is no
// payment server: a transaction query answers onError, so a payment is never taken as made.
package com.flutterwave.raveandroid.rave_logger;

public class EventLogger {
}
