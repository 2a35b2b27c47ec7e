/*
 * Holds one app-wide, untyped list that is filled by whole-list replacement. The only instance is
 * created through a nested holder class.
 */
package com.obrerel.ui.live.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的进程内单例列表。
 */
public class SharedItemList {

    // ===============================
    // 数据容器
    // ===============================

    private final List items = new ArrayList<>();

    // ===============================
    // 单例
    // ===============================

    public static SharedItemList getInstance() {
        return InstanceHolder.getInstance();
    }

    // ===============================
    // Public Methods
    // ===============================

    /**
     * 全量替换列表，传入空列表时忽略
     */
    public void replaceItems(List newItems) {
        // Null or empty input leaves the current contents in place, so this method cannot clear
        // the list.
        if (newItems == null || newItems.isEmpty()) return;

        items.clear();
        items.addAll(newItems);
    }

    private static abstract class InstanceHolder {

        /**
         * Built when InstanceHolder is first loaded, which is the first getInstance call. JVM
         * class initialisation makes that creation happen once.
         */
        private static final SharedItemList instance = new SharedItemList();

        static SharedItemList getInstance() {
            return instance;
        }
    }
}
