package app.live.callback;

/**
 * Callbacks of the package detail view: loading state, and an item put on or taken off (package
 * type, extra value, package id).
 */
public interface GiftActionListener {

    void onLoadingChanged(boolean isLoading);

    void onPackageItemChanged(int packageType, int extraValue, int packageId);

    void onPackageItemUsed(int packageType, int extraValue, int packageId);

}
