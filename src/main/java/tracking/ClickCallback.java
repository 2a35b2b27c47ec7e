package tracking;

/**
 * Receiver of the clicks that TrackLayout observes on the views of its window. TrackLayout has none
 * set (getClickCallback returns null), so it declares no calls yet.
 */
public interface ClickCallback {
}
