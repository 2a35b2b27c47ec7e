/*
 * Callback pair for reacting when a list row becomes selected or unselected.
 */
package com.obrerel.ui.share;

import com.obrerel.ui.search.adapter.BaseViewHolderEx;

public interface ItemActionListener {

    void onItemSelected(BaseViewHolderEx holder);
    void onItemUnselected(BaseViewHolderEx holder);

}
