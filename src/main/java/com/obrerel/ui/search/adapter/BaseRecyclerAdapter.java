package com.obrerel.ui.search.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Raw-typed, memberless base; subclasses bring their own view holder handling.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    /** Shows these rows in place of the current ones. */
    public abstract void replaceData(List data);
}
