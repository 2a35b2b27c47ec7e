/*
 * Recycler adapter for the year grid. Each item is a Month whose year and month are pushed into a
 * YearView, together with the stored selected month and day. Views are built from the config's
 * custom year view class when a class path is set. It falls back to DefaultYearView when no path
 * is set or construction fails. setConfig must be called before any holder is created, because
 * view creation and each holder's setup both read config.
 */
package com.jalrevo.lib.ui.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;

final class YearAdapter extends CalendarBaseAdapter {
    private int selectedMonth;
    private int selectedDay;

    private RiskFlags config;

    YearAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, Object month, int position) {
        bindYear(holder, (Month) month, position);
    }

    @Override
    RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        YearView yearView;
        if (TextUtils.isEmpty(config.getYearViewClassPath())) {
            yearView = new DefaultYearView(context);
        }
        else {
            try {
                // The custom class needs a public constructor that takes a Context. Any reflection
                // or constructor exception falls through to the DefaultYearView fallback below.
                Constructor constructor = config.getYearViewClass().getConstructor(Context.class);
                yearView = (YearView) constructor.newInstance(context);
            }
            catch (Exception e) {
                yearView = new DefaultYearView(context);
            }
        }
        yearView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new YearViewHolder(yearView, config);
    }

    /**
     * 绑定月份
     * @param holder viewHolder
     * @param month month
     * @param position 坐标
     */
    void bindYear(RecyclerView.ViewHolder holder, Month month, int position) {
        YearViewHolder viewHolder = (YearViewHolder) holder;
        YearView yearView = viewHolder.yearView;

        yearView.setYearMonth(month.getYear(), month.getMonth());
        yearView.updateSelection(selectedMonth, selectedDay);
    }

    /**
     * Only stores the values; bindYear applies them to each view as it is bound.
     */
    final void setSelection(int month, int day) {
        selectedMonth = month;
        selectedDay = day;
    }

    final void setConfig(RiskFlags config) {
        this.config = config;
    }

    private static class YearViewHolder extends RecyclerView.ViewHolder {
        YearView yearView;

        YearViewHolder(View itemView, RiskFlags config) {
            super(itemView);
            yearView = (YearView) itemView;
            yearView.setup(config);
        }
    }
}
