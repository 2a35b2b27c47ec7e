/*
 * ViewPager page-change listener whose three callbacks all do nothing, for use where a listener is
 * required.
 */
package com.galviza.gcd.sdk;

import androidx.viewpager.widget.ViewPager;

public final class NoopPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
