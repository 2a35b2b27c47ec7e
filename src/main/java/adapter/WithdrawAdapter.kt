package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.WithdrawItem

/** The wallet's exchange choices: coins for stars (100 stars a coin), or the whole star balance. */
class WithdrawAdapter(data: MutableList<WithdrawItem>) :
    BaseQuickAdapter<WithdrawItem, BaseViewHolder>(R.layout.me_item_withdraw, data) {

    override fun convert(holder: BaseViewHolder, item: WithdrawItem) {
        holder.setText(
            R.id.withdraw_coin_tv,
            if (item.isExchangeAll) context.getString(R.string.me_exchange_all) else item.bcoins.toString()
        )
        holder.setText(R.id.withdraw_star_tv, if (item.isExchangeAll) "" else (item.bcoins * 100L).toString())
        holder.itemView.isSelected = item.isSelected
    }
}
