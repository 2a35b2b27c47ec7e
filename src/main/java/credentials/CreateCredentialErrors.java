/*
 * Builds a CreateCredentialException from an error type and message, returning it without throwing
 * it.
 */
package credentials;

import android.credentials.CreateCredentialException;

public abstract class CreateCredentialErrors {
   public static CreateCredentialException create(String errorType, String message) {
      return new CreateCredentialException(errorType, message);
   }
}
