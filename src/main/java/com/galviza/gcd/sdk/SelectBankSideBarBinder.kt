/*
 * Links side-bar letter changes to smooth scrolling of the bank list. setupSideBarListener must
 * run once the page's views exist, and each event goes to the static scrollToLetter.
 */
package com.galviza.gcd.sdk

import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.ui.view.SideBarView

class SelectBankSideBarBinder(val page: SelectBankPage) {

    companion object {

        @JvmStatic
        fun scrollToLetter(page: SelectBankPage, id: Int, letter: String?) {
            // An id of 0 scrolls to the top whatever the letter.
            if (id == 0) {
                // 滚动到顶部
                page.findViewById<RecyclerView>(R.id.gcd_list).smoothScrollToPosition(0)
                return
            }
            // A letter missing from letterIndexMap leaves the list where it is.
            val targetPosition = page.findViewById<SideBarView>(R.id.gcd_side_bar).letterIndexMap[letter]
            targetPosition?.let {
                // 滚动到对应的位置
                page.findViewById<RecyclerView>(R.id.gcd_list).smoothScrollToPosition(it)
            }
        }
    }

    fun setupSideBarListener() {
        page.findViewById<SideBarView>(R.id.gcd_side_bar).setOnLetterChangedListener { id, letter ->
            scrollToLetter(page, id, letter)
        }
    }

}
