/*
 * Load-more footer for the adapter library. getRootView inflates live_common_loadmore, and each
 * state getter takes the tv_load TextView from the holder, sets its text from resources and
 * returns it. The same TextView instance therefore serves the loading, complete, end and fail
 * states.
 */
package loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

/**
 * 自定义加载更多样式
 */
public class LiveLoadMoreView extends BaseLoadMoreView {

    /**
     * Used for both inflation and string lookups.
     */
    private final Context context;

    public LiveLoadMoreView(Context context) {
        this.context = context;
    }

    @Override
    public View getRootView(ViewGroup parent) {
        // With no parent, the root's layout_ attributes are not resolved against one at inflation
        // time.
        return LayoutInflater.from(context).inflate(R.layout.live_common_loadmore, null, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        // Returns the TextView itself rather than a separate container.
        TextView textView = holder.getView(R.id.tv_load);
        textView.setText(context.getResources().getString(R.string.loading));
        return textView;
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        // Returns the same tv_load instance as the other state getters.
        TextView textView = holder.getView(R.id.tv_load);
        textView.setText(context.getResources().getString(R.string.loading));
        return textView;
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        TextView textView = holder.getView(R.id.tv_load);
        textView.setText(context.getResources().getString(R.string.loading));
        return textView;
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        TextView textView = holder.getView(R.id.tv_load);
        textView.setText(context.getResources().getString(R.string.loading));
        return textView;
    }
}
