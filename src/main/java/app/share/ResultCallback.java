/*
 * Callback delivering a request code, an untyped list of logs and a success flag.
 */
package app.share;

import java.util.ArrayList;

public interface ResultCallback {

    void onResult(int requestCode, ArrayList logs, boolean success);
}
