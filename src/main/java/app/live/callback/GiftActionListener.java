package app.live.callback;

/**
 * Callbacks for loading state, page position with progress, and count changes.
 */
public interface GiftActionListener {

    void onLoadingChanged(boolean isLoading);

    void onPageChanged(int currentPagePosition, int progress, int total);

    void onCountChanged(int position, int count, int pageCount);

}
