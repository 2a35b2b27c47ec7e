/*
 * Binds gift quantity choices into a single text per row, with one entry standing for a custom
 * amount.
 */
package com.obrerel.ui.live.adapter;

import androidx.annotation.NonNull;

import com.obrerel.ui.live.model.bean.SelectGiftCountBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

public class LiveSelectGiftCountAdapter extends BaseCommonAdapter<SelectGiftCountBean> {

    public LiveSelectGiftCountAdapter() {
        super(R.layout.item_rv_live_select_gift_count);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, SelectGiftCountBean item) {
        int num = item.num;
        // A num of -1 marks the custom entry and shows the localized label instead of a number.
        if (num != -1) {
            holder.setText(R.id.tv_count, String.valueOf(num));
        } else {
            holder.setText(R.id.tv_count, getContext().getString(R.string.Live_room_giftbox_custom));
        }

    }
}
