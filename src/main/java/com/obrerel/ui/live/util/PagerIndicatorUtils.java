/*
 * Links a MagicIndicator to a ViewPager2 by registering a page-change callback that forwards
 * selection, scroll offset and scroll-state events unchanged. The callback is not unregistered
 * here, so the pager keeps the indicator referenced. Calling the method twice registers two
 * forwarders.
 */
package com.obrerel.ui.live.util;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class PagerIndicatorUtils {
    /**
     * 绑定magicIndicator和viewpager
     */
    public static void bindPagerIndicator(
            MagicIndicator indicator,
            ViewPager2 pager
    ) {
        // The link runs one way only: the indicator follows the pager, and nothing here moves the
        // pager from the indicator.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                indicator.onPageScrollStateChanged(state);
            }
        });

    }
}
