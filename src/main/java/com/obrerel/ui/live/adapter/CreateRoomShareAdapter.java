/*
 * Fills each share option row with its drawable resource as the image and its name as the text,
 * and shows the check mark only for the chosen option; the row layout id comes from the caller.
 */
package com.obrerel.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;

import com.obrerel.ui.live.model.CreateRoomShareBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import java.util.List;

public class CreateRoomShareAdapter extends BaseCommonAdapter<CreateRoomShareBean> {

    public CreateRoomShareAdapter(int layoutResId, @Nullable List<CreateRoomShareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, CreateRoomShareBean item) {
        ImageLoader.setImage((ImageView) helper.getView(R.id.img),item.getDrawableRes(),0);
        TextView name = helper.getView(R.id.name);
        name.setText(item.getName());
        // GONE takes the check mark out of the layout, so an unchosen row keeps no space for it.
        helper.getView(R.id.iv_choose).setVisibility(item.isChoose() ? View.VISIBLE : View.GONE);

    }
}
