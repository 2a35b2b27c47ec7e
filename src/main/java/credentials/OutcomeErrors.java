/*
 * Static helper that hands a Throwable to an OutcomeReceiver's onError callback.
 */
package credentials;

import android.os.OutcomeReceiver;

public abstract class OutcomeErrors {
   public static void deliverError(OutcomeReceiver outcomeReceiver, Throwable throwable) {
      outcomeReceiver.onError(throwable);
   }
}
