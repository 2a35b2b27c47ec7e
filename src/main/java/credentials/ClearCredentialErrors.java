/*
 * Static factory that builds a ClearCredentialStateException from an error type and message.
 */
package credentials;

import android.credentials.ClearCredentialStateException;

public abstract class ClearCredentialErrors {
   public static ClearCredentialStateException create(String errorType, String message) {
      return new ClearCredentialStateException(errorType, message);
   }
}
