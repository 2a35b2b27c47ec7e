/*
 * Binds TimerItem rows from item_timer_layout, showing each item's name and a tinted check icon
 * only for selected items. Row taps are forwarded to the registered SpeedItemClickListener with
 * the row's layout position. The base TrackPointAdapter convert runs first, then the skin is
 * reapplied to the row before the per-item colours are set.
 */
package com.obrerel.ui.setting.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.model.TimerItem;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.belnelin.drarelia.R;

import java.util.List;

import skin.SkinHelper;

public class SpeedAdapter extends TrackPointAdapter<TimerItem> {
    private Context mContext;
    private List<TimerItem> accountList;
    /**
     * Optional; while null, taps do nothing. The click handler reads the field at click time, so a
     * listener set after binding still receives taps.
     */
    private SpeedItemClickListener listener;
    private static final String TAG = "SpeedAdapter";

    public SpeedAdapter(Context context, List<TimerItem> data) {
        super(R.layout.item_timer_layout, data);
        mContext = context;
        accountList = data;
    }

    public void setOnItemClickListener(SpeedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolderEx helper, TimerItem item) {
        super.convert(helper, item);
        SkinHelper.getInstance().applySkin(helper.itemView());
        // The layout must contain these three ids, because the results are cast and used without
        // null checks.
        RelativeLayout linearLayout = (RelativeLayout) helper.getViewOrNull(R.id.timer_item_layout);
        TextView timerName = (TextView) helper.getViewOrNull(R.id.timer_name);
        ImageView selectIcon = (ImageView) helper.getViewOrNull(R.id.select_time_iv);

        String name = item.getName();
        boolean isSelect = item.isSelected();
        timerName.setText(name);
        if (isSelect) {
            selectIcon.setImageResource(R.drawable.filter_selected_icon);
            // The icon glyph is tinted with bgColor5, and its background below is tinted with
            // imgColor2.
            selectIcon.getDrawable().setColorFilter(SkinAttribute.bgColor5, PorterDuff.Mode.SRC_IN);
            selectIcon.setBackgroundResource(R.drawable.filter_selected_bg);
            SkinFactory.getInstance().setBackgroundColorFilter(selectIcon, SkinAttribute.imgColor2);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility, so the icon state depends only on this item.
            selectIcon.setVisibility(View.GONE);
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when the click happens, not when the row is bound, and
                    // is passed on unchanged.
                    int position = helper.layoutPosition();
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    public interface SpeedItemClickListener {
        void onItemClick(TimerItem data, int position);
    }
}
