/*
 * Runs a multi-step flow by hosting step fragments in a ViewPager2 that the user cannot swipe,
 * above a row of three step bars. initView first has the subclass fill its fragment list through
 * addFragments, then hides step bars as needed, then builds the pager adapter from getFragments.
 * Each page change recolors the bars when steps are shown and then calls onStepChanged. Steps move
 * only through the StepNavigator methods goToStep and goToNextStep, which ignore steps past the
 * last page.
 */
package com.drarelia.lib_login.login.base

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.drarelia.common.ui.BaseActivity
import com.drarelia.login.R
import databinding.ActivityBindPhoneBinding
import adapter.StepPagerAdapter
import viewmodel.BaseViewModel
import step.StepNavigator

abstract class BaseLoginActivity<VM : BaseViewModel> : BaseActivity<ActivityBindPhoneBinding, VM>(),
    StepNavigator {

    /**
     * Read only once, to pick the starting page when the pager is built; changing it later does
     * not move the pager.
     */
    var currentStep = 0
    /**
     * 是否显示步骤指引，默认true；子类可以重写为 false 来隐藏步骤UI
     */
    open fun shouldShowSteps(): Boolean = true

    override fun ActivityBindPhoneBinding.initView() {
        // Must run first, because the size check and the adapter below both read the list this
        // call fills.
        addFragments()
        if (!shouldShowSteps()) {
            vStep1.isVisible = false
            vStep2.isVisible = false
            vStep3.isVisible = false
        }
        // A flow with two pages has no third step, so its bar is hidden even when steps are shown.
        if (getFragments().size < 3) {
            binding.vStep3.isVisible = false
        }

        // 设置 ViewPager（不允许滑动）
        vpStep.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (shouldShowSteps()) {
                        // Bars up to and including the current page are highlighted. For example,
                        // position 1 highlights bars 1 and 2 and dims bar 3. A position above 2
                        // leaves the colors unchanged.
                        when (position) {
                            0 -> {
                                vStep1.setBackgroundColor(resources.getColor(R.color.common_color_00ffff))
                                vStep2.setBackgroundColor(resources.getColor(R.color.common_color_66ffffff))
                                vStep3.setBackgroundColor(resources.getColor(R.color.common_color_66ffffff))
                            }

                            1 -> {
                                vStep1.setBackgroundColor(resources.getColor(R.color.common_color_00ffff))
                                vStep2.setBackgroundColor(resources.getColor(R.color.common_color_00ffff))
                                vStep3.setBackgroundColor(resources.getColor(R.color.common_color_66ffffff))
                            }

                            2 -> {
                                vStep1.setBackgroundColor(resources.getColor(R.color.common_color_00ffff))
                                vStep2.setBackgroundColor(resources.getColor(R.color.common_color_00ffff))
                                vStep3.setBackgroundColor(resources.getColor(R.color.common_color_00ffff))
                            }
                        }
                    }
                    // Called for every page, even when the step bars are hidden.
                    onStepChanged(position)
                }
            })
            adapter = StepPagerAdapter(getFragments(), supportFragmentManager, this@BaseLoginActivity.lifecycle)
            setCurrentItem(currentStep)
            // Keeps one neighbouring page on each side alive.
            offscreenPageLimit = 1
        }

        // Stops swiping, so pages change only through goToStep and goToNextStep.
        vpStep.isUserInputEnabled = false

        bindStepViews()
        setListeners()
    }

    /**
     * 设置监听
     */
    open fun setListeners() {}

    /**
     * 添加所有的Fragment
     */
    abstract fun addFragments()

    /**
     * 获取所有的Fragment
     */
    abstract fun getFragments(): List<Fragment>

    /**
     * Step切换回调
     */
    abstract fun onStepChanged(step: Int)

    /**
     * 初始化步骤相关视图
     */
    abstract fun ActivityBindPhoneBinding.bindStepViews()

    /**
     * 切换到指定步骤
     */
    override fun goToStep(step: Int) {
        // Without a binding or adapter the count falls back to 0, so every request is ignored.
        val itemCount = binding?.vpStep?.adapter?.itemCount ?: 0
        if (itemCount > step) {
            binding.vpStep.setCurrentItem(step)
        }
    }

    override fun goToNextStep() {
        // On the last page this asks for a step equal to the page count. For example, with three
        // pages on page 2 it asks for step 3, and 3 > 3 fails, so nothing happens.
        goToStep(binding.vpStep.currentItem + 1)
    }

}
