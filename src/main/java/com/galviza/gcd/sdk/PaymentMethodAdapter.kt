/*
 * Feeds a RecyclerView of payment methods, one PaymentItemView row per PaymentMethodItem.
 * onBindViewHolder tests each item against the PaymentCheck predicates in a fixed order, sets the
 * row's item type and fills the matching delegate; the first predicate that matches decides the
 * layout. selectedItem, compared with isEq, marks the chosen row and, for balance-backed methods,
 * disables it when the balance cannot cover the pay amount. setItems replaces the list and
 * refreshes every row, and itemClickListener must be set before rows are created because each
 * holder reads it only once.
 */
package com.galviza.gcd.sdk

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.ImageNet
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isAddBankCardBean
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isBankAccountBean
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isBankCardBean
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isCashBoxBean
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isEq
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isOKCardBean
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isJalreVoBean
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isPayByBankTransferBean
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isPayCodeBean
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement.isUSSDBean
import com.galviza.gcd.sdk.util.StringUtil

class PaymentMethodAdapter(private val mActivity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter and refilled in place by setItems; holders read it through their
     * adapter reference.
     */
    val items: MutableList<PaymentMethodItem> = mutableListOf()
    /**
     * Not changed by the adapter; after changing it, call setItems or a notify method so the check
     * mark and balance checks are rebound.
     */
    var selectedItem: PaymentMethodItem? = null
    /**
     * Each PaymentItemViewHolder hands this to its view in init, so later changes reach only newly
     * created holders.
     */
    var itemClickListener: ResultCallback<Int>? = null

    /**
     * Out-of-range positions give null instead of throwing, e.g. getItem(3) or getItem(-1) on a
     * three-item list.
     */
    fun getItem(position: Int): PaymentMethodItem? = try {
        items[position]
    } catch (e: Exception) {
        null
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mActivity).inflate(R.layout.gcd_payment_item_layout, parent, false)
        return PaymentItemViewHolder(this, view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only PaymentItemViewHolder.
        val h = holder as PaymentItemViewHolder
        val item = h.adapter.items[position]
        // If no predicate matches, only the check mark and position tags below are set.
        if (isOKCardBean(item)) {
            h.paymentItemView.setItemType(1)
            var accountEnable = item.enable
            // Only the selected row is checked against its pay amount: with payAmount 500 and
            // availableBalance 300 it is disabled, while the same item unselected stays enabled.
            if (isEq(h.adapter.selectedItem, item)) {
                val p = item.payAmount
                if (p > 0 && item.availableBalance < p) {
                    accountEnable = false
                }
            }
            // Net rule: enabled only when item.enable is true, the balance is above zero and the
            // selected-row check above passed; a zero balance always disables.
            accountEnable = if (!(if (accountEnable) item.availableBalance > 0 else accountEnable)) {
                false
            } else {
                true
            }
            // The first argument tells the delegate whether an accountId is present.
            h.paymentItemView.okCardDelegate.update(item.accountId != null, accountEnable, item.acTips, item.availableBalance)
            if (item.isCalculating) {
                // Set after update so the calculating text replaces whatever title update wrote.
                h.paymentItemView.okCardDelegate.itemView.titleView.text = h.adapter.mActivity.getString(R.string.gcd_str_credit_limit_is_calculating)
            }
            // The tip is shown only for a selectable row; otherwise it is hidden.
            if (h.paymentItemView.okCardDelegate.isSelectable()) {
                h.paymentItemView.okCardDelegate.setHint(item.acTips)
            } else {
                h.paymentItemView.okCardDelegate.itemView.tipView.visibility = View.GONE
            }

        } else if (isJalreVoBean(item)) {
            h.paymentItemView.setItemType(2)
            var jalreVoEnable = item.enable
            if (isEq(h.adapter.selectedItem, item)) {
                val p = item.payAmount
                if (p > 0 && item.availableBalance < p) {
                    jalreVoEnable = false
                }
            }
            // Same rule as the OK card row: item.enable, a positive balance and, when selected, a
            // balance covering payAmount.
            jalreVoEnable = if (jalreVoEnable) {
                item.availableBalance > 0
            } else {
                false
            }
            val jalreVo = h.paymentItemView.jalreVoDelegate
            val availableBalance = item.availableBalance
            // Stored on the delegate because the tip branch below reads it back.
            jalreVo.hasBalance = jalreVoEnable
            jalreVo.itemView.titleView.text = jalreVo.itemView.context.getString(R.string.gcd_str_jalrevo_balance)
            jalreVo.setDescription("(" + AmountUtil.getAmountWithCurrency(availableBalance) + ")")
            if (jalreVoEnable && availableBalance > 0) {
                jalreVo.setEnabledStyle()
            } else {
                jalreVo.setDisabledStyle()
            }
            // With a usable balance, the tip shows the discount only when discountAmount is above
            // zero.
            if (h.paymentItemView.jalreVoDelegate.hasBalance) {
                val d = item.discountAmount
                if (d > 0) {
                    h.paymentItemView.jalreVoDelegate.itemView.tipView.visibility = if (d > 0) View.VISIBLE else View.GONE
                    h.paymentItemView.jalreVoDelegate.itemView.tipView.text = h.paymentItemView.jalreVoDelegate.itemView.context.getString(R.string.gcd_str_get_discount_off, AmountUtil.getAmountWithCurrency(d))
                } else {
                    h.paymentItemView.jalreVoDelegate.itemView.tipView.visibility = View.GONE
                }
            } else {
                // Without one, the top-up prompt appears only if the discounted order amount still
                // exceeds the balance: order 1000, discount 100 and balance 800 give 900 > 800 and
                // show it; a balance of 950 hides it, as does a zero discount.
                val a = ConfigCenter.get().orderAmount
                val d = item.discountAmount
                if (d > 0 && a - d > item.availableBalance) {
                    h.paymentItemView.jalreVoDelegate.setHint(item.acTips)
                    h.paymentItemView.jalreVoDelegate.setupTopUp()
                } else {
                    h.paymentItemView.jalreVoDelegate.itemView.tipView.visibility = View.GONE
                }

            }

        } else if (isBankCardBean(item)) {
            h.paymentItemView.setItemType(3)

            // Loads item.bankUrl into the icon as a circle, with the bundled card logo passed to
            // DEFAULT.
            ImageNet.getInstance().DEFAULT(R.drawable.gcd_bank_card_logo).load(item.bankUrl).circle()
                    .into(h.paymentItemView.bankCardDelegate.itemView.iconView)
            h.paymentItemView.bankCardDelegate.itemView.titleView.text = item.bankName
            // The card number goes through StringUtil.getCipherCardNo before display, and the
            // description row is hidden.
            val cipherCardNo = StringUtil.getCipherCardNo(item.cardNo)
            h.paymentItemView.bankCardDelegate.itemView.cardNoView.visibility = View.VISIBLE
            h.paymentItemView.bankCardDelegate.itemView.cardNoView.text = cipherCardNo
            h.paymentItemView.bankCardDelegate.itemView.descView.visibility = View.GONE
            // Checked state follows item.enable directly, with no balance check.
            h.paymentItemView.bankCardDelegate.setChecked(item.enable)

            h.paymentItemView.bankCardDelegate.setHint(item.acTips)

        } else if (isBankAccountBean(item)) {
            h.paymentItemView.setItemType(4)

            // Same filling as the bank card row, with the account logo.
            ImageNet.getInstance().DEFAULT(R.drawable.gcd_bank_account_logo).load(item.bankUrl).circle()
                    .into(h.paymentItemView.bankAccountDelegate.itemView.iconView)
            h.paymentItemView.bankAccountDelegate.itemView.titleView.text = item.bankName
            val cipherCardNo = StringUtil.getCipherCardNo(item.cardNo)
            h.paymentItemView.bankAccountDelegate.itemView.cardNoView.visibility = View.VISIBLE
            h.paymentItemView.bankAccountDelegate.itemView.cardNoView.text = cipherCardNo
            h.paymentItemView.bankAccountDelegate.itemView.descView.visibility = View.GONE
            h.paymentItemView.bankAccountDelegate.setChecked(item.enable)
            h.paymentItemView.bankAccountDelegate.setHint(item.acTips)

        } else if (isUSSDBean(item)) {
            h.paymentItemView.setItemType(5)
            h.paymentItemView.ussdDelegate.itemView.iconView.setImageResource(R.drawable.gcd_ussd_logo)
            h.paymentItemView.ussdDelegate.itemView.titleView.text = h.adapter.mActivity.getString(R.string.gcd_str_ussd)
            h.paymentItemView.ussdDelegate.itemView.descView.text = ""
            h.paymentItemView.ussdDelegate.itemView.descView.visibility = if (!TextUtils.isEmpty("")) View.VISIBLE else View.GONE
            h.paymentItemView.ussdDelegate.setChecked(item.enable)
            h.paymentItemView.ussdDelegate.setHint(item.acTips)
        } else if (isPayByBankTransferBean(item)) {
            h.paymentItemView.setItemType(7)
            h.paymentItemView.bankTransferDelegate.itemView.iconView.setImageResource(R.drawable.gcd_pay_by_bank_transfer)
            h.paymentItemView.bankTransferDelegate.itemView.titleView.text = h.adapter.mActivity.getString(R.string.gcd_str_pay_by_bank_transfer)
            h.paymentItemView.bankTransferDelegate.setDescription("")
            // This row, like the pay code row, is always checked regardless of item.enable.
            h.paymentItemView.bankTransferDelegate.setChecked(true)
            h.paymentItemView.bankTransferDelegate.setHint(item.acTips)
        } else if (isAddBankCardBean(item)) {
            h.paymentItemView.setItemType(6)
            // The add-card row receives only its hint.
            h.paymentItemView.addBankCardDelegate.setHint(item.acTips)

        } else if (isCashBoxBean(item)) {
            h.paymentItemView.setItemType(8)
            var cashBoxEnable = item.enable
            if (isEq(h.adapter.selectedItem, item)) {
                val p = item.payAmount
                if (p > 0 && item.availableBalance < p) {
                    cashBoxEnable = false
                }
            }
            // Same enable rule as the OK card row; the result is stored in cashBox.selected and
            // decides whether the tip below is shown.
            cashBoxEnable = if (!(if (cashBoxEnable) item.availableBalance > 0 else cashBoxEnable)) {
                false
            } else {
                true
            }
            val cashBox = h.paymentItemView.cashBoxDelegate
            cashBox.selected = cashBoxEnable
            cashBox.setDescription("(" + AmountUtil.getAmountWithCurrency(item.availableBalance) + ")")
            if (cashBoxEnable) {
                cashBox.setEnabledStyle()
            } else {
                cashBox.setDisabledStyle()
            }
            if (h.paymentItemView.cashBoxDelegate.selected) {
                h.paymentItemView.cashBoxDelegate.setHint(item.acTips)
            } else {
                h.paymentItemView.cashBoxDelegate.itemView.tipView.visibility = View.GONE
            }
        } else if (isPayCodeBean(item)) {
            h.paymentItemView.setItemType(9)
            h.paymentItemView.payCodeDelegate.itemView.iconView.setImageResource(R.drawable.gcd_pay_code)
            h.paymentItemView.payCodeDelegate.itemView.titleView.text = h.adapter.mActivity.getString(R.string.gcd_str_pay_code)
            h.paymentItemView.payCodeDelegate.setDescription("")
            h.paymentItemView.payCodeDelegate.setChecked(true)
            h.paymentItemView.payCodeDelegate.setHint(item.acTips)

        }
        // Only the row isEq to selectedItem gets the visible mark with the checked image.
        if (isEq(h.adapter.selectedItem, item)) {
            h.paymentItemView.selectedView.visibility = View.VISIBLE
            h.paymentItemView.selectedView.setImageResource(R.drawable.gcd_checked)
        }
        // Both the row and its icon carry the position of this bind as their tag.
        h.paymentItemView.iconView.tag = position
        h.paymentItemView.tag = position
    }

    /**
     * A null or empty list leaves the adapter empty; the caller's list itself is not kept.
     */
    fun setItems(items: MutableList<PaymentMethodItem>?, payLast: Boolean) {
        this.items.clear()
        // With payLast, each item isEq to selectedItem moves to the front: [A, B, C] with B
        // selected becomes [B, A, C], and the other items keep their order.
        if (payLast) {
            items?.let {
                for (item in it) {
                    if (isEq(item, selectedItem)) {
                        this.items.add(0, item)
                    } else {
                        this.items.add(item)
                    }
                }
            }
        } else {
            items?.let {
                if (it.isNotEmpty()) {
                    this.items.addAll(it)
                }
            }
        }
        // Whole-list refresh, since every position may have changed.
        notifyDataSetChanged()
    }

}
