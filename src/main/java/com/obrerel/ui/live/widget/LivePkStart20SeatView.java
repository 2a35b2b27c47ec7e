/*
 * Inflates a PK start seat layout. setSeatData turns each child of cl_seat into a
 * PkStartActivity.SeatHolder, attaches the caller's click listener, appends the holder to the
 * caller's list and restyles its views to a compact size. Each seat's index is its position in
 * that list, and the index is also stored as the view's tag.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.ui.live.PkStartActivity;
import com.obrerel.ui.live.util.DisplayUtils;
import com.belnelin.drarelia.R;

import app.font.TypefaceManager;

import java.util.List;

public class LivePkStart20SeatView extends FrameLayout {

    public LivePkStart20SeatView(@NonNull Context context) {
        this(context, null);
    }

    public LivePkStart20SeatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePkStart20SeatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pk_start_20_seat, this, true);
    }


    /**
     * Sets portrait and head stroke to 36dp, the empty icon to 18dp, and the name to at most 36dp
     * wide, 10sp semibold with an 8dp top margin. The casts require the portrait, stroke and empty
     * views to sit in FrameLayouts and the name in a LinearLayout; any other parent type throws
     * ClassCastException.
     */
    private void styleSeat(PkStartActivity.SeatHolder info) {
        if(info==null) return;

        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) info.portraitView.getLayoutParams();
        imageParams.height = DisplayUtils.dpToPx(36.0F);
        imageParams.width = DisplayUtils.dpToPx(36.0F);
        info.portraitView.setLayoutParams(imageParams);

        FrameLayout.LayoutParams headStokeParams = (FrameLayout.LayoutParams) info.headStrokeView.getLayoutParams();
        headStokeParams.height = DisplayUtils.dpToPx(36.0F);
        headStokeParams.width = DisplayUtils.dpToPx(36.0F);
        info.headStrokeView.setLayoutParams(headStokeParams);

        FrameLayout.LayoutParams ivEmptyParams = (FrameLayout.LayoutParams) info.emptyView.getLayoutParams();
        ivEmptyParams.height = DisplayUtils.dpToPx(18.0F);
        ivEmptyParams.width = DisplayUtils.dpToPx(18.0F);
        info.emptyView.setLayoutParams(ivEmptyParams);

        info.nameView.setMaxWidth(DisplayUtils.dpToPx(36.0F));
        info.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        info.nameView.setTypeface(TypefaceManager.getInstance().getSemiBoldTypeface(getContext()));

        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) info.nameView.getLayoutParams();
        nameParams.topMargin = DisplayUtils.dpToPx(8.0F);
        info.nameView.setLayoutParams(nameParams);
    }

    /**
     * A null list returns before any listener is set. The list is appended to, never cleared, so
     * seat indices continue from its current size.
     */
    public void setSeatData(List<PkStartActivity.SeatHolder> seatLocations, View.OnClickListener listener) {
        if (seatLocations == null) {
            return;
        }
        ConstraintLayout clSeat = findViewById(R.id.cl_seat);
        for (int i = 0; i < clSeat.getChildCount(); i++) {
            View v = clSeat.getChildAt(i);
            PkStartActivity.SeatHolder info = new PkStartActivity.SeatHolder();
            info.seatView = v;
            v.setOnClickListener(listener);
            info.portraitView = v.findViewById(R.id.iv_user_portrait);
            info.headStrokeView = v.findViewById(R.id.v_head_stroke);
            info.emptyView = v.findViewById(R.id.empty);
            info.nameView = v.findViewById(R.id.tv_name);
            // Adding before reading the size makes the index the holder's own position; if the
            // list already holds 4 entries, the first seat here gets index 4.
            seatLocations.add(info);
            info.seatIndex = seatLocations.size() - 1;
            // The tag lets the shared click listener map a clicked view back to its seat index.
            v.setTag(info.seatIndex);
            styleSeat(info);
        }
    }
}
