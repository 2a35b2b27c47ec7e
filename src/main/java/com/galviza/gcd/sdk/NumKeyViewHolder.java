/*
 * Holds one key cell of the numeric keypad and caches its root, highlight and label views. It
 * sizes the highlight to the root once the keyboard has laid out, and shows the highlight while a
 * finger is down. On bind it sets the label from the adapter's key array and routes clicks to
 * onKeyClick with the position.
 */
package com.galviza.gcd.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galviza.gcd.sdk.ui.view.NumKeyboardView;

public final class NumKeyViewHolder extends RecyclerView.ViewHolder {

    public final NumKeyboardAdapter adapter;
    public final CardView rootView;
    public final CardView bgView;
    public final TextView keyView;

    public NumKeyViewHolder(NumKeyboardAdapter numKeyboardAdapter, View itemView) {
        super(itemView);
        adapter = numKeyboardAdapter;
        rootView = itemView.findViewById(R.id.gcd_root);
        bgView = itemView.findViewById(R.id.gcd_bg);
        keyView = itemView.findViewById(R.id.pcd_key);
        // Posted to the keyboard view so the root's height is read after layout. Read directly in
        // the constructor, before layout, it would be 0.
        adapter.keyboardView.post(() -> {
            bgView.getLayoutParams().height = rootView.getHeight();
            bgView.requestLayout();
        });
        // Returning false leaves the touch unconsumed, so the click listener set in bind still
        // fires.
        rootView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bgView.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP so the highlight clears when the gesture is taken
                // away, for example by scrolling.
                case MotionEvent.ACTION_UP:
                    bgView.setVisibility(View.GONE);
                    break;
            }
            return false;
        });
    }

    public final void onKeyClick(int position, View view) {
        NumKeyboardView keyboardView = adapter.keyboardView;
        int defaultId = NumKeyboardView.DEFAULT_ID;
    }

    /**
     * position indexes adapter.keys, so it must be below keys.length (12). Each bind replaces the
     * click listener with one that captures the new position.
     */
    public final void bind(int position) {
        keyView.setText(adapter.keys[position]);
        rootView.setOnClickListener(v -> onKeyClick(position, v));
    }

    public static final int viewType = 0;
}
