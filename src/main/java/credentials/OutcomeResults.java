/*
 * Static helper that passes a result object to an OutcomeReceiver's onResult callback.
 */
package credentials;

import android.os.OutcomeReceiver;

public abstract class OutcomeResults {
   public static void deliverResult(OutcomeReceiver outcomeReceiver, Object result) {
      outcomeReceiver.onResult(result);
   }
}
