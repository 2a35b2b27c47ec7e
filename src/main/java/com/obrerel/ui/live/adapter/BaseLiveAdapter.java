package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose view type is the layout of the row: getItemViewType(item, position) names
 * one of the layouts given to the constructor, and onBindViewHolder receives that layout too.
 */
public abstract class BaseLiveAdapter extends RecyclerView.Adapter<SparseViewHolder> {

    protected final Context context;
    protected final int[] layoutResIds;
    private final List<Object> items = new ArrayList<>();

    public BaseLiveAdapter(Context context, int... layoutResIds) {
        this.context = context;
        this.layoutResIds = layoutResIds;
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, int layoutRes);

    /** The layout resource of the row for item. */
    public abstract int getItemViewType(Object item, int position);

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(items.get(position), position);
    }

    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new SparseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        onBindViewHolder(holder, items.get(position), position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds the messages at the end. With checkDuplicates, a message already in the list (the same
     * object) is not added again.
     */
    public void append(List<?> newItems, boolean checkDuplicates) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        int start = items.size();
        for (Object item : newItems) {
            if (item == null || (checkDuplicates && items.contains(item))) {
                continue;
            }
            items.add(item);
        }
        int added = items.size() - start;
        if (added > 0) {
            notifyItemRangeInserted(start, added);
        }
    }

    /** The rows now in the list. */
    public List<Object> getData() {
        return items;
    }

    /** Empties the list, as when the room's messages are cleared. */
    public void refresh() {
        items.clear();
        notifyDataSetChanged();
    }
}
