package tracking;

/**
 * Receiver of the AdapterView item clicks that TrackLayout observes. TrackLayout has none set
 * (getItemClickCallback returns null), so it declares no calls yet.
 */
public interface ItemClickCallback {
}
