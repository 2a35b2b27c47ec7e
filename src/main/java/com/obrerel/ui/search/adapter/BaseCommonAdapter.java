/*
 * Base list adapter on BaseQuickAdapter. It can cap how many rows it reports, and it can
 * substitute an empty Space holder for one view type when getLoadMoreModule() throws
 * IllegalStateException. getDefItemCount returns the smaller of the cap and the data count: a cap
 * of 3 with 10 rows gives 3, and with 2 rows gives 2.
 */
package com.obrerel.ui.search.adapter;

import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseCommonAdapter<T> extends BaseQuickAdapter<T, BaseViewHolderEx> {
    /**
     * Zero means uncapped, which is the default until setItemSize is called.
     */
    private int itemVisibleSize = 0;

    public int type = 0;

    public BaseCommonAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected int getDefItemCount() {
        if (itemVisibleSize == 0) {
            return super.getDefItemCount();
        }
        return Math.min(itemVisibleSize, super.getDefItemCount());
    }

    public void setItemSize(int size) {
        // The cap holds for data loaded later as well; passing 0 removes the cap.
        itemVisibleSize = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseCommonAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @NonNull
    @Override
    public BaseViewHolderEx onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolderEx holder = fixCrashOnCreateViewHolder(this, parent, viewType);
        // A null from the helper means no substitute is needed, so the library builds the holder
        // as usual.
        return holder == null ? super.onCreateViewHolder(parent, viewType) : holder;
    }

    /**
     * Takes the adapter as a parameter, so any BaseQuickAdapter with BaseViewHolderEx holders can
     * call it. It returns null for every other view type, and also when the module lookup
     * succeeds.
     */
    public static <T> BaseViewHolderEx fixCrashOnCreateViewHolder(BaseQuickAdapter<T, BaseViewHolderEx> adapter, @NonNull ViewGroup parent, int viewType) {
        // Avoid a crash when the load-more view type is requested but the adapter has no load-more module
        if (viewType == 268436002) {
            try {
                adapter.getLoadMoreModule();
            } catch (IllegalStateException ignored) {
                Space space = new Space(parent.getContext());
                return new BaseViewHolderEx(space);
            }
        }
        return null;
    }
}
