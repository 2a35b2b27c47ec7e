/*
 * Base RecyclerView adapter for a looping banner. With more than one item, it reports the data
 * size plus loopMode extra positions, and maps each adapter position back to a data index through
 * BannerUtils.getRealPosition. Binding stores the item and its real index as tags on the item
 * view, then delegates drawing to the subclass's bindView. Clicks are reported to a ValueCallback2
 * with that item and index. Subclasses supply createView and bindView.
 */
package live.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.account.view.banner.util.BannerUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import ui.pager.ValueCallback2;

public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter implements app.live.holder.BannerAdapter {

    protected List<T> items = new ArrayList<>();
    /**
     * Only the value 2 turns on looping in getRealPosition; it is also the number of extra
     * positions, so 3 items give 5 positions.
     */
    private int loopMode = 2;
    private RecyclerView.ViewHolder holder;
    private ValueCallback2 listener;

    public BannerAdapter(List<T> items) {
        this.setData(items);
    }

    private void dispatchClick(Object data, int itemPos, View view) {
        listener.onValueChanged(data, itemPos);
    }

    private void dispatchHolderClick(RecyclerView.ViewHolder holder, View view) {
        if (listener == null) return;
        Object data = holder.itemView.getTag(R.id.banner_data_key);
        // Reads the tags written in onBindViewHolder, so it relies on the holder having been bound
        // before it is clicked.
        int pos = (int) holder.itemView.getTag(R.id.banner_pos_key);
        listener.onValueChanged(data, pos);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getDataSize() {
        if (items == null) return 0;
        return items.size();
    }

    public int getRealPosition(int position) {
        return BannerUtils.getRealPosition(loopMode == 2, position, getDataSize());
    }

    @Override
    public int getItemCount() {
        // Zero or one item gets no extra positions, so a single banner does not loop.
        if (getDataSize() > 1) return getDataSize() + loopMode;
        else return getDataSize();
    }

    public void setData(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            // The list is kept by reference, not copied, so later changes to it show up after the
            // next notify.
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void setLoopMode(int loopMode) {
        // Sends no notify; the new mode takes effect at the next count or bind.
        this.loopMode = loopMode;
    }

    public void setOnItemClickListener(ValueCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.holder = holder;
        // From here on `position` is the data index, which is passed to the tags, bindView and the
        // click listener.
        position = getRealPosition(position);
        T data = items.get(position);
        holder.itemView.setTag(R.id.banner_data_key, data);
        holder.itemView.setTag(R.id.banner_pos_key, position);
        bindView((VH) holder, items.get(position), position, getDataSize());
        if (listener != null) {
            int finalPosition = position;
            // This replaces the holder-level listener set in onCreateViewHolder with one capturing
            // this binding's data; when no listener is set, the earlier one stays and returns
            // early.
            holder.itemView.setOnClickListener(v -> BannerAdapter.this.dispatchClick(data, finalPosition, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // createView is left to subclasses; its result is cast to a ViewHolder.
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) createView(parent, viewType);
        holder.itemView.setOnClickListener(v -> BannerAdapter.this.dispatchHolderClick(holder, v));
        return holder;
    }
}
