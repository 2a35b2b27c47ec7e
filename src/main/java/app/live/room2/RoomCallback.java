/*
 * Receives a room request's response object or its ResultException.
 */
package app.live.room2;

import com.obrerel.net.ResultException;

public interface RoomCallback {

    void onSuccess(Object response);

    void onError(ResultException exception);

}
