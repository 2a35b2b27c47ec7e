/*
 * RecyclerView adapter for a twelve-key numeric keypad. It inflates one NumKeyViewHolder per cell
 * using the keyboard view's context, and binds each position to the matching label.
 */
package com.galviza.gcd.sdk;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galviza.gcd.sdk.ui.view.NumKeyboardView;

public final class NumKeyboardAdapter extends RecyclerView.Adapter {

    public final NumKeyboardView keyboardView;
    /**
     * In a three-column grid this order gives rows 1-3, 4-6 and 7-9, then a blank cell, 0 and DEL.
     * The count, 12, matches KeyboardGridSpacing's itemCount.
     */
    public final String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "DEL"};

    public NumKeyboardAdapter(NumKeyboardView view) {
        keyboardView = view;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new NumKeyViewHolder(this, LayoutInflater.from(keyboardView.getContext()).inflate(R.layout.gcd_num_keyboard_item_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NumKeyViewHolder vh = (NumKeyViewHolder) holder;
        int type = NumKeyViewHolder.viewType;
        vh.bind(position);
    }

    @Override
    public final int getItemCount() {
        return keys.length;
    }
}
