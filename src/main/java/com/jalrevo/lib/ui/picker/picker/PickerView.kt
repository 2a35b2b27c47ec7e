/*
 * Hosts up to three WheelViews side by side in a horizontal LinearLayout and keeps them as a
 * cascade. Wheel one's list comes from a provider with no arguments, wheel two's from the index
 * selected in wheel one, and wheel three's from the indices of wheels one and two. setData or
 * setDataSequence stores the providers and adds or removes each wheel depending on whether its
 * provider is null; refreshAdapters then builds the lists in dependency order. Selecting in a
 * wheel rebuilds the lists of the wheels after it and reports the indices through two optional
 * listeners. Styling is read from attributes in init and forwarded to all three wheels.
 */
package com.jalrevo.lib.ui.picker.picker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.jalrevo.lib.ui.R
import com.jalrevo.lib.ui.picker.wheel.view.WheelView

/**
 * 选择器
 */
open class PickerView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Providers for each wheel's list. A null provider makes setData or setDataSequence remove
     * that wheel from the layout.
     */
    private var oneDataProvider: (() -> List<Any>)? = null
    private var towDataProvider: ((Int) -> List<Any>)? = null
    private var threeDataProvider: ((Int, Int) -> List<Any>)? = null
    private var textOutColor = 0
    private var textColor = 0
    private var textSize = 0
    /**
     * Receives the three indices. In wheels one and two it is called after the dependent lists
     * have been rebuilt.
     */
    private var onItemSelectedListener: ((Int, Int, Int) -> Unit)? = null
    /**
     * Receives the wheel that changed (1, 2 or 3), then the three indices, before any dependent
     * list is rebuilt.
     */
    private var onTypeItemSelectedListener: ((Int, Int, Int, Int) -> Unit)? = null

    fun getGetOneData(): (() -> List<Any>)? {
        return oneDataProvider
    }

    fun getGetThreeData(): ((Int, Int) -> List<Any>)? {
        return threeDataProvider
    }

    fun getGetTowData(): ((Int) -> List<Any>)? {
        return towDataProvider
    }

    fun setGetOneData(oneData: (() -> List<Any>)?) {
        oneDataProvider = oneData
    }

    fun setGetThreeData(threeData: ((Int, Int) -> List<Any>)?) {
        threeDataProvider = threeData
    }

    fun setGetTowData(towData: ((Int) -> List<Any>)?) {
        towDataProvider = towData
    }

    fun setOnItemSelectedListener(onItemSelectedListener: (Int, Int, Int) -> Unit) {
        this.onItemSelectedListener = onItemSelectedListener
    }

    /**
     * The two overloads differ only in the lambda's parameter count. A three-parameter lambda sets
     * onItemSelectedListener, a four-parameter one sets onTypeItemSelectedListener, and both can
     * be set at once.
     */
    fun setOnItemSelectedListener(onTypeItemSelectedListener: (Int, Int, Int, Int) -> Unit) {
        this.onTypeItemSelectedListener = onTypeItemSelectedListener
    }

    fun getOneWheelView(): WheelView {
        return oneWheelView
    }

    fun getThreeWheelView(): WheelView {
        return threeWheelView
    }

    fun getTowWheelView(): WheelView {
        return towWheelView
    }

    /**
     * These are declared above the init block, so they are already constructed when init styles
     * them, because Kotlin runs property initialisers and init blocks in source order.
     */
    private val oneWheelView: WheelView = WheelView(context)
    private val towWheelView: WheelView = WheelView(context)
    private val threeWheelView: WheelView = WheelView(context)

    private fun initAttrs() {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PpPickerView)
        // Each attribute falls back to a library colour or dimension resource. textColor goes to
        // setTextColorCenter and textOutColor to setTextColorOut in init.
        textOutColor = typedArray.getColor(
            R.styleable.PpPickerView_PickerView_text_out_color,
            context.resources.getColor(R.color.pp_time_item_out_color)
        )
        textColor = typedArray.getColor(
            R.styleable.PpPickerView_PickerView_text_color,
            context.resources.getColor(R.color.pp_time_item_color)
        )
        textSize = typedArray.getDimensionPixelSize(
            R.styleable.PpPickerView_PickerView_text_size,
            context.resources.getDimensionPixelSize(R.dimen.pp_pick_wheel_text_size)
        )
        typedArray.recycle()
    }

    private fun setUpOneWheel() {
        oneWheelView.setOnItemSelectedListener { i ->
            onTypeItemSelectedListener?.invoke(
                1,
                i,
                towWheelView.currentItem,
                threeWheelView.currentItem
            )
            // Picking in wheel one rebuilds wheel two's and wheel three's lists for the new index.
            towDataProvider?.let {
                towWheelView.setAdapter(ListWheelAdapter(it.invoke(oneWheelView.currentItem)))
                towWheelView.refresh()
            }
            threeDataProvider?.let {
                threeWheelView.setAdapter(ListWheelAdapter(it.invoke(oneWheelView.currentItem, towWheelView.currentItem)))
                threeWheelView.refresh()
            }
            // Called last, so this listener sees the wheel two and three indices after their lists
            // were replaced.
            onItemSelectedListener?.invoke(i, towWheelView.currentItem, threeWheelView.currentItem)
        }
        // Every wheel gets a MATCH_PARENT width with weight 1, so whichever wheels are attached
        // share the row in equal widths.
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight = 1f
        oneWheelView.layoutParams = layoutParams
    }

    private fun setUpThreeWheel() {
        threeWheelView.setOnItemSelectedListener {i->
            onTypeItemSelectedListener?.invoke(
                3,
                oneWheelView.currentItem,
                towWheelView.currentItem,
                i
            )
            onItemSelectedListener?.invoke(
                oneWheelView.currentItem,
                towWheelView.currentItem,
                i
            )
            threeWheelView.currentItem = i
        }
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight = 1f
        threeWheelView.layoutParams = layoutParams
    }

    private fun setUpTowWheel() {
        towWheelView.setOnItemSelectedListener {
            onTypeItemSelectedListener?.invoke(
                2,
                oneWheelView.currentItem,
                it,
                threeWheelView.currentItem
            )
            // A change in wheel two only affects wheel three, whose list depends on the first two
            // indices; wheel one is left alone.
            threeDataProvider?.let {
                threeWheelView.setAdapter(ListWheelAdapter(
                    it.invoke(
                        oneWheelView.currentItem,
                        towWheelView.currentItem
                    )
                ))
                threeWheelView.refresh()
            }
            onItemSelectedListener?.invoke(oneWheelView.currentItem, it, threeWheelView.currentItem)
            towWheelView.currentItem = it
        }
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight = 1f
        towWheelView.layoutParams = layoutParams
    }

    fun refreshAdapters() {
        // Adapters are built in the order one, two, three, because wheel two's provider reads
        // wheel one's current index and wheel three's provider reads both.
        if (null != oneDataProvider) {
            oneWheelView.setAdapter(ListWheelAdapter(oneDataProvider!!.invoke()))
        }
        if (null != towDataProvider) {
            (towDataProvider)?.let {
                towWheelView.setAdapter(ListWheelAdapter(it.invoke(oneWheelView.currentItem)))
            }
        }
        if (null != threeDataProvider) {
            threeDataProvider?.let {
                threeWheelView.setAdapter(ListWheelAdapter(
                    it.invoke(
                        oneWheelView.currentItem,
                        towWheelView.currentItem
                    )
                ))
            }
        }
    }

    /**
     * No wheel is added here. Wheels become children only when setData or setDataSequence is
     * called with a non-null provider.
     */
    init {
        orientation = HORIZONTAL
        initAttrs()
        setUpOneWheel()
        setUpTowWheel()
        setUpThreeWheel()
        // Defaults are non-cyclic wheels, five visible rows, 2.4 line spacing and the alpha
        // gradient on; each can be changed after construction through the setters below.
        setCyclic(false)
        setTextColorCenter(textColor)
        setTextColorOut(textOutColor)
        setTextSize(textSize)
        setLineSpacingMultiplier(2.4f)
        setItemsVisibleCount(5)
        setAlphaGradient(true)
    }

    fun setAlphaGradient(alphaGradient: Boolean) {
        oneWheelView.setAlphaGradient(alphaGradient)
        towWheelView.setAlphaGradient(alphaGradient)
        threeWheelView.setAlphaGradient(alphaGradient)
    }

    /**
     * A null argument leaves that wheel untouched. This method only moves and refreshes wheels;
     * nothing here rebuilds wheel two's or three's list from the new indices.
     */
    fun setCurrent(integer: Int?, integer1: Int?, integer2: Int?) {
        if (integer != null) {
            oneWheelView.currentItem = integer
            oneWheelView.refresh()
        }
        if (integer1 != null) {
            towWheelView.currentItem = integer1
            towWheelView.refresh()
        }
        if (integer2 != null) {
            threeWheelView.currentItem = integer2
            threeWheelView.refresh()
        }
    }

    fun setCyclic(cyclic: Boolean) {
        oneWheelView.setCyclic(cyclic)
        towWheelView.setCyclic(cyclic)
        threeWheelView.setCyclic(cyclic)
    }

    /**
     * A null provider removes its wheel. A wheel not yet attached is added in the order one,
     * three, two, which fixes its left-to-right position; subclasses may override this order.
     */
    open fun setData(
        getOneData: (() -> List<Any>)? = null,
        getTowData: ((Int) -> List<Any>)? = null,
        getThreeData: ((Int, Int) -> List<Any>)? = null
    ) {
        oneDataProvider = getOneData
        towDataProvider = getTowData
        threeDataProvider = getThreeData
        if (getOneData == null) {
            if (indexOfChild(oneWheelView) != -1)
                this.removeView(oneWheelView)
        } else {
            if (indexOfChild(oneWheelView) == -1)
                this.addView(oneWheelView)
        }
        if (getThreeData == null) {
            if (indexOfChild(threeWheelView) != -1)
                this.removeView(threeWheelView)
        } else {
            if (indexOfChild(threeWheelView) == -1)
                this.addView(threeWheelView)
        }
        if (getTowData == null) {
            if (indexOfChild(towWheelView) != -1)
                this.removeView(towWheelView)
        } else {
            if (indexOfChild(towWheelView) == -1)
                this.addView(towWheelView)
        }
        refreshAdapters()
    }

    /**
     * Same as setData, except that missing wheels are added in the order one, two, three, so a
     * fresh set appears left to right as one, two, three. Wheels already attached keep their
     * place.
     */
    fun setDataSequence(
        getOneData: (() -> List<Any>)? = null,
        getTowData: ((Int) -> List<Any>)? = null,
        getThreeData: ((Int, Int) -> List<Any>)? = null
    ) {
        oneDataProvider = getOneData
        towDataProvider = getTowData
        threeDataProvider = getThreeData
        if (getOneData == null) {
            if (indexOfChild(oneWheelView) != -1)
                this.removeView(oneWheelView)
        } else {
            if (indexOfChild(oneWheelView) == -1){
                this.addView(oneWheelView)
            }
        }
        if (getTowData == null) {
            if (indexOfChild(towWheelView) != -1)
                this.removeView(towWheelView)
        } else {
            if (indexOfChild(towWheelView) == -1){
                this.addView(towWheelView)
            }
        }
        if (getThreeData == null) {
            if (indexOfChild(threeWheelView) != -1)
                this.removeView(threeWheelView)
        } else {
            if (indexOfChild(threeWheelView) == -1){
                this.addView(threeWheelView)
            }
        }
        refreshAdapters()
    }

    /**
     * Each styling setter forwards the value to all three wheels, attached or not, so a wheel
     * added later by setData keeps the same style.
     */
    fun setItemsVisibleCount(itemsVisibleCount: Int) {
        oneWheelView.setItemsVisibleCount(itemsVisibleCount)
        towWheelView.setItemsVisibleCount(itemsVisibleCount)
        threeWheelView.setItemsVisibleCount(itemsVisibleCount)
    }

    fun setLineSpacingMultiplier(lineSpacingMultiplier: Float) {
        oneWheelView.setLineSpacingMultiplier(lineSpacingMultiplier)
        towWheelView.setLineSpacingMultiplier(lineSpacingMultiplier)
        threeWheelView.setLineSpacingMultiplier(lineSpacingMultiplier)
    }

    fun setTextColorCenter(textColorCenter: Int) {
        oneWheelView.setTextColorCenter(textColorCenter)
        towWheelView.setTextColorCenter(textColorCenter)
        threeWheelView.setTextColorCenter(textColorCenter)
    }

    fun setTextColorOut(textColorOut: Int) {
        oneWheelView.setTextColorOut(textColorOut)
        towWheelView.setTextColorOut(textColorOut)
        threeWheelView.setTextColorOut(textColorOut)
    }

    fun setTextSize(textSize: Int) {
        oneWheelView.setTextSize(textSize)
        towWheelView.setTextSize(textSize)
        threeWheelView.setTextSize(textSize)
    }
}
