/*
 * Draws each day of a month grid: a progress ring around days that carry a scheme, a rounded box
 * behind the selected day, and the day number in a paint chosen by its state. The scheme string is
 * read as a percentage, turned into degrees and split into two arcs that together close the
 * circle. The ring radius comes from the cell size in onItemSizeReady.
 */
package com.jalrevo.lib.ui.picker.picker.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.jalrevo.lib.ui.calendar.Calendar;
import com.jalrevo.lib.ui.calendar.MonthView;

public class PPMonthView extends MonthView {
    /**
     * ringPaint draws the filled share of the ring from the top; sweepPaint draws the remaining
     * share.
     */
    private Paint ringPaint = new Paint();
    private Paint sweepPaint = new Paint();

    private int arcRadius;
    public PPMonthView(Context context) {
        super(context);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dpToPx(context, 2.2f));
        ringPaint.setColor(0xBBF54A00);

        sweepPaint.setAntiAlias(true);
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepPaint.setStrokeWidth(dpToPx(context, 2.2f));
        sweepPaint.setColor(0x90CFCFCF);
    }

    private static int dpToPx(Context context, float dpValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 2.2 dp at density 3 gives 6.6 + 0.5 = 7.1, so 7 px.
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }

    // Maps a percentage scheme value to degrees
    private static int schemeToAngle(int scheme) {
        // Example: 25 gives 90, 100 gives 360.
        return (int) (scheme * 3.6);
    }

    @Override
    protected void onItemSizeReady() {
        // Integer division comes first: a 100-px cell gives 100 / 11 = 9, times 4 = 36 px.
        arcRadius = Math.min(itemWidth, itemHeight) /11*4;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;
        int sweep;
        try {
            // A scheme that isn't a whole number draws an empty share.
            sweep = schemeToAngle(Integer.parseInt(calendar.getScheme()));
        }catch (NumberFormatException e){
            sweep = 0;
        }
        // Angle -90 starts at the top; the second arc begins where the first ends and covers the
        // rest, e.g. 25 gives 90 degrees in ringPaint and 270 in sweepPaint.
        canvas.drawArc(new RectF(cx-arcRadius, cy-arcRadius, cx+arcRadius,cy+arcRadius),-90,sweep,false,ringPaint);
        canvas.drawArc(new RectF(cx-arcRadius, cy-arcRadius, cx+arcRadius,cy+arcRadius),sweep-90,360-sweep,false,sweepPaint);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        float r = 20;
        float padding = 4;
        // Inset 4 px on each side with 20-px corners, drawn with the base class's selectedPaint.
        RectF rectF = new RectF(x + padding, y + padding, x + itemWidth - padding, y + itemHeight - padding);
        canvas.drawRoundRect(rectF, r, r, selectedPaint);
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + itemWidth / 2;
        float cy = y + textBaseLine;
        // Selection wins; otherwise the current day outranks the month check, and scheme days in
        // the current month use schemeTextPaint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, selectTextPaint);
        } else {
            if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? curDayTextPaint : calendar.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? curDayTextPaint : calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
            }
        }
    }
}
