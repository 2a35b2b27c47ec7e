/*
 * Builds and drives the payment-method picker on the pay page. It inflates a stub, binds the
 * page's preview methods to a vertical list, and highlights the page's current choice. A row tap
 * is resolved by adapter index and handed to this flow's PaymentMethodSelector. The "All" link
 * opens a dialog over the full method list, and a pick there goes through the selector held by the
 * page's mMethodAvailable. Selection state lives on the page and is shared with the selector:
 * mSelectedPayMethod, mPreviewPayMethodList and mPayMethodList.
 */
package com.galviza.gcd.sdk

import android.view.View
import android.view.ViewStub
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.ui.base.BaseMultiFlowActivity
import com.galviza.gcd.sdk.ui.base.show
import com.galviza.gcd.sdk.ui.view.MRecyclerView
import com.galviza.gcd.sdk.util.Argument1Callback
import com.galviza.gcd.sdk.util.SizeUtils

class PaymentMethodFlow(val page: PayV2Page) : BaseMultiFlowActivity.Common(page) {

    /**
     * Stays null until initPaymentView runs; the selector reaches it only through safe calls, so
     * earlier selections skip adapter updates.
     */
    var paymentAdapter: PaymentMethodAdapter? = null
    /**
     * Holds a back-reference to this flow so it can reach the page and the adapter.
     */
    val selector = PaymentMethodSelector(this)

    //region 支付方式选择器
    fun initPaymentView() {
        // A ViewStub leaves the view hierarchy once inflated, so this lookup works only on the
        // first call for a page.
        val container = page.findViewById<ViewStub>(R.id.gcd_payment_method_stub).inflate()
        paymentAdapter = PaymentMethodAdapter(page)
            .also {
                it.itemClickListener = ResultCallback { index ->
                    onPaymentIndexClicked(this, page, index)
                }
            }

        // The selection is set before the items, so the first bind already highlights the current
        // method.
        paymentAdapter?.selectedItem = page.mSelectedPayMethod
        paymentAdapter?.setItems(page.mPreviewPayMethodList, false)

        // The list is hidden when the preview list is empty or null.
        page.findViewById<MRecyclerView>(R.id.gcd_payment_list).show((page.mPreviewPayMethodList?.size ?: 0) > 0)
        container.findViewById<View>(R.id.tvAll).setOnClickListener { onShowAllClicked(page, it) }
        page.findViewById<MRecyclerView>(R.id.gcd_payment_list)?.adapter = paymentAdapter
        page.findViewById<MRecyclerView>(R.id.gcd_payment_list)?.layoutManager = LinearLayoutManager(page, RecyclerView.VERTICAL, false)

        val divider = ListDividerDecoration(
            ContextCompat.getColor(page, com.jalrevo.lib.ui.R.color.ppColorDividerLine),
            SizeUtils.dp2px(16f),
            SizeUtils.dp2px(16f)
        )
        // No divider is drawn after the final row.
        divider.includeLast = false
        page.findViewById<MRecyclerView>(R.id.gcd_payment_list).addItemDecoration(divider)
    }

    /**
     * Back press opens the unfinished-payment dialog instead of closing the page.
     */
    override fun backPressed() {
        page.mUI.showUnfinishedDialog()

    }

    override fun startLoading() {
    }

    override fun stopLoading() {
    }

    companion object {
        // 点击 支付方式的 索引条
        private fun onPaymentIndexClicked(flow: PaymentMethodFlow, page: PayV2Page, index: Int?) {
            // A null index is ignored without logging.
            if (index == null) {
                return
            }
            val item = flow.paymentAdapter?.getItem(index)
            if (item != null) {
                // The click is logged before the selection runs, so it is recorded even when the
                // selector rejects the item.
                page.logClickPayMethodEvent(item)
                flow.selector.selectPayMethod(item)
            }
        }

        private fun onShowAllClicked(page: PayV2Page, v: View) {
            page.logClickEvent("All")
            val dialog = PaymentMethodDialog(page)
            // The dialog starts from the page's current selection and the full method list, not
            // the trimmed preview list.
            dialog.selectedItem = page.mSelectedPayMethod

            val items = page.mPayMethodList
            dialog.items.clear()
            dialog.items.addAll(items)
            // If the dialog has an adapter, its selection and items are synced with the dialog's
            // own copies.
            dialog.adapter?.also {
                it.selectedItem = dialog.selectedItem
                it.setItems(dialog.items, false)
            }
            dialog.show()
            dialog.callback = Argument1Callback<PaymentMethodItem> { item ->
                onDialogItemSelected(page, item)
            }
        }

        private fun onDialogItemSelected(page: PayV2Page, item: PaymentMethodItem?) {
            // The pick is dropped when mMethodAvailable or its selector is null.
            page.mMethodAvailable?.selector?.selectPayMethod(item)
        }
    }
}
