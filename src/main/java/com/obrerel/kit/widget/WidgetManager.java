package com.obrerel.kit.widget;

/**
 * Process-wide holder of the kit's widget state; MainActivity releases it when it is destroyed, and
 * the next getInstance starts afresh.
 */
public class WidgetManager {

    private static WidgetManager instance;

    public static synchronized WidgetManager getInstance() {
        if (instance == null) {
            instance = new WidgetManager();
        }
        return instance;
    }

    public void release() {
        synchronized (WidgetManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
