/*
 * Wraps a single collection, a short list of collections, or a plain value/layout pair as one row
 * for a multi-type list adapter. The row's kind comes from type. Its identity is a cached string
 * built from the item ids of the collections it holds.
 */
package com.obrerel.model;

import com.drarelia.common.bp_base.BaseTrackBean;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColEntity extends BaseTrackBean implements MultiItemEntity, Serializable {
    public int layout;
    public String value;
    public String name;
    public String colGrpID;
    public int type;
    public Col col;
    public List<Col> colsList;
    public int sortIndex;
    private String uniqueId;
    @Override
    public int getItemType() {
        // The adapter picks a view from type, so every constructor sets it.
        return type;
    }

    public ColEntity(int type, int layout, String value, String name, String colGrpID) {
        this.type = type;
        this.layout = layout;
        this.value = value;
        this.name = name;
        this.colGrpID = colGrpID;
    }

    public ColEntity(int type, Col col, String name, String colGrpID) {
        this.type = type;
        this.col = col;
        this.name = name;
        this.colGrpID = colGrpID;
    }

    public ColEntity(int type, Col col, int index, String name, String colGrpID) {
        this.type = type;
        this.col = col;
        this.sortIndex = index;
        this.name = name;
        this.colGrpID = colGrpID;
    }

    public ColEntity(int type, List<Col> colsList, String name, String colGrpID) {
        this.type = type;
        this.colsList = colsList;
        this.name = name;
        this.colGrpID = colGrpID;
    }

    public ColEntity(String name, int type) {
        this.type = type;
        this.name = name;
    }

    public ColEntity(int type) {
        this.type = type;
    }

    public ColEntity(int type, Col col1, Col col2, Col col3, String name, String colGrpID) {
        this.type = type;
        // Null arguments are skipped, so the list holds 0 to 3 collections, kept in argument
        // order.
        colsList = new ArrayList<>();
        if (col1 != null) {
            colsList.add(col1);
        }
        if (col2 != null) {
            colsList.add(col2);
        }
        if (col3 != null) {
            colsList.add(col3);
        }
        this.name = name;
        this.colGrpID = colGrpID;
    }
    @Override
    public String getUniqueId() {
        // save cost of constructing the uniqueId String
        if (!TextUtils.isEmpty(uniqueId))
            return uniqueId;

        // The result is cached after the first non-empty build and is not rebuilt if col or
        // colsList change later.
        StringBuilder builder = new StringBuilder();
        // colsList takes priority over col, and the item ids are joined with no separator.
        if (colsList != null) {
            for (Col col : colsList) {
                builder.append(col.getItemID());
            }
        } else if (col != null) {
            builder.append(col.getItemID());
        }

        // When no collection is present the result is "". Since isEmpty treats that as uncached,
        // it is rebuilt on every call.
        uniqueId = builder.toString();
        return uniqueId;
    }

}
