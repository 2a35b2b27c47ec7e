/*
 * Draws song lyrics from a list of LrcContent entries on the view's canvas, in one of two layouts.
 * The compact layout shows the current line with the next one below it. Full-screen mode shows a
 * column with the current entry one fifth of the way down, earlier entries above it and later ones
 * below. Entries too wide for the view are wrapped by splitLines into each entry's line array;
 * onDraw does this lazily after setLrcList resets it, and setFullScreen redoes it when the width
 * is known. The shared scrollOffsetY field is the running baseline that drawLrcLine and drawAuthor
 * move as they paint, so drawFullScreen's call order matters. A vertical drag moves currentIndex
 * by whole lineHeights, and in full screen the last entry can be drawn as an author credit with a
 * bitmap and its own tap listener.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

import app.font.TypefaceManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.LrcContent;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class LrcView extends AppCompatTextView {
    /**
     * Screen width in pixels minus 36dp, set in init; full-screen lines are centred within this
     * width, not within the view's measured width.
     */
    int contentWidth;
    /**
     * Holds dp until init multiplies it by density, then the pixel step between lyric baselines;
     * at density 3 it becomes 84px.
     */
    private float lineHeight = 28;

    private float viewWidth, viewHeight;
    private float mainTextSize = 18;
    private float subTextSize = 16;
    /**
     * Index of the entry being shown; both draw methods return early when it is not below the list
     * size, and handleMove clamps it to 0..size-1.
     */
    private int currentIndex = 0;
    private Paint mainPaint;
    private Paint subPaint;
    private Paint authorPaint;
    private Paint authorBitmapPaint;
    private int duration = 0;
    private boolean fullScreen;
    private boolean noInvalidate;
    private int lineDuration;
    /**
     * Cleared by setLrcList; while it is false, each normal-mode draw calls prepareLrcLines again.
     */
    private boolean linesPrepared;
    private long startTime = 0;
    private long pastLineTime = 0;
    private List<LrcContent> lrcList = new ArrayList<>();
    /**
     * Reference Y for handleMove; it is moved only when a drag shifts at least one whole line, so
     * shorter moves add up.
     */
    public float lastTouchY = 0;
    public float touchDownX = 0;
    public float touchDownY = 0;
    private int touchSlop;
    private View.OnClickListener authorClickListener;
    /**
     * Right edge of the author row as last drawn, used by the ACTION_DOWN hit test.
     */
    float authorEndX;
    /**
     * Running baseline: the full-screen drawing steps raise or lower it row by row, and the touch
     * handler reads what the last draw left.
     */
    private float scrollOffsetY = 0;
    private Bitmap authorBitmap;
    private String authorText;
    private boolean hasAuthor;
    boolean touchHandled;
    /**
     * modeTouched while a finger is dragging: wrapping is paused and the full-screen current line
     * is dimmed; ACTION_UP or ACTION_CANCEL sets modeNormal again.
     */
    private int displayMode = modeNormal;

    public static final int modeNormal = 0;
    public static final int modeTouched = 1;
    /**
     * Set on release after a rightward move of over 120px with under 400px of vertical drift; this
     * class never sets it back to false.
     */
    public boolean swiped = false;

    public LrcView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setFocusable(true);
        // The dp defaults above are scaled in place by this density, so init must run exactly once
        // per instance, as each constructor does.
        Resources res = com.obrerel.common.base.MusicApplication.getInstance().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float density = dm.density;

        setTypeface(TypefaceManager.getInstance().getRegularTypeface(context));

        lineHeight = lineHeight * density;
        mainTextSize = mainTextSize * density;
        subTextSize = subTextSize * density;

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setTextAlign(Align.LEFT);

        subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setTextAlign(Align.LEFT);

        mainPaint.setColor(getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white));
        subPaint.setColor(getResources().getColor(R.color.color_4Dffffff));
        mainPaint.setTextSize(mainTextSize);
        subPaint.setTextSize(subTextSize);

        subPaint.setTypeface(TypefaceManager.getInstance().getBoldTypeface(getContext()));

        authorText = getResources().getString(R.string.writer);

        // Taken from the whole screen, not the view, so it is already valid before layout.
        contentWidth = getResources().getDisplayMetrics().widthPixels;
        contentWidth = contentWidth - DensityUtil.dpToPx(context, 36);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getDuration() {
        return duration;
    }

    public float getPastLineFloat() {
        // Fraction of the current line already played: the time since startTime over lineDuration,
        // with the divisor capped at 1000ms. For example, 400ms elapsed with a 2500ms line gives
        // 400/1000 = 0.4, and the result never exceeds 1.
        if (startTime == 0 || pastLineTime == 0) {
            return 0;
        }
        if (lineDuration <= 0) {
            return 0;
        }
        float temp = (pastLineTime - startTime) * 1.0f / (lineDuration > 1000 ? 1000 : lineDuration);
        return temp > 1 ? 1 : temp;
    }


    // Breaks the text into lines no wider than maxWidth, wrapping at a space where possible
    public String[] splitLines(String name, Paint paint, float maxWidth, float mt) {
        // A piece of text is cut when the width measured from position up to i first reaches
        // maxWidth; the cut piece includes the character that made it reach that width.
        List<String> lines = new ArrayList<>();

        float currentWidth = 0;
        int position = 0;
        int i = 0;

        for (i = 0; i <= name.length(); i++) {

            currentWidth = paint.measureText(name, position, i);

            if (currentWidth >= maxWidth) {

                String line = name.substring(position, i);
                int end = i;

                // If neither side of the cut is a space and the piece has a space after its first
                // character, the cut moves back to that last space. For example, "hello wo"
                // becomes "hello", and the next line starts at " world".
                if (i < name.length()
                        && !line.substring(line.length() - 1).equals(" ")
                        && !name.substring(i, i + 1).equals(" ")
                        && line.lastIndexOf(" ") > 0
                ) {
                    end = line.lastIndexOf(" ") + position;
                    line = name.substring(position, end);

                }

                lines.add(line);

                position = end;
            }

            // The text after the last cut becomes the final line; an empty string yields an empty
            // array.
            if (i == name.length()) {

                if (position != i) {
                    lines.add(name.substring(position, i));
                }

                break;
            }
        }

        return lines.toArray(new String[lines.size()]);
    }

    private void prepareLrcLines() {
        for (LrcContent content : lrcList) {
            // Entries without text are skipped and the rest are still wrapped.
            if (content == null) {
                continue;
            }
            String text = content.getLrcStr();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            float mt = mainPaint.measureText(text);
            try {
                // Wraps to the view width minus 30px; an entry that throws while wrapping keeps
                // its previous lines and the loop goes on.
                String[] ls = splitLines(text, mainPaint, viewWidth - 30f, mt);
                content.setLrcLines(ls);
            } catch (Exception e) {

            }
        }
        // For an empty list this stays false, so the next draw tries again.
        linesPrepared = lrcList != null && lrcList.size() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When the view's own text is longer than one character, that text is shown and no lyrics
        // are drawn.
        if (getText().toString().length() > 1) {
            return;
        }
        if (this.noInvalidate) {
            return;
        }


        // The width is refreshed before wrapping so prepareLrcLines uses the current layout.
        viewWidth = getWidth();
        // Wrapping only happens in normal mode, so lines don't reflow while the user is dragging.
        if (displayMode == modeNormal) {
            if (!linesPrepared) {
                prepareLrcLines();
            }
        }

        if (fullScreen) {
            drawFullScreen(canvas);
        } else {
            drawNormal(canvas);
        }
    }

    private void drawFullScreen(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (currentIndex >= lrcList.size()) {
            return;
        }

        mainPaint.setTextSize(mainTextSize);
        subPaint.setTextSize(subTextSize);

        float centerOffsetY = viewHeight / 5;
        // The current baseline sits one lineHeight below the one-fifth mark and rises as the line
        // plays. For example, with viewHeight 1000, lineHeight 84 and a fraction of 0.5, it is 200
        // - 42 + 84 = 242.
        scrollOffsetY = centerOffsetY - lineHeight * getPastLineFloat() + lineHeight;

        try {
            if (displayMode == modeTouched) {
                mainPaint.setColor(getResources().getColor(R.color.color_4Dffffff));
                mainPaint.setTypeface(TypefaceManager.getInstance().getBoldTypeface(getContext()));
            } else {
                mainPaint.setColor(Color.WHITE);
                mainPaint.setTypeface(TypefaceManager.getInstance().getBoldTypeface(getContext()));
            }

            int top;
            // top receives the number of extra wrapped rows the current entry used (0 when it fits
            // on one row, or for the author row), which offsets where the later entries begin.
            if (hasAuthor && currentIndex == lrcList.size() - 1) {
                top = drawAuthor(canvas, currentIndex, 0, 0);
            } else {
                top = drawLrcLine(canvas, mainPaint, currentIndex, 0, 0, 0);
            }

            // Lines above the current one
            int topLimit = (int) (centerOffsetY / lineHeight);
            // Steps up one row before walking backward. Each earlier entry is drawn with flag -1,
            // which lowers the baseline further and clamps it at 0. Once the row count l exceeds
            // topLimit (viewHeight/5 over lineHeight, for example 200/84 = 2), drawLrcLine draws
            // nothing, but the loop still runs to index 0.
            scrollOffsetY = scrollOffsetY - lineHeight;
            for (int j = currentIndex - 1, l = 0; j >= 0; j--) {
                l = drawLrcLine(canvas, subPaint, j, l, topLimit, -1);
                scrollOffsetY -= lineHeight;
            }

            int bottom;
            // Restarts below the current entry, past its extra rows plus two lineHeights. With top
            // = 1 and the numbers above, this gives 200 + 84 - 42 + 84 + 84 = 410.
            scrollOffsetY = centerOffsetY + top * lineHeight - lineHeight * getPastLineFloat() + lineHeight + lineHeight;
            // Rows left below the current entry; for example (1000 - 200)/84 = 9, minus 2, gives
            // 7.
            int bottomLimit = (int) ((viewHeight - centerOffsetY) / lineHeight) - (top + 1);
            // Lines below the current one
            for (int j = currentIndex + 1, k = top; j < lrcList.size(); j++) {
                // With an author set, the final entry is drawn as the credit row instead of as a
                // lyric.
                if (hasAuthor && j == lrcList.size() - 1) {
                    bottom = drawAuthor(canvas, j, k, 1);
                } else {
                    bottom = drawLrcLine(canvas, subPaint, j, k, bottomLimit, 1);
                }

                // k carries the running row count so drawLrcLine can stop at bottomLimit.
                k = bottom;
                scrollOffsetY += lineHeight;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Draws the label text at x 0, then the bitmap 8dp to its right, then the entry's text 4dp
     * after the bitmap. It moves the baseline the same way drawLrcLine does and returns offset +
     * 1, or 0 when flag is 0. Until both setAuthorBitmap and setHasAuthor have been called, it
     * draws nothing and returns offset unchanged.
     */
    private int drawAuthor(Canvas canvas, int index, int offset, int flag) {
        if (authorBitmap == null || authorPaint == null || authorBitmapPaint == null) {
            return offset;
        }

        int of = offset;

        of++;
        if (flag == 1) {
            scrollOffsetY += lineHeight;
        } else if (flag == -1) {
            scrollOffsetY -= lineHeight;
            if (scrollOffsetY < 0) {
                scrollOffsetY = 0;
            }

        } else if (flag == 0) {
            of = 0;
        }

        canvas.drawText(authorText, 0, scrollOffsetY, authorPaint);

        float startX = authorPaint.measureText(authorText);

        // The bitmap's top is half a lineHeight above the text baseline.
        canvas.drawBitmap(authorBitmap, DensityUtil.dpToPx(getContext(), 8) + startX,
                scrollOffsetY - lineHeight / 2, authorBitmapPaint);

        String lrcText = lrcList.get(index).getLrcStr();
        float textStartX = DensityUtil.dpToPx(getContext(), 8) + startX + authorBitmap.getWidth() + DensityUtil.dpToPx(getContext(), 4);
        float textWidth = authorPaint.measureText(lrcText);

        float maxW = viewWidth - textStartX - DensityUtil.dpToPx(getContext(), 8);
        // Cut the text with an ellipsis when it doesn't fit
        if (textWidth > maxW) {
            // breakText gives how many characters fit in maxW; "..." is added after those
            // characters.
            lrcText = lrcText.substring(0, authorPaint.breakText(lrcText, 0, lrcText.length(), true, maxW, null));
            lrcText = lrcText + "...";
        }

        canvas.drawText(lrcText, textStartX, scrollOffsetY, authorPaint);

        // 12dp is the 8dp and 4dp gaps together, so authorEndX is the right edge of the drawn
        // text, and the underline 3dp below the baseline runs across exactly that text.
        authorEndX = startX + DensityUtil.dpToPx(getContext(), 12) + authorBitmap.getWidth()
                + authorPaint.measureText(lrcText);

        canvas.drawLine(startX + DensityUtil.dpToPx(getContext(), 8) + authorBitmap.getWidth() + DensityUtil.dpToPx(getContext(), 4),
                scrollOffsetY + DensityUtil.dpToPx(getContext(), 3),
                authorEndX, scrollOffsetY + DensityUtil.dpToPx(getContext(), 3), authorPaint);

        return of;
    }


    /**
     * Uses the vertical middle and x 0, and never touches scrollOffsetY. If the current entry fits
     * in viewWidth - 10, it is drawn with the next entry (or that entry's wrapped lines) below it.
     * Otherwise only the current entry's wrapped lines are drawn, downward from the middle. An
     * entry whose lines were never prepared draws nothing when it doesn't fit.
     */
    private void drawNormal(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (currentIndex >= lrcList.size()) {
            return;
        }
        if (lrcList.size() > 0) {
            // Since onDraw only gets here when the text has at most one character, clearing it
            // keeps later draws on the lyric path.
            setText("");
        }

        mainPaint.setTextSize(mainTextSize);
        subPaint.setTextSize(subTextSize);

        float centerOffsetY = viewHeight / 2f;
        try {
            String mainLine = lrcList.get(currentIndex).getLrcStr();
            float mainLineWidth = mainPaint.measureText(mainLine);

            if (mainLineWidth <= viewWidth - 5 * 2) {
                canvas.drawText(mainLine, 0, centerOffsetY, mainPaint);
                float subLineY = viewHeight / 2;
                if (currentIndex < lrcList.size() - 1) {
                    String subLine = lrcList.get(currentIndex + 1).getLrcStr();
                    float subLineWidth = subPaint.measureText(subLine);

                    if (subLineWidth <= viewWidth - 5 * 2) {
                        canvas.drawText(subLine, 0, subLineY + lineHeight, subPaint);
                    } else {
                        String[] lsub = lrcList.get(currentIndex + 1).getLrcLines();
                        if (lsub != null) {
                            for (int j = 0; j < lsub.length; j++) {
                                subLineY = subLineY + lineHeight;
                                canvas.drawText(lsub[j], 0, subLineY, subPaint);
                            }
                        }
                    }
                }
            } else {
                String[] ls = lrcList.get(currentIndex).getLrcLines();
                if (ls != null) {
                    for (int k = 0; k < ls.length; k++) {
                        canvas.drawText(ls[k], 0, centerOffsetY + k * lineHeight, mainPaint);
                    }
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Draws entry index centred within contentWidth at scrollOffsetY. Before each row, flag 1
     * lowers the baseline, -1 raises it (clamped at 0) and 0 leaves it alone. It returns offset
     * plus the rows drawn, or, for flag 0, the rows beyond the first (3 wrapped lines return 2).
     * When flag is not 0 and offset already exceeds limit, it draws nothing.
     */
    private int drawLrcLine(Canvas canvas, Paint paint, int index, int offset, int limit, int flag) {
        if (flag != 0) {
            if (offset > limit) {
                return offset;
            }
        }
        int o = offset;
        String text = lrcList.get(index).getLrcStr();
        float width = paint.measureText(text);

        // Entries within viewWidth - 4 take a single row, so no wrapped lines are needed.
        if (width <= viewWidth - 4) {

            o = offset + 1;

            if (flag == 1) {
                scrollOffsetY += lineHeight;
            } else if (flag == -1) {
                scrollOffsetY -= lineHeight;
                if (scrollOffsetY < 0) {
                    scrollOffsetY = 0;
                }
            } else if (flag == 0) {
                o = 0;
            }

            canvas.drawText(text, (contentWidth - width) / 2, scrollOffsetY, paint);
        } else {
            String[] ls = lrcList.get(index).getLrcLines();
            if (ls != null) {
                // Going upward, wrapped lines are drawn last to first, so the entry still reads
                // top to bottom above what follows; this direction stops at limit - 1.
                if (flag == -1) {
                    for (int j = ls.length - 1; j >= 0; j--) {
                        scrollOffsetY -= lineHeight;
                        if (scrollOffsetY < 0) {
                            scrollOffsetY = 0;
                        }
                        canvas.drawText(ls[j], (contentWidth - paint.measureText(ls[j])) / 2, scrollOffsetY,
                                paint);

                        o++;
                        if (o >= limit - 1) {

                            return o;
                        }
                    }
                    return o;
                }

                for (int i = 0; i < ls.length; i++) {
                    if (flag == 1) {
                        scrollOffsetY = scrollOffsetY + lineHeight;
                        canvas.drawText(ls[i], (contentWidth - paint.measureText(ls[i])) / 2, scrollOffsetY,
                                paint);

                        o++;
                        if (o > limit) {
                            return o;
                        }
                    } else if (flag == 0) {
                        // In place, rows go down from the baseline without moving scrollOffsetY;
                        // the caller adds the returned count instead.
                        canvas.drawText(ls[i], (contentWidth - paint.measureText(ls[i])) / 2,
                                scrollOffsetY + i * lineHeight, paint);
                        if (ls.length > 1) {
                            o = ls.length - 1;
                        } else {
                            o = 0;
                        }

                    }
                }
            }
        }

        return o;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        // viewHeight is set only here, and every vertical position in both layouts derives from
        // it.
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no lyrics, touches get the default text-view handling.
        if (lrcList == null || lrcList.size() == 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                lastTouchY = event.getY();
                touchDownX = event.getX();
                touchDownY = event.getY();
                // touchHandled starts false for each gesture; any drag or cancel sets it, which
                // suppresses the click on release.
                touchHandled = false;
                invalidate();

                // A tap on the author line goes to the author listener
                if (hasAuthor && fullScreen
                        && Math.abs(scrollOffsetY - lineHeight - touchDownY) <= lineHeight * 1.3
                        && touchDownX <= authorEndX + 100
                ) {

                    // The last full-screen draw leaves scrollOffsetY one lineHeight below the
                    // final entry's baseline, so subtracting lineHeight tests against the author
                    // row, with 1.3 lineHeights of vertical tolerance and up to 100px past its
                    // text.
                    if (authorClickListener != null) {
                        authorClickListener.onClick(this);
                    }
                    // Returning false declines the rest of the gesture, so no move or up events
                    // follow for this tap.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                displayMode = modeTouched;
                // handleMove reports true after 10px of travel; moving beyond the touch slop on
                // either axis also marks the gesture as handled.
                touchHandled = handleMove(event);
                float currentY = event.getY();
                float currentX = event.getX();
                if (Math.abs(currentY - touchDownY) > touchSlop) {
                    touchHandled = true;
                }

                if (Math.abs(currentX - touchDownX) > touchSlop) {
                    touchHandled = true;
                }

                break;
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here; a cancel always counts as handled, so it never
                // triggers a click.
                displayMode = modeNormal;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchHandled = true;
                }
                float upX = event.getX();
                float upY = event.getY();
                if (upX - touchDownX > 120
                        && Math.abs(touchDownY - upY) < 400) {
                    swiped = true;
                }
                if (!touchHandled) {
                    // A click is performed only for a tap that didn't move.
                    performClick();
                }
                invalidate();

                break;


        }
        return true;
    }


    private boolean handleMove(MotionEvent event) {
        float y = event.getY();
        float offset = y - lastTouchY;
        // Moves under 10px are ignored and lastTouchY stays put.
        if (Math.abs(offset) < 10) {
            return false;
        }

        // Integer division truncates toward zero. With lineHeight 84, a drag of -200px gives -2,
        // so an upward drag advances two entries; a drag of 10 to 83px moves nothing.
        int count = (int) offset / (int) lineHeight;
        int offsetLine = Math.abs(count);
        if (offset < 0) {
            currentIndex += offsetLine;
        } else if (offset > 0) {
            currentIndex -= offsetLine;
        }

        currentIndex = Math.max(0, currentIndex);
        // Clamped to the valid range; onTouchEvent has already returned for an empty list, so size
        // - 1 is at least 0 here.
        currentIndex = Math.min(currentIndex, lrcList.size() - 1);

        if (offsetLine > 0) {
            lastTouchY = y;
            invalidate();
        }
        return true;
    }

    public void setAuthorBitmap(Bitmap authorBitmap) {
        this.authorBitmap = authorBitmap;
    }

    public void setAuthorClickListener(View.OnClickListener authorClickListener) {
        this.authorClickListener = authorClickListener;
    }

    public void setCanNotInvalidate(boolean canNotInvalidate) {
        this.noInvalidate = canNotInvalidate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Re-wraps at once with the current viewWidth. Before layout that width is 0, so wrapping is
     * left to the next normal-mode draw.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (viewWidth > 0) {
            prepareLrcLines();
        }
    }

    public void setHasAuthor(boolean hasAuthor) {
        // The paints are created only on the first call; drawAuthor needs them together with the
        // bitmap.
        this.hasAuthor = hasAuthor;

        if (authorPaint == null) {
            authorPaint = new Paint();
            authorPaint.setAntiAlias(true);
            authorPaint.setTextAlign(Align.LEFT);
            authorPaint.setColor(getResources().getColor(R.color.color_99FFFFFF));
            authorPaint.setTextSize(subTextSize);
            authorPaint.setTypeface(TypefaceManager.getInstance().getRegularTypeface(getContext()));
        }

        if (authorBitmapPaint == null) {
            authorBitmapPaint = new Paint();
            authorBitmapPaint.setAntiAlias(true);
        }
    }


    public void setLrcList(List<LrcContent> lrcList) {
        // Only the list container is copied: later changes to the caller's list don't affect this
        // view, but the wrapped lines are still stored on the caller's LrcContent objects.
        this.lrcList.clear();
        if (lrcList != null) {
            this.lrcList.addAll(lrcList);
        }
        linesPrepared = false;
    }

    public void setPastLineTime() {
        // Stamps the current time as the progress reference read by getPastLineFloat.
        this.pastLineTime = System.currentTimeMillis();
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
