/*
 * Callback that receives a new integer index when it changes.
 */
package app.live.listener;

public interface IntListener {

    void onIndexChanged(int index);
}
