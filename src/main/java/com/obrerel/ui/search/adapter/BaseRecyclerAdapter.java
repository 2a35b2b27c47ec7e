package com.obrerel.ui.search.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Raw-typed, memberless base; subclasses bring their own view holder handling.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
}
