package com.obrerel.ui.search.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.model.net.Keyword;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box's suggestions (the typed text, a matching recent search, the server's keywords), one
 * row each; a tap hands the keyword to the listener. The list shows while it has rows.
 */
public class SuggestKeywordAdapter extends BaseRecyclerAdapter {

    public interface OnKeywordClick {
        void onKeywordClick(Keyword keyword);
    }

    private final RecyclerView list;
    private final OnKeywordClick listener;
    private final List<Keyword> keywords = new ArrayList<>();

    public SuggestKeywordAdapter(RecyclerView list, OnKeywordClick listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void replaceData(List data) {
        keywords.clear();
        if (data != null) keywords.addAll(data);
        notifyDataSetChanged();
        list.setVisibility(keywords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, parent.getResources().getDisplayMetrics());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(height / 3, 0, height / 3, 0);
        row.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Keyword keyword = keywords.get(position);
        ((TextView) holder.itemView).setText(keyword.getItem());
        holder.itemView.setOnClickListener(v -> listener.onKeywordClick(keyword));
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }
}
