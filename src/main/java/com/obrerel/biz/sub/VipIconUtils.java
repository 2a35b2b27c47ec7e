/*
 * Static helpers for the creator-type badge on an ImageView. "P" shows the personal icon and "O"
 * the organization icon. An empty type clears the image and makes the view invisible.
 */
package com.obrerel.biz.sub;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnelin.drarelia.R;

public abstract class VipIconUtils {

    /**
     * Ignores creatorType and vipLevel, always hides the view, and returns whether the view is
     * still visible afterwards.
     */
    public static boolean hideIcon(ImageView vipType, String creatorType, int vipLevel){
        vipType.setImageResource(0);
        vipType.setVisibility(View.GONE);
        return vipType.getVisibility() == View.VISIBLE;
    }


    public static void setVipTypeIcon(ImageView vipType, String creatorType) {
        if (TextUtils.isEmpty(creatorType)) {
            vipType.setImageResource(0);
            vipType.setVisibility(View.INVISIBLE);
        } else {
            if ("P".equals(creatorType)) {
                vipType.setImageResource(R.drawable.personal_icon);
                vipType.setVisibility(View.VISIBLE);
            } else if ("O".equals(creatorType)) {
                vipType.setImageResource(R.drawable.organization_icon);
                vipType.setVisibility(View.VISIBLE);
            }
        }

    }
}
