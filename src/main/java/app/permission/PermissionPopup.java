/*
 * Builds a non-focusable PopupWindow that shows one permission explanation from a string resource.
 * In full-screen mode it is as tall as the screen over the color_99000000 backdrop. Otherwise it
 * is only as tall as its measured content. Its card gets a white-to-color_BAFBFF horizontal
 * gradient with 8dp corners.
 */
package app.permission;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.live.util.DisplayUtils;
import com.belnelin.drarelia.R;

public class PermissionPopup extends PopupWindow {

    private TextView infoText;

    public PermissionPopup(Context context, int infoResId, boolean fullScreen) {
        super(context);
        initView(context, infoResId, fullScreen);
    }

    private void initView(Context context, int infoResId, boolean fullScreen) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_permission_request, null);
        infoText = view.findViewById(R.id.tv_permission_info);
        infoText.setText(infoResId);
        this.setContentView(view);
        // Measuring with UNSPECIFIED lets the content take its natural size, so getMeasuredHeight
        // has a value before the popup is shown; the non-full-screen branch depends on it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (fullScreen) {
            setHeight(DisplayUtils.getScreenHeight(context));
            setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color_99000000)));
        } else {
            setHeight(view.getMeasuredHeight());
            // An empty ColorDrawable is transparent, so outside the card the popup adds no fill of
            // its own.
            setBackgroundDrawable(new ColorDrawable());
        }
        // Non-focusable, so the window beneath keeps key focus while the explanation is shown.
        this.setFocusable(false);
        //设置弹出和关闭时的动画style
        this.setAnimationStyle(R.style.FadePopWindow);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{Color.WHITE,
                ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_BAFBFF)});
        drawable.setCornerRadius(DensityUtil.dpToPx(MusicApplication.getInstance(), 8.0F));
        view.findViewById(R.id.cl_content).setBackground(drawable);

    }
}
