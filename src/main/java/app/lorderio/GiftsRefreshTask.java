/*
 * Runnable that makes the gift page's parent fragment reload its gifts, passing true.
 */
package app.lorderio;

class GiftsRefreshTask implements Runnable{

    final GiftsListFragment fragment;

    GiftsRefreshTask(GiftsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.parentFragment.loadGifts(true);
    }
}
