/*
 * Generic RecyclerView holder that finds child views by ID on demand and keeps them in a
 * SparseArray, so each found ID costs one findViewById. Its setters look up the view, change it
 * only when it is found, and return the holder so calls can be chained.
 */
package com.obrerel.ui.live.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import helper.ViewHelper;

public class SparseViewHolder extends RecyclerView.ViewHolder implements ViewHelper {

    /**
     * Maps a view ID to the child view found under it.
     */
    private SparseArray views;

    public SparseViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray();
    }

    public SparseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        View view = getView(viewId);
        if (null != view) {
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public SparseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (null != view) {
            view.setOnClickListener(listener);
        }
        return this;
    }


    /**
     * Null text is shown as an empty string. The cast throws ClassCastException if the ID names a
     * view that is not a TextView.
     */
    public SparseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = (TextView) getView(viewId);
        if (value == null) {
            value = "";
        }
        if (null != view) {
            view.setText(value);
        }
        return this;
    }

    public SparseViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        TextView view = (TextView) getView(viewId);
        if (null != view) {
            view.setTextColor(textColor);
        }
        return this;
    }

    public SparseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (null != view) {
            // Hiding uses GONE, so the view's layout space is released as well.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View v = (View) views.get(id);
        // A missing view is stored as null, which reads back as null, so every lookup for that ID
        // calls findViewById again.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // Unchecked cast: T comes from the caller, and a wrong type fails with ClassCastException
        // where the result is assigned.
        return (T) v;
    }
}
