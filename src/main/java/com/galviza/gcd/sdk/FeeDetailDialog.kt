/*
 * Builds the fee dialog's list in initView: a vertical RecyclerView backed by a FeeDetailAdapter
 * that starts empty. The dialog itself is registered as the click listener for the close icon and
 * the confirm button.
 */
package com.galviza.gcd.sdk

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrevo.lib.ui.button.PpButton

/**
 * Dialog listing the payment fee details.
 */
class FeeDetailDialog(context: Context) : BaseDialog(context, R.layout.gcd_layout_payment_fee_detail_dialog),
    View.OnClickListener {

    /**
     * Assigned only in initView, so reading it before then throws.
     */
    lateinit var feeAdapter: FeeDetailAdapter
    override fun initView() {
        feeAdapter = FeeDetailAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.feeList).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.feeList).adapter = feeAdapter


        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<PpButton>(R.id.gcd_confirm).setOnClickListener(this)
    }

}
