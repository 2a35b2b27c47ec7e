/*
 * Builds a GetCredentialException from an error type and message for the caller to use.
 */
package credentials;

import android.credentials.GetCredentialException;

public abstract class GetCredentialErrors {
   public static GetCredentialException create(String errorType, String message) {
      return new GetCredentialException(errorType, message);
   }
}
