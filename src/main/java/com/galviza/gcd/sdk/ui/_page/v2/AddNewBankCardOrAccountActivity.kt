/*
 * Hosts a two-page pager fed by AddBankPagerAdapter and starts on page 0. Both the title-bar back
 * button and the system back key look up the fragment cached for the current page. If that
 * fragment is a VoidCallback2, it handles back itself.
 */
package com.galviza.gcd.sdk.ui._page.v2

import android.content.Intent
import android.graphics.Typeface
import android.util.SparseArray
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.galviza.gcd.sdk.AddBankPagerAdapter
import com.galviza.gcd.sdk.NoopPageChangeListener
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.TabFontListener
import com.galviza.gcd.sdk.VoidCallback2
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.ui.view.TitleBar

class AddNewBankCardOrAccountActivity : BaseStyleActivity() {
    /**
     * Keyed by pager position. A position with no entry reads as null, which is not a
     * VoidCallback2, so back then leaves the activity.
     */
    val mFragmentsCache = SparseArray<Fragment?>(2)
    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setOnBackListener {
            val fragment = mFragmentsCache[findViewById<ViewPager>(R.id.viewpager).currentItem]
            if (fragment is VoidCallback2) {
                fragment.invoke()
            } else {
                finish()
            }
        }
        initViewPager()
    }

    private fun initViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.addOnPageChangeListener(NoopPageChangeListener())
        viewPager.adapter = AddBankPagerAdapter(this, supportFragmentManager)
        //保持以下两页
        viewPager.offscreenPageLimit = 2
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setOnTabSelectedListener(TabFontListener())
        viewPager.currentItem = TYPE_BANK_CARD
        // Sets the starting typefaces: the selected tab gets sans-serif-medium and the rest get
        // sans-serif. An index without a tab makes getTabAt return null, and that pass changes
        // nothing.
        for (i in 0..tabLayout.childCount) {
            val tabAt = tabLayout.getTabAt(i)
            // Only a TextView found at child index 1 of the tab's view is restyled.
            val tabView = tabAt?.view?.getChildAt(1)
            if (tabView is TextView) {
                tabView.typeface = Typeface.create(
                    if (tabLayout.selectedTabPosition == i) "sans-serif-medium" else "sans-serif", Typeface.NORMAL
                )
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.gcd_activity_add_new_bank_card_or_account
    }

    override fun onBackPressed() {
        val fragment = mFragmentsCache[findViewById<ViewPager>(R.id.viewpager).currentItem]
        // Same routing as the title-bar listener, except that the fallback is the default back
        // handling rather than a direct finish.
        if (fragment is VoidCallback2) {
            fragment.invoke()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Matches pager position 0, the page shown first.
         */
        const val TYPE_BANK_CARD = 0
        const val TYPE_BANK_ACCOUNT = 1
    }
}
