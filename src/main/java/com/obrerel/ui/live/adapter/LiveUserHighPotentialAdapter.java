/*
 * Shows tag names as wrap-sized chips, with the row layout chosen by the caller.
 */
package com.obrerel.ui.live.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obrerel.ui.live.model.LiveUserHighPotentialTagBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

public class LiveUserHighPotentialAdapter extends BaseCommonAdapter<LiveUserHighPotentialTagBean> {

    /**
     * The layout must contain a tv_tag view, since convert reads it by id.
     */
    public LiveUserHighPotentialAdapter(int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, LiveUserHighPotentialTagBean item) {
        holder.setText(R.id.tv_tag,item.getTagName());
        // The tag's size is forced back to wrap content on every bind, overriding whatever size
        // the layout declares.
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_tag).getLayoutParams();
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width= ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.getView(R.id.tv_tag).setLayoutParams(layoutParams);
    }
}
