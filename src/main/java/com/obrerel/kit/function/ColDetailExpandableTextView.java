/*
 * Shows text that can be cut to a set number of lines, with a toggle view that animates the
 * container between a short and a full height. After inflation it binds two children by id.
 * setText flags a remeasure. onMeasure then measures the full text, limits it to collapsedLines,
 * records both heights and posts a task that captures the height outside the text. onClick flips
 * the expanded flag, swaps icon and label, and runs ExpandAnimation, which resizes the container
 * and the text each frame while touches to the children are intercepted.
 */
package com.obrerel.kit.function;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

public class ColDetailExpandableTextView extends RelativeLayout implements View.OnClickListener {
  /**
   * Serves as the line limit when the full text is measured.
   */
  private static final int MAX_COLLAPSED_LINES = Integer.MAX_VALUE;
  private static final float DEFAULT_ANIM_INTERPOLATOR_FACTOR = 1f;
  protected TextView expandableText;
  protected TextView expandCollapseView;
  /**
   * Measured height of the whole view with the text limited to collapsedLines and the toggle
   * visible. It is the target when expanded becomes true.
   */
  private int collapsedHeight;
  private int collapsedLines;
  private int animationDuration;
  private float alphaFactor;
  private boolean animating;
  /**
   * Height of everything except the text view. The posted runnable sets it after layout, and it is
   * subtracted from each animated height to give the text's max height.
   */
  private int offset;
  private boolean needsMeasure;
  private Drawable expandIcon;
  private Drawable collapseIcon;
  Runnable pendingRunnable;

  /**
   * Height the text needs with no line limit, including compound padding.
   */
  private int fullHeight;

  private boolean editMode;

  private boolean expanded = true;

  private SparseBooleanArray expandStates;
  private int position;

  public ColDetailExpandableTextView(Context context) {
    this(context, null);
  }

  public ColDetailExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ColDetailExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs);
  }

  public void setOnDescEditListener(OnDescEditListener onDescEditListener) {}

  public void setOnExpandStateChangeListener(
      @Nullable OnExpandStateChangeListener onExpandStateChangeListener) {}

  private static void setViewAlpha(View v, float alpha) {
    applyAlpha(v, alpha);
  }

  private static void applyAlpha(View view, float alpha) {
    if (isAlphaSupported()) {
      view.setAlpha(alpha);
    } else {
      final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
      animation.setDuration(0);
      animation.setFillAfter(true);
      view.startAnimation(animation);
    }
  }

  private static boolean isAlphaSupported() {
    return true;
  }

  /**
   * Requires children with ids expandable_text and expand_collapse. The toggle starts GONE, and
   * onMeasure shows it only when the text runs past collapsedLines.
   */
  private void initViews() {
    expandableText = findViewById(R.id.expandable_text);
    expandableText.setOnClickListener(this);
    expandCollapseView = findViewById(R.id.expand_collapse);
    expandCollapseView.setCompoundDrawablesRelativeWithIntrinsicBounds(
        null, null, expanded ? expandIcon : collapseIcon, null);
    expandCollapseView.setText(
        expanded ? getResources().getString(R.string.learn_more) : "");
    expandCollapseView.setOnClickListener(this);
    expandCollapseView.setVisibility(GONE);
  }

  @Nullable
  public CharSequence getText() {
    if (expandableText == null) {
      return "";
    }
    return expandableText.getText();
  }

  private static Drawable loadDrawable(Context context, int resource) {
    Resources resources = context.getResources();
    if (supportsThemedDrawable()) {
      return resources.getDrawable(resource, context.getTheme());
    } else {
      //noinspection deprecation
      return resources.getDrawable(resource);
    }
  }

  private static boolean supportsThemedDrawable() {
    return true;
  }

  /**
   * getLineTop at the line count gives the bottom of the last line. The text view must already be
   * laid out, because getLayout is null before layout.
   */
  private static int getTextHeight(TextView textView) {
    final Layout layout = textView.getLayout();
    return layout.getLineTop(textView.getLineCount())
        + textView.getCompoundPaddingTop()
        + textView.getCompoundPaddingBottom();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes the posted offset task so it cannot run after detach.
    if (expandableText != null && pendingRunnable != null) {
      expandableText.removeCallbacks(pendingRunnable);
    }
  }

  @Override
  protected void onFinishInflate() {
    initViews();
    super.onFinishInflate();
  }

  private void initAttributes(AttributeSet attrs) {
    TypedArray attributes =
        getContext()
            .obtainStyledAttributes(
                attrs, R.styleable.ExpandableTextView);
    // Attributes are read by index into the ExpandableTextView styleable array. The defaults are 8
    // collapsed lines, 300 ms and a starting text alpha of 0.7, and missing icons fall back to the
    // expand-more and expand-less drawables.
    collapsedLines = attributes.getInt(4, 8);
    animationDuration =
        attributes.getInt(1, 300);
    alphaFactor = attributes.getFloat(0, 0.7f);
    expandIcon = attributes.getDrawable(3);
    collapseIcon = attributes.getDrawable(2);
    if (expandIcon == null)
      expandIcon =
          loadDrawable(getContext(), R.drawable.ic_expand_more_black_12dp);
    if (collapseIcon == null)
      collapseIcon =
          loadDrawable(getContext(), R.drawable.ic_expand_less_black_12dp);
    attributes.recycle();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Intercept all events while animating.
    return animating;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The line-count pass runs once per setText and is skipped while the view is GONE. Otherwise
    // the view is measured normally.
    if (needsMeasure && getVisibility() != GONE) {
      needsMeasure = false;
      expandCollapseView.setVisibility(GONE);
      expandableText.setMaxLines(MAX_COLLAPSED_LINES);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // If the text fits in collapsed mode, we are done.
      if (expandableText.getLineCount() <= collapsedLines) {
        // With 8 collapsed lines, text of 8 lines or fewer keeps the toggle hidden and records no
        // heights.
        return;
      }

      // Saves the text height w/ max lines.
      fullHeight = getTextHeight(expandableText);

      // Sets the text with the correct lines and show the expand/collapse view.
      expandableText.setMaxLines(collapsedLines);
      expandCollapseView.setVisibility(VISIBLE);

      // Measures again with the new values.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Records the height taken by everything except the text view.
      pendingRunnable =
          new Runnable() {
            @Override
            public void run() {
              // Posted so that it runs after layout, when both getHeight values reflect the
              // final state.
              offset = getHeight() - expandableText.getHeight();
            }
          };
      expandableText.post(pendingRunnable);
      // Taken after the second measure, so it holds the limited text plus the visible toggle.
      collapsedHeight = getMeasuredHeight();
      // When expanded is false, the text is measured again without the limit, so the view opens
      // showing every line.
      if (!expanded) {
        expandableText.setMaxLines(MAX_COLLAPSED_LINES);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public void onClick(View view) {
    // The public expandEnabled and collapseEnabled flags block toggling in the matching direction.
    // Nothing happens while the toggle is hidden.
    if (expanded && !expandEnabled || !expanded && !collapseEnabled) {
      return;
    }
    if (expandCollapseView.getVisibility() != VISIBLE) {
      return;
    }

    expandIcon.setColorFilter(
        SkinAttribute.imgColor3_01,
        PorterDuff.Mode.SRC_ATOP);
    collapseIcon.setColorFilter(
        SkinAttribute.imgColor3_01,
        PorterDuff.Mode.SRC_ATOP);

    // After the flip, true selects the expand icon, the learn_more label and a shrink to
    // collapsedHeight. False clears the label and grows the view.
    expanded = !expanded;

    expandCollapseView.setCompoundDrawablesRelativeWithIntrinsicBounds(
        null, null, expanded ? expandIcon : collapseIcon, null);
    expandCollapseView.setText(
        expanded ? getResources().getString(R.string.learn_more) : "");

    // When a state map has been set, the new state is stored under position.
    if (expandStates != null) {
      expandStates.put(position, expanded);
    }

    animating = true;

    Animation animation;
    if (expanded) {
      animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
    } else {
      // Growing adds the hidden part of the text to the current height: a 300-high view with a
      // 240-high text and fullHeight 400 animates to 460.
      animation =
          new ExpandAnimation(this, getHeight(), getHeight() + fullHeight - expandableText.getHeight());
    }
    animation.setFillAfter(true);
    animation.setAnimationListener(
        new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            // The text starts at alphaFactor, and ExpandAnimation fades it back toward 1.
            setViewAlpha(expandableText, alphaFactor);
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            clearAnimation();
            animating = false;
          }

          @Override
          public void onAnimationRepeat(Animation animation) {}
        });

    // Any running animation is cleared first so two height animations never overlap.
    clearAnimation();
    startAnimation(animation);
  }

  /**
   * The view must already have a parent and layout params, since both are used here. Empty text
   * makes the view INVISIBLE, not GONE, so onMeasure still runs its line-count pass.
   */
  public void setText(@Nullable CharSequence text) {
    needsMeasure = true;
    expandableText.setText(text);
    setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
    final ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // Resetting to WRAP_CONTENT replaces the fixed height an earlier ExpandAnimation left in the
    // layout params.
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    getParent().requestLayout();
    requestLayout();

    // Uses the text view's current line count. onMeasure sets the final toggle visibility on its
    // next pass.
    if (expandableText.getLineCount() <= collapsedLines) {
      expandCollapseView.setVisibility(GONE);
    } else {
      expandCollapseView.setVisibility(VISIBLE);
    }
  }

  /**
   * Makes this view the text's click handler again after setTextOnClickListener replaced it.
   */
  public void setTextNormalOnClickListener() {
    expandableText.setOnClickListener(this);
  }

  public void setTextOnClickListener(View.OnClickListener listener) {
    expandableText.setOnClickListener(listener);
  }

  public void setTextColor(int color) {
    if (expandableText != null) {
      expandableText.setTextColor(color);
    }
    if (expandCollapseView != null){
      expandCollapseView.setTextColor(color);
    }
    // onClick later retints both icons with a skin colour, which replaces this tint.
    if (expandIcon != null) {
      expandIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
    if (collapseIcon != null) {
      collapseIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
  }

  public void setIsExpanded(boolean isExpanded){
    this.expanded = isExpanded;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  public boolean expandEnabled = true;
  public boolean collapseEnabled = true;
  class ExpandAnimation extends Animation {
    private final int startHeight;
    private final int endHeight;
    private final View target;

    public ExpandAnimation(View target, int startHeight, int endHeight) {
      this.target = target;
      this.startHeight = startHeight;
      this.endHeight = endHeight;
      setDuration(animationDuration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
      // Linear blend of the two heights: from 300 to 460, interpolatedTime 0.5 gives 380. The
      // text's max height is that value minus offset.
      final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
      expandableText.setMaxHeight(newHeight - offset);
      // Alpha rises from alphaFactor to 1, so with 0.7 it is 0.85 halfway. A factor of exactly 1
      // leaves alpha untouched.
      if (Float.compare(alphaFactor, DEFAULT_ANIM_INTERPOLATOR_FACTOR) != 0) {
        setViewAlpha(expandableText, alphaFactor + interpolatedTime * (1 - alphaFactor));
      }
      // Writes the height into the layout params and requests layout two levels up, so the
      // grandparent lays out the resized view.
      target.getLayoutParams().height = newHeight;
      target.getParent().getParent().requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
      return true;
    }
  }

  public interface OnExpandStateChangeListener {}

  public interface OnDescEditListener {}
}
