/*
 * Binds share-target cells. The chosen target shows its name and a marker, and its icon is tinted
 * with color_FF00FFFF at full opacity. Other targets hide both, and their icons get the
 * color_ffffffff tint at 40% alpha.
 */
package com.obrerel.ui.live.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obrerel.ui.live.model.CreateRoomShareBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import java.util.List;

public class LiveAudioStartShareAdapter extends BaseCommonAdapter<CreateRoomShareBean> {


    public LiveAudioStartShareAdapter(@Nullable List<CreateRoomShareBean> data) {
        super(R.layout.item_live_start_audio_share, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, CreateRoomShareBean item) {

        TextView shareNameTv = helper.getView(R.id.tv_share_name);
        shareNameTv.setText(item.getName());

        Drawable drawable = ContextCompat.getDrawable(getContext(), item.getDrawableRes());
        if (drawable != null) {
            // mutate gives this drawable its own state, so the tint and alpha set here do not
            // affect other drawables loaded from the same resource.
            drawable = drawable.mutate();
        }
        //Selected
        if (item.isChoose()) {
            helper.setVisible(R.id.tv_share_name,true);
            helper.setVisible(R.id.iv_name_down,true);
            if (drawable != null) {
                drawable.setTint(getContext().getResources().getColor(R.color.color_FF00FFFF));
                drawable.setAlpha(255);
            }
        } else {
            helper.setVisible(R.id.tv_share_name,false);
            helper.setVisible(R.id.iv_name_down,false);
            if (drawable != null) {
                drawable.setTint(getContext().getResources().getColor(R.color.color_ffffffff));
                // 0.4 × 255 = 102 after the int cast.
                drawable.setAlpha((int)(0.4 * 255));
            }
        }

        // When the resource yields no drawable, the image view keeps whatever it showed before,
        // which may be another target's icon in a recycled cell.
        if (drawable != null) {
            ImageView shareImg = helper.getView(R.id.iv_share_pic);
            shareImg.setImageDrawable(drawable);
        }
    }
}
