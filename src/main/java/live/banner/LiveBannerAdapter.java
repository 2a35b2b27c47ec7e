/*
 * Banner adapter whose every page is a new LiveBannerView filling its parent, wrapped in a
 * LiveBannerViewHolder. Binding is left to subclasses.
 */
package live.banner;

import android.view.ViewGroup;

import app.live.holder.LiveBannerViewHolder;
import com.obrerel.ui.live.widget.LiveBannerView;

import java.util.List;

public abstract class LiveBannerAdapter<T, VH extends LiveBannerViewHolder> extends BannerAdapter {
    public LiveBannerAdapter(List items) {
        super(items);
    }

    @Override
    public VH createView(ViewGroup parent, int viewType) {
        LiveBannerView view = new LiveBannerView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // viewType is ignored, and the holder is cast to VH unchecked.
        return (VH) new LiveBannerViewHolder(view);
    }
}
