/*
 * Receives the seat list once it has been loaded.
 */
package app.live.room;

import java.util.List;

public interface SeatListLoadListener {
    void onSeatsLoaded(List list);
}
