/*
 * Shows text cut to limitLines lines ending in a clickable label, and switches to the full text,
 * with an optional collapse label, when that label is tapped. setContent stores the text and, once
 * the view is attached, prepareContent finds the width, posting retries until layout provides one.
 * layoutText lays the plain string out in a DynamicLayout to count lines, and buildText assembles
 * and sets the spanned result. displayLines compared with totalLineCount is the shared state that
 * decides collapsed or expanded, and refreshText flips it before rebuilding. The nested movement
 * method routes taps on the suffix to its ClickableSpan.
 */
package com.obrerel.kit.widget.expandableTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.BitmapUtils;
import com.belnelin.drarelia.R;
import app.model.NameHolder;
import app.vspan.CenteredImageSpan;
import tint.BitmapTinter;

import java.util.Locale;

/**
 * TextView that limits long text to a number of lines and appends a clickable expand/hide suffix.
 */
public class ExpandableTextView extends AppCompatTextView {

    /**
     * Static, so shared by every instance; initAttributes overwrites both on each construction,
     * setting the first from a string resource and the second to empty.
     */
    public static String defaultExpandText = "more **";
    public static String defaultContractText = "hide";
    /**
     * Per instance, so each view counts its own retries. It is only ever incremented.
     */
    private int retryCount;
    private int limitLines;
    /**
     * Lines shown now: below totalLineCount means collapsed. prepareContent resets it to
     * limitLines, and refreshText flips it.
     */
    private int displayLines;
    private CharSequence rawContent;
    private int viewWidth;
    /**
     * Plain string from the last layoutText pass; findFittingLength cuts substrings from it, so it
     * must match the current layout.
     */
    private NameHolder textContent;
    private TextPaint paint;
    private int totalLineCount;
    private DynamicLayout layout;
    private boolean attached;
    /**
     * The field default true applies when no attrs are given; with attrs the attribute default is
     * false.
     */
    private boolean needContract = true;
    private boolean enableExpand = true;
    private boolean justifyEnd = false;
    private int endColor;
    private int preTextColor;
    /**
     * Label appended after the full text when expanded, whereas hideEndText is the label after the
     * cut text when collapsed.
     */
    private String expandEndText;
    private String hideEndText;
    private String preText;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * constructor with default style
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle style
     */
    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
        setMovementMethod(ExpandableTextView.LinkTouchMovementMethod.getInstance());
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Only the first attach prepares content; after that, setContent lays out
                // directly.
                if (!attached) {
                    prepareContent();
                }
                attached = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                //do nothing
            }
        });
    }

    /**
     * Sets the label shown in the expanded state, not the collapsed one.
     */
    public void setContractString(String contractString) {
        this.expandEndText = contractString;
    }

    /**
     * Two blanks, then preText and two more blanks when preText is set, then the label; the
     * endOffset arithmetic in buildText depends on this exact shape.
     */
    private String getExpandEndContent() {
        if (TextUtils.isEmpty(preText)) {
            return String.format(Locale.getDefault(), "  %s", expandEndText);
        } else {
            return String.format(Locale.getDefault(), "  %s  %s", preText, expandEndText);
        }
    }

    private String getHideEndContent() {
        if (TextUtils.isEmpty(preText)) {
            // justifyEnd drops the leading ellipsis, because buildText pads with blanks in that
            // mode.
            return String.format(Locale.getDefault(), justifyEnd ? "  %s" : "...  %s", hideEndText);
        } else {
            return String.format(Locale.getDefault(), justifyEnd ? "  %s  %s" : "...  %s  %s", preText, hideEndText);
        }
    }

    /**
     * Accepts a listener but keeps nothing; the getter below always returns null.
     */
    public void setOnGetLineCountListener(ExpandableTextView.OnLineCountListener onGetLineCountListener) {
    }

    public ExpandableTextView.OnLineCountListener getOnGetLineCountListener() {
        return null;
    }

    public void setLimitLines(int limitLines) {
        this.limitLines = limitLines;
    }

    public void setExpandOrContractClickListener(ExpandableTextView.OnExpandClickListener onExpandClickListener) {

    }


    /**
     * 此处更新显示的内容
     */
    public void setCurrStatus() {
        refreshText();
    }

    private void refreshText() {
        // Collapsed turns into expanded, since limitLines + (totalLineCount - limitLines) equals
        // totalLineCount. Expanded turns back into collapsed only when needContract is set;
        // otherwise displayLines is unchanged and the view stays expanded.
        if (displayLines < totalLineCount) {
            displayLines = limitLines + (totalLineCount - limitLines);
        } else if (needContract) {
            displayLines = limitLines;
        }
        // layoutText rebuilds from rawContent but keeps the new displayLines, since only
        // prepareContent resets it.
        setText(layoutText(rawContent));
    }

    public void setNeedContract(boolean needContract) {
        this.needContract = needContract;
    }

    private SpannableStringBuilder buildText(NameHolder value, boolean needShowAllText) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (needShowAllText) {
            if (displayLines < totalLineCount) {
                Bitmap bitmapDown = BitmapUtils.getBitmap(MusicApplication.getInstance(), R.drawable.artist_about_more);
                // Offsets and width of the last visible line, index displayLines - 1, in the
                // DynamicLayout built by layoutText.
                int end = layout.getLineEnd(displayLines - 1);
                int last = layout.getLineStart(displayLines - 1);
                float lineLast = layout.getLineWidth(displayLines - 1);
                String hideEndContent = getHideEndContent();
                float hideEndWidth = paint.measureText(hideEndContent);
                // The cut point leaves room for the suffix text and for the arrow bitmap's width.
                int resetCount = findFittingLength(hideEndContent, end, last, lineLast, hideEndWidth, bitmapDown.getWidth());
                CharSequence res = value.getValue().substring(0, resetCount);
                // A trailing line break would push the suffix onto a line of its own, so it is
                // removed.
                if (res.toString().endsWith("\n")) {
                    res = res.toString().substring(0, res.length() - 1);
                }
                ssb.append(res);
                if (justifyEnd) {
                    //填充空格
                    float linesWidth = 0;
                    for (int i = 0; i < displayLines - 1; i++) {
                        linesWidth += layout.getLineWidth(i);
                    }
                    // Pads toward the average width of the full lines above the last visible one.
                    // spaceNum ends as the smallest count that covers retentionWidth, minus one,
                    // so the blanks stay narrower than the gap: 25 px with 10 px blanks stops the
                    // loop at 3 and appends 2.
                    float avgWidth = linesWidth / (displayLines - 1);
                    float retentionWidth = avgWidth - lineLast - paint.measureText(hideEndContent);
                    if (retentionWidth > 0) {
                        float spaceWidth = paint.measureText(" ");
                        int spaceNum = 0;
                        while (spaceNum * spaceWidth < retentionWidth) {
                            spaceNum++;
                        }
                        spaceNum = spaceNum - 1;
                        for (int i = 0; i < spaceNum; i++) {
                            ssb.append(" ");
                        }
                    }
                }
                ssb.append(hideEndContent);
                int endOffset = 0;
                if (!TextUtils.isEmpty(preText)) {
                    // Two blanks plus preText, so the colored and clickable range covers preText
                    // and the label. Example: preText AB with label more ends the text in AB, two
                    // blanks and more, so the range starts 4 + 4 = 8 characters from the end.
                    endOffset = 2 + preText.length();
                }
                ssb.setSpan(new ForegroundColorSpan(SkinAttribute.textColor2), ssb.length() - hideEndText.length() - endOffset, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Tapping the suffix switches to the expanded state.
                        refreshText();
                    }

                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(SkinAttribute.textColor2);
                        ds.setUnderlineText(false);
                    }

                }, ssb.length() - hideEndText.length() - endOffset, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                try {
                    Bitmap bitmapLineDown522 = BitmapTinter.tint(bitmapDown, SkinAttribute.imgColor3_01);
                    // Draws the tinted arrow over the last two characters of the label; if
                    // anything throws, the text is kept without the arrow.
                    ssb.setSpan(new CenteredImageSpan(MusicApplication.getInstance(), bitmapLineDown522, -1000), ssb.length() - 2, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            } else {//已展开，显示收起文字
                ssb.append(value.getValue());
                if (needContract) {
                    String expandEndContent = getExpandEndContent();
                    if (justifyEnd) {
                        //填充空格
                        int line = layout.getLineCount() - 1;
                        // Same padding as in the collapsed case, but averaged over every line
                        // before the last line of the whole text.
                        float linesWidthLast = layout.getLineWidth(line);
                        float linesWidth = 0;
                        for (int i = 0; i < line; i++) {
                            linesWidth += layout.getLineWidth(i);
                        }
                        float avgWidth = linesWidth / (line);
                        float retentionWidth = avgWidth - linesWidthLast - paint.measureText(expandEndContent);
                        if (retentionWidth > 0) {
                            float spaceWidth = paint.measureText(" ");
                            int spaceNum = 0;
                            while (spaceNum * spaceWidth < retentionWidth) {
                                spaceNum++;
                            }
                            spaceNum = spaceNum - 1;
                            for (int i = 0; i < spaceNum; i++) {
                                ssb.append(" ");
                            }
                        }
                    }
                    ssb.append(expandEndContent);
                    int endOffset = 0;
                    if (!TextUtils.isEmpty(preText)) {
                        endOffset = 2 + preText.length();
                    }
                    // The range starts at the label, or at preText when one is set, and runs to
                    // the end; tapping it collapses the text again.
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            refreshText();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(endColor);
                            ds.setUnderlineText(false);
                        }
                    }, ssb.length() - expandEndText.length() - endOffset, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (!TextUtils.isEmpty(preText)) {
                    ssb.append(preText);
                    ssb.setSpan(new ForegroundColorSpan(preTextColor), ssb.length() - preText.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {//当前需要显示全部
            ssb.append(value.getValue());
            if (!TextUtils.isEmpty(preText)) {
                ssb.append(preText);
                ssb.setSpan(new ForegroundColorSpan(preTextColor), ssb.length() - preText.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // A transparent highlight hides the selection that the movement method places on a pressed
        // span.
        setHighlightColor(Color.TRANSPARENT);
        setText(ssb);
        return ssb;
    }


    private void prepareContent() {
        if (rawContent == null) {
            return;
        }
        // New content always starts collapsed.
        displayLines = limitLines;
        // The width is taken once, so later size changes keep the first value.
        if (viewWidth <= 0 && getWidth() > 0) {
            viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }
        if (viewWidth <= 0) {// width not known yet: retry after the view is laid out
            if (retryCount > limitLines) {
                // After more than limitLines retries, each further retry also replaces the shown
                // text with a run of blanks, and retries keep being posted until a width appears.
                setText("                                                                                                                                                                                                                                                                                                                           ");
            }
            post(this::retryLayout);
        } else {
            layoutText(rawContent.toString());
        }
    }

    private NameHolder createTextContent(CharSequence rawContent) {
        String content;
        if (rawContent != null) {
            content = rawContent.toString();
        } else {
            content = "";
        }
        NameHolder nameHolder = new NameHolder();
        nameHolder.setValue(content);
        return nameHolder;
    }

    public void setContent(CharSequence rawContent) {
        this.rawContent = rawContent;
        if (attached) {
            prepareContent();
        }
    }

    private int findFittingLength(String name, int lineEnd, int lineStart, float lineLast, float hideEndWidth, float bmpWidth) {
        int end = lineEnd - lineStart;
        // Estimates how many characters fit by width proportion. Example: 40 characters over 400
        // px with a 100 px suffix and a 20 px bitmap give (400 - 120) * 40 / 400 = 28. At or below
        // the suffix's length, the whole line is kept. Otherwise those 28 characters are measured
        // and kept if they fit, or the estimate is retried with one more blank width reserved.
        int needResetCount = (int) ((lineLast - (hideEndWidth + bmpWidth)) * end / lineLast);
        if (needResetCount <= name.length()) {
            return lineEnd;
        }
        String compString = "";
        String value = textContent.getValue();
        compString = value.substring(lineStart, needResetCount + lineStart);
        // This check subtracts only the suffix width, not the bitmap width used for the estimate.
        if (paint.measureText(compString) <= (lineLast - hideEndWidth)) {
            return needResetCount + lineStart;
        }
        // reserve the width of one more blank and try again
        return findFittingLength(name, lineEnd, lineStart, lineLast, hideEndWidth, bmpWidth + paint.measureText(" "));
    }


    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Resets the static defaults for all instances on every construction.
        defaultExpandText = context.getString(R.string.learn_more_new);
        defaultContractText = "";
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyle, 0);
            // Indexes are positions within R.styleable.ExpandableTextView, and limitLines defaults
            // to 3. Without attrs, limitLines, texts and colors get the same defaults below.
            limitLines = typedArray.getInt(2, 3);
            enableExpand = typedArray.getBoolean(5, true);
            needContract = typedArray.getBoolean(4, false);
            justifyEnd = typedArray.getBoolean(3, false);
            expandEndText = typedArray.getString(0);
            hideEndText = typedArray.getString(1);
            if (TextUtils.isEmpty(hideEndText)) {
                hideEndText = defaultExpandText;
            }
            if (TextUtils.isEmpty(expandEndText)) {
                expandEndText = defaultContractText;
            }
            // Both colors are read from the skin attribute once, at construction.
            preTextColor = endColor = SkinAttribute.textColor2;
            displayLines = limitLines;
            typedArray.recycle();
        } else {
            limitLines = 3;
            hideEndText = defaultExpandText;
            expandEndText = defaultContractText;
            preTextColor = endColor = SkinAttribute.textColor2;
            displayLines = limitLines;
        }
        // This is the view's own paint, so the style change affects drawn text as well as the
        // measurements in buildText and findFittingLength.
        paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    private void retryLayout() {
        retryCount++;
        // rawContent is non-null here, because prepareContent returns before posting when it is
        // null.
        setContent(rawContent.toString());
    }

    private SpannableStringBuilder layoutText(CharSequence rawContent) {

        textContent = createTextContent(rawContent);
        // Line breaks come from viewWidth and this paint, not from the TextView's own layout, and
        // buildText reads line offsets and widths from this layout.
        layout = new DynamicLayout(textContent.getValue(), paint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true);

        int lineCount = layout.getLineCount(); // 总行数
        totalLineCount = lineCount;
        if (!enableExpand) {
            return buildText(textContent, false);
        }
        // More lines than limitLines enables the suffix logic; buildText then picks collapsed or
        // expanded by comparing displayLines with totalLineCount.
        if (lineCount > limitLines) {
            return buildText(textContent, true);
        } else {
            return buildText(textContent, false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        boolean ret = super.onTouchEvent(event);
        if (eventAction == MotionEvent.ACTION_UP) {
            // Runs after the superclass has already handled the release.
            setTextIsSelectable(false);
        }
        return ret;
    }

    public static class LinkTouchMovementMethod extends LinkMovementMethod {
        static LinkTouchMovementMethod instance;

        /**
         * Lazily creates one instance shared by every view that asks for it.
         */
        public static LinkTouchMovementMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // A press selects the span's range and a release calls its onClick; both consume
                // the event.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    // Outside any span, the selection is cleared, Touch still handles the event,
                    // and false is returned.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            // Moves and all other actions go to Touch unchanged.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

    public interface OnLineCountListener {
    }

    public interface OnExpandClickListener {
    }
}
