/*
 * Creates the text rows of the date picker wheels. It inflates gcd_wheel_item_layout with the
 * dialog's context and reuses recycled views.
 */
package com.galviza.gcd.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class WheelTextAdapter extends InfiniteListAdapter {
    public final DatePickerDialog picker;

    public WheelTextAdapter(DatePickerDialog dialog) {
        this.picker = dialog;
    }

    @Override
    public final View createItemView(int index, View convertView) {
        TextViewHolder holder;
        // A new row keeps its TextViewHolder in the view tag. The reuse branch reads it back from
        // there instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(picker.context).inflate(R.layout.gcd_wheel_item_layout, null);
            holder = new TextViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.fds_txt);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        holder.textView.setText((CharSequence) items.get(index));
        return convertView;
    }
}
