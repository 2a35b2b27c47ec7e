/*
 * Level card showing the current and next level labels, an experience fraction and a seek bar
 * filled to the level's progress. bindLevel stores the data, fills the texts and the bar, and
 * tints the bar's progress layer. It then posts positionProgressText, so the fraction label is
 * placed after layout, once widths are known. The label is centred over the end of the fill. Near
 * either end it is instead aligned to the bar's right edge or to the current level label's left
 * edge.
 */
package com.drarelia.module_me.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.airbnb.lottie.SimpleColorFilter
import com.drarelia.base.BaseApplication
import com.drarelia.base.utils.ResourceUtils
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.MeLevelData
import com.drarelia.base.utils.NumberFormatUtils
import com.drarelia.base.utils.ColorUtils
import com.drarelia.base.utils.LayoutUtils

class MeLiveLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var seekBar: SeekBar? = null
    private var currentLevelText: TextView? = null
    private var nextLevelText: TextView? = null
    private var progressText: TextView? = null

    private var levelData: MeLevelData? = null
    private var level: Int = 0

    init {
        initViews()
    }

    fun initViews() {
        LayoutUtils.inflateInto(this, R.layout.me_live_level_view)
        seekBar = findViewById(R.id.level_seek_bar)
        currentLevelText = findViewById(R.id.current_level_tv)
        nextLevelText = findViewById(R.id.next_level_tv)
        progressText = findViewById(R.id.current_level_progross)

        // The bar only displays progress. Turning off click, enabled state and focus stops the
        // user from dragging it.
        seekBar?.isClickable = false
        seekBar?.isEnabled = false
        seekBar?.isFocusable = false
    }

    @SuppressLint("SetTextI18n")
    fun bindLevel(liveLevelData: MeLevelData?, level: Int, levelColorBg: String?) {
        this.levelData = liveLevelData
        this.level = level

        val liveLevel = ResourceUtils.getString(this, R.string.me_user_live_level_prefix_str)

        currentLevelText?.text = this.levelData?.getLevelStr(liveLevel)
        nextLevelText?.text = this.levelData?.getNextLevelStr(liveLevel)
        progressText?.text = NumberFormatUtils.format(this.levelData?.experience) + "/" + NumberFormatUtils.format(this.levelData?.nextLevelExperience)

        // When there is no data, the bar is shown empty.
        setLevelProgress(this.levelData?.progress ?: 0)

        // Positioning is posted because widths are zero until the label and bar have been laid
        // out.
        progressText?.post { positionProgressText() }

        val color = ColorUtils.parseColor(
            levelColorBg,
            LayoutUtils.getColor(
                BaseApplication.getContext(),
                R.color.me_card_white_8
            )
        )
        val drawable = seekBar?.progressDrawable
        val layerDrawable: LayerDrawable? = if (drawable is LayerDrawable) drawable else null

        // Only the progress layer is tinted, so the track keeps its own drawable. If the bar's
        // drawable is not a LayerDrawable, nothing is tinted.
        val progressDrawable = layerDrawable?.findDrawableByLayerId(android.R.id.progress)

        progressDrawable?.colorFilter = SimpleColorFilter(color)
    }

    fun positionProgressText() {
        // With no bound data, nothing is placed and the label's visibility is left unchanged.
        if (levelData == null) {
            return
        }
        val seekBarWidth = seekBar?.width ?: 0
        val textWidth = progressText?.width ?: 0
        val progress = levelData?.progress ?: 0
        // Progress is treated as a percentage: at 40 on a 300 px bar, the fill ends 120 px from
        // the bar's start.
        val progressDistance = progress * 1.0f / 100 * seekBarWidth
        val targetWidth = textWidth * (1f) / 2
        // Half the label width is the margin. With a 60 px label the margin is 30: at progress 95
        // on 300 px the fill ends at 285, leaving 15, which is below 30, so the label is aligned
        // to the bar's right edge.
        if (seekBarWidth - progressDistance < targetWidth) {
            //进度接近右端时，文字贴齐seekbar右边
            progressText?.x = (seekBarWidth - textWidth + (seekBar?.left ?: 0)).toFloat()
        } else if (progressDistance < targetWidth) {
            //进度接近左端时，文字贴齐左边
            progressText?.x = (currentLevelText?.left ?: 0).toFloat()
        } else {
            // Centred case: a fill end of 120, minus 30, plus the bar's left offset puts the
            // middle of the label over the end of the fill.
            progressText?.x = (progressDistance * 1.0f - textWidth * (1f) / 2 + (seekBar?.left ?:0))
        }
        progressText?.visibility = View.VISIBLE
    }

    private fun setLevelProgress(progress : Int) {
        seekBar?.progress = progress
    }
}
