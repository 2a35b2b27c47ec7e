/*
 * Lazy-loaded tab that reports a "page_MeTab_visit" event through LiveEventTracker each time it
 * becomes visible, not only the first time.
 */
package fragment;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;

public class MeTabFragment extends LazyLoadFragment {

    public MeTabFragment() {
    }

    @Override
    public void onVisible() {
        super.onVisible();
        LiveEventTracker.getInstance().trackTabVisit(EventParamsBuilder.getInstance().build("page_MeTab_visit", 3));
    }

}
