package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.RechargeItem

/** The wallet's recharge choices: coins (and bonus coins) with their price; the chosen one is marked. */
class RechargeAdapter(data: MutableList<RechargeItem>) :
    BaseQuickAdapter<RechargeItem, BaseViewHolder>(R.layout.me_item_recharge, data) {

    override fun convert(holder: BaseViewHolder, item: RechargeItem) {
        holder.setText(R.id.recharge_coin_tv, item.coin.toString())
        holder.setText(R.id.recharge_attach_tv, if (item.attachCoin > 0) "+${item.attachCoin}" else "")
        val price = if (!item.localCurrencyPrice.isNullOrEmpty()) {
            "${item.localCurrency ?: ""} ${item.localCurrencyPrice}".trim()
        } else {
            "$${item.coinValue ?: ""}"
        }
        holder.setText(R.id.recharge_price_tv, price)
        holder.itemView.isSelected = item.isSelected
    }
}
