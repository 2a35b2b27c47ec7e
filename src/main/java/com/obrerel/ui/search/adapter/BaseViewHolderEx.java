package com.obrerel.ui.search.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The adapters' view holder: BaseViewHolder plus plain accessors for the item view and its
 * positions, so that binding code reads them the same way in every adapter.
 */
public class BaseViewHolderEx extends BaseViewHolder {

    public BaseViewHolderEx(@NonNull View view) {
        super(view);
    }

    public View itemView() {
        return itemView;
    }

    public int layoutPosition() {
        return getLayoutPosition();
    }

    public int adapterPosition() {
        return getAdapterPosition();
    }

    public int itemViewType() {
        return getItemViewType();
    }
}
