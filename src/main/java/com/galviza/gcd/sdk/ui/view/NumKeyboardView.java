/*
 * A numeric keypad built as a three-column RecyclerView grid. initViews inflates the layout, finds
 * the list, and gives it a grid layout manager, a spacing decoration and a NumKeyboardAdapter that
 * is handed this view.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviza.gcd.sdk.BaseCustomView;
import com.galviza.gcd.sdk.KeyboardGridSpacing;
import com.galviza.gcd.sdk.NumKeyboardAdapter;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.Tag;

public class NumKeyboardView extends BaseCustomView {
    public static final int DEFAULT_ID = 0;
    public RecyclerView recyclerView;

    public NumKeyboardView(@NonNull Context context) {
        super(context, null);
    }

    public NumKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.gcd_num_keyboard_layout, this);
        recyclerView = findViewById(R.id.gcd_root);
        // Three columns per row, so the adapter's items are laid out as keypad rows of three.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new KeyboardGridSpacing());
        // The adapter receives this view, so it can refer back to the keypad that holds it.
        NumKeyboardAdapter adapter = new NumKeyboardAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(Tag paymentApiImpl) {
    }
}
