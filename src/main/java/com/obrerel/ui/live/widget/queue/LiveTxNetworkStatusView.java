/*
 * Shows one user's network quality from a TRTC quality report as "user : level" and tints the text
 * by level. setNetworkQuality writes the text and then calls updateQualityColor, which maps the
 * six TRTC quality constants to colours and sends every other value to a default.
 */
package com.obrerel.ui.live.widget.queue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.lib.util.ObjectUtils;
import com.tencent.trtc.TRTCCloudDef;
import com.belnelin.drarelia.R;

public class LiveTxNetworkStatusView extends ConstraintLayout {

    private final View rootView;
    private TextView qualityView;

    public LiveTxNetworkStatusView(@NonNull Context context) {
        this(context, null);
    }

    public LiveTxNetworkStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTxNetworkStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_network_quality, this);
        bindViews();
    }

    /**
     * Any level that matches none of the six constants below takes the default colour.
     */
    private void updateQualityColor(int qualityLevel) {
        switch (qualityLevel) {
            case TRTCCloudDef.TRTC_QUALITY_Excellent://完美
                qualityView.setTextColor(getResources().getColor(R.color.color_ffffffff));
                break;
            case TRTCCloudDef.TRTC_QUALITY_Good:// 好
                qualityView.setTextColor(getResources().getColor(R.color.color_01AB5B));
                break;
            case TRTCCloudDef.TRTC_QUALITY_Poor://一般
                qualityView.setTextColor(getResources().getColor(R.color.color_00FFFF));
                break;
            case TRTCCloudDef.TRTC_QUALITY_Bad://差
                qualityView.setTextColor(getResources().getColor(R.color.color_00DDEA));
                break;
            case TRTCCloudDef.TRTC_QUALITY_Vbad://很差
                qualityView.setTextColor(getResources().getColor(R.color.color_FB7404));
                break;
            case TRTCCloudDef.TRTC_QUALITY_Down://不可用
                qualityView.setTextColor(getResources().getColor(R.color.color_E6FF2626));
                break;
            default:
                qualityView.setTextColor(getResources().getColor(R.color.color_FAFF00));
                break;
        }
    }

    private void bindViews() {
        qualityView = rootView.findViewById(R.id.tv_name);
    }

    public void setNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality) {
        // When ObjectUtils.isNotEmpty rejects the report, the else branch clears the text instead.
        if (ObjectUtils.isNotEmpty(trtcQuality)) {
            String userId = trtcQuality.userId;
            int qualityLevel = trtcQuality.quality;
            // An empty userId is shown as mySelf: userId "" with quality 2 gives "mySelf : 2", and
            // userId "u7" with quality 5 gives "u7 : 5".
            String s = ((userId.isEmpty() ? "mySelf" : userId) + " : " + qualityLevel);
            qualityView.setText(s);
            updateQualityColor(qualityLevel);
        } else {
            // Only the text is cleared; the colour from the last report stays on the view.
            qualityView.setText("");
        }
    }
}
