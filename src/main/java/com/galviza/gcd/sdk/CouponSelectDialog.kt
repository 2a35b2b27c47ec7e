/*
 * Bottom-styled dialog that lists coupons vertically and lets the user toggle one selection or
 * expand a coupon's details. The caller fills coupons and selectedCouponId before initView runs,
 * because initView turns that id into the adapter's selectedPosition only once. Row clicks go
 * through onCouponItemClick, which reads the row position from the clicked view's tag. The close
 * icon dismisses through onClick, while confirmation goes through CouponConfirmListener, which
 * receives this dialog.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.http.resp.CouponItem
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.util.Argument1Callback

class CouponSelectDialog(page: PayV2Page) : BaseDialog(page), View.OnClickListener {
    lateinit var closeIcon: ImageView
    lateinit var titleView: TextView
    lateinit var recyclerView: RecyclerView

    lateinit var adapter: CouponAdapter

    val coupons = ArrayList<CouponItem>()
    /**
     * Only ids above 0 are searched in initView, so -1, or any value up to 0, means nothing is
     * preselected.
     */
    var selectedCouponId: Long = -1
    var callback: Argument1Callback<CouponItem?>? = null

    lateinit var confirmButton: GCDButton

    lateinit var rootView: View

    override fun initView() {
        setContentView(R.layout.gcd_dialog_select_coupon_for_payment)
        closeIcon = findViewById(R.id.gcd_close_iv)
        titleView = findViewById(R.id.gcd_title)
        recyclerView = findViewById(R.id.gcd_list)
        rootView = findViewById(R.id.viewRoot)
        confirmButton = findViewById(R.id.gcd_button)

        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.setItemViewCacheSize(4)
        recyclerView.addItemDecoration(SpacingItemDecoration())

        adapter = CouponAdapter(coupons)
        recyclerView.adapter = adapter
        
        val title: CharSequence? = null
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
        }

        adapter.onItemClickListener = View.OnClickListener { v: View ->
            onCouponItemClick(v)
        }

        if (coupons != null) {
            // This stays -1, leaving no row checked, when the id is unset or matches no coupon;
            // for example, id 7 held by the third coupon gives index 2.
            var selectedCouponIndex = -1
            if (selectedCouponId > 0) {
                for (i in coupons.indices) {
                    if (coupons[i].couponId == selectedCouponId) {
                        selectedCouponIndex = i
                        break
                    }
                }
            }
            adapter.selectedPosition = selectedCouponIndex
            adapter.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
        }

        applyBottomStyle(window)

        closeIcon.setOnClickListener(this)
        // Both buttons get this dialog as click listener, but onClick only acts on the close icon;
        // the confirm action comes from the GCD click listener set next.
        confirmButton.setOnClickListener(this)
        confirmButton.setOnGCDClickListener(CouponConfirmListener(this))
        rootView.viewTreeObserver.addOnGlobalLayoutListener(WindowHeightLimiter(this))
    }

    fun onCouponItemClick(v: View) {
        val id = v.id
        // The adapter stores each row's position in the view's tag, and a view without a tag is
        // ignored.
        val position = (v.tag as Int?) ?: return
        val couponItem = try {
            adapter.items[position]
        } catch (e: Exception) {
            null
        }
        // A coupon whose start time is still in the future ignores both check and detail clicks.
        if (couponItem!!.startTime > System.currentTimeMillis()) {
            return
        }
        if (id == R.id.imageViewCheck) {
            // select coupon
            if (!couponItem.available) {
                return
            }
            // Tapping the checked row again clears the selection, and tapping any other row moves
            // it there; for example, from 2, a tap on 2 gives -1 and a tap on 3 gives 3. A full
            // refresh also redraws the previously checked row.
            adapter.selectedPosition = if (position == adapter.selectedPosition) -1 else position
            adapter.notifyDataSetChanged()
        } else if (id == R.id.gcd_ll_DetailArrow) {
            // show coupon detail
            couponItem.layoutExpand = !couponItem.layoutExpand
            // Only this row's expanded state changed, so only it is rebound.
            adapter.notifyItemChanged(position)
        }
    }

    override fun onClick(v: View) {
        if (v.id == closeIcon.id) {
            dismiss()
        }
    }
}
