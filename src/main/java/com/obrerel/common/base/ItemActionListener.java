/*
 * Listener for taps on an item and for numbered actions on an item.
 */
package com.obrerel.common.base;

public interface ItemActionListener {
    void onItemClick(Object item);

    void onItemAction(Object item, int actionId);
}
