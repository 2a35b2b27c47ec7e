/*
 * Supplies the two tabs of the add-card-or-account screen: a card form at position 0 and an
 * account form at any other position. Each fragment is created on first request and stored in the
 * activity's mFragmentsCache. A later getItem for the same position returns that cached instance
 * instead of building a new one.
 */
package com.galviza.gcd.sdk

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galviza.gcd.sdk.ui._page.v2.AddNewBankCardOrAccountActivity

class AddBankPagerAdapter(
    private val mActivity: AddNewBankCardOrAccountActivity,
    fm: FragmentManager
) :
    FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        // The cache lives on the activity, not on this adapter, so its entries are not tied to
        // this adapter instance.
        if (mActivity.mFragmentsCache[position] != null) {
            return mActivity.mFragmentsCache[position] as Fragment
        }
        // Both fragments get an empty Bundle as arguments.
        if (position == 0) {
            val fragment: Fragment = AddBankCardFragment()
            val bundle = Bundle()
            fragment.setArguments(bundle)
            mActivity.mFragmentsCache.put(position, fragment)
            return fragment
        } else {
            val fragment: Fragment = AddNewBankAccountFragment()
            val bundle = Bundle()
            fragment.setArguments(bundle)
            mActivity.mFragmentsCache.put(position, fragment)
            return fragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return mActivity.getString(R.string.gcd_str_bank_card)
            1 -> return mActivity.getString(R.string.gcd_str_bank_account)
        }
        // Positions other than 0 and 1 have no title.
        return null
    }
}
