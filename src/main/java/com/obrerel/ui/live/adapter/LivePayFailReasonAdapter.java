/*
 * Binds payment-failure reasons into rows, each with the reason text and a selection icon chosen
 * from the item's selected flag.
 */
package com.obrerel.ui.live.adapter;

import androidx.annotation.NonNull;

import com.obrerel.ui.live.model.LivePayFailReasonBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

public class LivePayFailReasonAdapter extends BaseCommonAdapter<LivePayFailReasonBean> {
    public LivePayFailReasonAdapter() {
        super(R.layout.item_live_pay_fail_reason);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, LivePayFailReasonBean item) {
        // Both branches set a drawable so that a recycled row never keeps the icon of its previous
        // item.
        if (item.isSelect()){
            holder.setBackgroundResource(R.id.iv_select,R.drawable.icon_edit_selected);
        }else{
            holder.setBackgroundResource(R.id.iv_select,R.drawable.icon_edit_chose_n);
        }
        holder.setText(R.id.tv_reason,item.getReasonStr());

    }
}
