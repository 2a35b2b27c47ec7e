/*
 * Lists files by name with a checkbox and keeps the files the user has checked in the public
 * selects list, which callers read. Tapping a row toggles that file in selects and flips its
 * checkbox right away. On each bind the checkbox is set again from selects, and the row is passed
 * to the base class's show tracking.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.Col;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.belnelin.drarelia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveLogAdapter extends TrackPointAdapter<File> implements View.OnClickListener {
    /**
     * Lookups and removals use File.equals, which compares path names, so two File objects with
     * the same path count as one selection.
     */
    public List<File> selects = new ArrayList<>();
    public List<File> colList;
    private HashMap<String, Integer> colorMap = new HashMap<>();

    public LiveLogAdapter(Context context, List<File> data) {
        super(R.layout.item_live_log,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, File file) {
        // Passes the row view, its position and file to the base class's show tracking on every
        // bind.
        super.convertAddShowView(holder.itemView(), holder.layoutPosition(), file);
        CheckBox checkBox = (CheckBox) holder.getViewOrNull(R.id.ck);
        TextView tv = (TextView) holder.getViewOrNull(R.id.tvName);
        String name = file.getName();
        tv.setText(name);
        // The checked state is taken from selects on every bind, so a recycled row never keeps the
        // checkbox state of the file it showed before.
        checkBox.setChecked(selects.contains(file));
        // The listener is replaced on each bind and captures this row's file and checkbox, so a
        // tap toggles exactly that file.
        holder.itemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selects.contains(file)){
                    selects.remove(file);
                    checkBox.setChecked(false);
                }else{
                    selects.add(file);
                    checkBox.setChecked(true);
                }
                LogUtil.log("jdoe selects = "+selects);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        if (tag instanceof Col) {
            Col col = (Col) tag;
        }
    }
}
