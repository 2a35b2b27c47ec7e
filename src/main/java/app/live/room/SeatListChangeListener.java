/*
 * Receives the seat list after it changes.
 */
package app.live.room;

import java.util.List;

public interface SeatListChangeListener {
    void onSeatListChange(List list);
}
