/*
 * Draws a row of rounded-rectangle pills, one per page, and lays a highlighted pill over them to
 * mark the current page of a ViewPager2. setCount sets the number of pills and grows the per-pill
 * drawable and rect lists. onMeasure sizes the view from the pill count and item sizes. onDraw
 * centres the row inside the padding and draws every unselected pill before the selected one, so
 * the highlight lands on top. The caller must register the callback field with the pager; it
 * writes currentItem and positionOffset, and the highlight's x position is derived from those two
 * values unless snap is set.
 */
package com.jalrevo.lib.ui.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.jalrevo.lib.ui.R

open class RoundCornerIndicator : View {
    private var count = 0 //数字个数
    private var currentItem = 0 //滚动目录
    private val context: Context
    private var itemWidth //item宽度
            = 0
    private var itemHeight //item高度
            = 0
    private var gap //item间隔大小
            = 0
    private var cornerRadius //圆角大小
            = 0
    private var strokeWidth //边框线条宽度
            = 0
    private var selectColor //置位颜色
            = 0
    private var unselectColor //没置位颜色
            = 0
    private var strokeColor //边框颜色
            = 0
    private var positionOffset = 0f //滚动偏移值
    private var snap //是否紧急跳转
            = false
    /**
     * Parallel lists indexed by pill. setCount grows them to at least count entries, and nothing
     * here ever shrinks them.
     */
    private val unselectDrawables = ArrayList<GradientDrawable>()
    private val unselectRects = ArrayList<Rect>()
    /**
     * One drawable and one rect are reused for the highlight on every draw.
     */
    private val selectDrawable = GradientDrawable()
    private val selectRect = Rect()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        this.context = context
        // Each attribute falls back to a dp default converted through dpToPx. The TypedArray is
        // recycled only after all values are read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerIndicator)
        itemWidth = a.getDimensionPixelSize(R.styleable.RoundCornerIndicator_rci_width, dpToPx(6f))
        itemHeight =
            a.getDimensionPixelSize(R.styleable.RoundCornerIndicator_rci_height, dpToPx(6f))
        gap = a.getDimensionPixelSize(R.styleable.RoundCornerIndicator_rci_gap, dpToPx(8f))
        cornerRadius =
            a.getDimensionPixelSize(R.styleable.RoundCornerIndicator_rci_cornerRadius, dpToPx(3f))
        strokeWidth =
            a.getDimensionPixelSize(R.styleable.RoundCornerIndicator_rci_strokeWidth, dpToPx(0f))
        selectColor = a.getColor(
            R.styleable.RoundCornerIndicator_rci_selectColor,
            Color.parseColor("#FFFFFF")
        )
        unselectColor = a.getColor(
            R.styleable.RoundCornerIndicator_rci_unselectColor,
            Color.parseColor("#88FFFFFF")
        )
        strokeColor = a.getColor(
            R.styleable.RoundCornerIndicator_rci_strokeColor,
            Color.parseColor("#FFFFFF")
        )
        setSnap(a.getBoolean(R.styleable.RoundCornerIndicator_rci_snap, false))
        a.recycle()
    }

    /**
     * 画选中数字背景
     *
     * @param canvas
     * @param top
     * @param startX
     */
    private fun drawSelectRect(canvas: Canvas, top: Int, startX: Int) {
        // Snap mode ignores the scroll fraction, so the highlight jumps whole slots. Example:
        // itemWidth 6, gap 8, currentItem 2 and offset 0.5 give left = startX + 28 + 7 = startX +
        // 35, halfway between pills 2 and 3.
        val positionOffset = if (isSnap()) 0f else this.positionOffset
        selectRect.left = startX + (gap + itemWidth) * currentItem + ((gap + itemWidth)
                * positionOffset).toInt()
        selectRect.top = top
        selectRect.right = selectRect.left + itemWidth
        selectRect.bottom = top + itemHeight
        // No stroke is set on this drawable, so only the unselected pills get a border.
        selectDrawable.cornerRadius = cornerRadius.toFloat()
        selectDrawable.setColor(selectColor)
        selectDrawable.bounds = selectRect
        selectDrawable.draw(canvas)
    }

    /**
     * 画没选中数字背景
     *
     * @param canvas
     * @param top
     * @param startX
     */
    private fun drawUnselectRects(canvas: Canvas, count: Int, top: Int, startX: Int) {
        val originTop = top

        //画非选中的数字背景
        for (i in 0 until count) {
            val rect = unselectRects[i]
            rect.left = startX + (gap + itemWidth) * i
            rect.top = originTop
            rect.right = rect.left + itemWidth
            rect.bottom = originTop + itemHeight
            val drawable = unselectDrawables[i]
            drawable.cornerRadius = cornerRadius.toFloat()
            drawable.setColor(unselectColor)
            // A strokeWidth of 0, the default, draws no visible border.
            drawable.setStroke(strokeWidth, strokeColor)
            drawable.bounds = rect
            drawable.draw(canvas)
        }
    }

    /**
     * 测量高度
     *
     * @param measureSpec
     * @return
     */
    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) {
            return size
        } else {
            // Without an exact size, the natural height is one pill plus the vertical padding, and
            // AT_MOST caps it at the parent's limit.
            val padding = paddingTop + paddingBottom + itemHeight
            return if (mode == MeasureSpec.AT_MOST) { //父布局约束我的大小，我不能超过父布局给我的大小
                Math.min(padding, size)
            } else { //自己想多大就多大
                padding
            }
        }
    }

    /**
     * 测量宽度
     *
     * @param measureSpec
     * @return
     */
    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) {
            return size
        } else {
            // With no pills the spec size is returned unchanged, so gap * (count - 1) is never
            // computed with a negative factor.
            if (count == 0) return size
            // Example: count 3, itemWidth 6, gap 8 and no padding give 18 + 16 = 34 px.
            val padding = paddingLeft + paddingRight + itemWidth * count + gap * (count - 1)
            return if (mode == MeasureSpec.AT_MOST) { //父布局约束我的大小，我不能超过父布局给我的大小
                Math.min(padding, size)
            } else { //自己想多大就多大
                padding
            }
        }
    }

    protected fun dpToPx(dp: Float): Int {
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun isSnap(): Boolean {
        return snap
    }

    fun setSnap(snap: Boolean) {
        this.snap = snap
    }

    var callback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Outside snap mode, scroll events move the highlight continuously, except at the
                // last position, which onPageSelected handles instead.
                if(!isSnap() && position != count-1) {
                    currentItem = position
                    this@RoundCornerIndicator.positionOffset = positionOffset
                    invalidate()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // In snap mode only selection moves the highlight. The last page is also set here
                // in either mode, because onPageScrolled skips it.
                if(isSnap() || position == count -1 ){
                    currentItem = position
                    invalidate()
                }
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setCount gives a positive count.
        if (count <= 0) {
            return
        }
        // Centres one pill vertically inside the padding.
        val top =
            paddingTop + (height - paddingTop - paddingBottom) / 2 - itemHeight / 2 //动态当前高度和居中
        // Example: width 100, no padding, count 3, itemWidth 6 and gap 8 make the row 34 px wide,
        // so startX = 50 - 17 = 33.
        val startX =
            paddingLeft + (width - paddingLeft - paddingRight) / 2 - (itemWidth * count + gap * (count - 1)) / 2 //动态当前宽度和居中

        //画未选中背景
        drawUnselectRects(canvas, count, top, startX)

        //画选中背景
        drawSelectRect(canvas, top, startX)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * Sets the number of pills, for example the pager adapter's item count.
     */
    fun setCount(count: Int) {
        this.count = count
        // drawUnselectRects reads one drawable and one rect per pill.
        while (unselectDrawables.size < count) {
            unselectDrawables.add(GradientDrawable())
            unselectRects.add(Rect())
        }
        // requestLayout is needed because measureWidth depends on count, and invalidate redraws
        // the pills.
        requestLayout()
        invalidate()
    }

    fun getCount(): Int {
        return count
    }

    fun getCurrentItem(): Int {
        return currentItem
    }
}
