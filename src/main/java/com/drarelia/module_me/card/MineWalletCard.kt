/*
 * Shows a two-tab wallet card whose tab order, buttons and list depend on whether the bound
 * WalletBean marks the user as a host. bindWallet must run first: it stores the wallet and role,
 * refills the recharge and withdraw lists for non-hosts, then calls updateTabs, which rebuilds the
 * tabs and draws tab 0. selectTab maps a tab index to updateRechargeView or updateWithdrawView.
 * Each of these swaps the icon, balance text and click targets, and for non-hosts also swaps the
 * adapter on the single RecyclerView. Item taps update the shared selection fields and reach the
 * screen through rechargeBack and withdrawBack.
 */
package com.drarelia.module_me.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarelia.base.BaseApplication
import com.drarelia.base.net.BaseResponse
import com.drarelia.base.utils.ClickUtils
import com.drarelia.base.utils.ResourceUtils
import com.drarelia.common.recharge.bean.LiveRechargeSuccessBean
import com.drarelia.common.view.round.BpRoundConstraintLayout
import com.drarelia.common.web.activity.UWNCWebActivity
import com.drarelia.module.me.R
import com.drarelia.module_me.net.bean.RechargeItem
import com.drarelia.module_me.net.bean.WalletBean
import com.drarelia.module_me.net.bean.WithdrawItem
import com.drarelia.module_me.view.MeLiveTagView
import com.flyco.tablayout.CommonTabLayout
import adapter.RechargeAdapter
import adapter.WithdrawAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.drarelia.base.utils.NumberFormatUtils
import tab.TabEntity
import com.drarelia.base.utils.LayoutUtils

class MineWalletCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var walletLayout: BpRoundConstraintLayout? = null
    private var tabLayout: CommonTabLayout? = null
    private var rechargeList: RecyclerView? = null
    private var withdrawText: TextView? = null
    private var rechargeText: TextView? = null
    private var valueText: TextView? = null
    private var starIcon: ImageView? = null
    private var walletDecView: MeLiveTagView? = null
    private var nextIcon: View? = null
    private var userItemGroup: Group? = null

    /**
     * Starts true, so before any bind the card acts as a host's; bindWallet overwrites it on every
     * call.
     */
    private var isHost = true

    // 选中的充值项
    private var selectedRecharge: RechargeItem? = null

    // 选中的提现项
    private var selectedWithdraw: WithdrawItem? = null

    /**
     * Kept after binding so the view updates and the web page launches read balances, texts and
     * URLs from the latest bind.
     */
    private var wallet: WalletBean? = null

    /**
     * 充值项列表
     */
    private val rechargeItems = ArrayList<RechargeItem>()

    // 提现项列表
    private val withdrawItems = ArrayList<WithdrawItem>()

    /**
     * Runs in declaration order, before rechargeBack is initialised; that works because the click
     * lambda set in initViews reads rechargeBack only when tapped, so a callback assigned later is
     * the one invoked.
     */
    init {
        initViews()
    }

    /**
     * Builds a new list on each call; hosts get income first and wallet second, others the
     * reverse, which is why selectTab reads index 0 differently per role.
     */
    fun buildTabs(): ArrayList<CustomTabEntity> {
        val result = ArrayList<CustomTabEntity>()
        val walletTabEntity = TabEntity()
        walletTabEntity.setTitle("My wallet")
        val incomeTabEntity = TabEntity()
        incomeTabEntity.setTitle("My income")
        if (isHost) {
            result.clear()
            result.add(incomeTabEntity)
            result.add(walletTabEntity)
        } else {
            result.clear()
            result.add(walletTabEntity)
            result.add(incomeTabEntity)
        }
        return result
    }

    fun updateTabs() {
        nextIcon?.visibility = if (!isHost) View.VISIBLE else View.GONE
        withdrawText?.visibility = if (isHost) View.VISIBLE else View.GONE
        val tabEntities = buildTabs()
        tabLayout?.setTabData(tabEntities)
        // Index 0 shows the income view for hosts and the wallet view for others; the tab bar marks it too.
        tabLayout?.currentTab = 0
        selectTab(0)
        // Replaces any listener set by an earlier bind; reselecting the current tab does nothing.
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                selectTab(position)
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    private fun initViews() {
        LayoutUtils.inflate(this, R.layout.me_view_mine_wallet_card)
        walletLayout = findViewById(R.id.wallet_brc)
        walletLayout?.delegate?.apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    BaseApplication.applicationContext(),
                    R.color.me_color_1F222D
                )
            )
            // Converts 6 dp to pixels, e.g. 6 × density 3.0 gives 18 px; toInt drops any fraction.
            setCornerRadius((6 * context.resources.displayMetrics.density).toInt())
        }
        tabLayout = findViewById(R.id.wallet_tab_layout)
        walletDecView = findViewById(R.id.wallet_dec_tv)
        starIcon = findViewById(R.id.star_iv)
        valueText = findViewById(R.id.wallet_value_tv)
        withdrawText = findViewById(R.id.withdraw_tv)
        nextIcon = findViewById(R.id.next_iv)
        rechargeList = findViewById(R.id.recharge_rv)
        rechargeText = findViewById(R.id.recharge_rtv)
        userItemGroup = findViewById(R.id.user_item_group)
        rechargeText?.let { view ->
            ClickUtils.setOnClickListener(view) {
                // Passes the current selection, which is null when the last bind had no recharge
                // products.
                rechargeBack.invoke(selectedRecharge)
            }
        }
    }

    fun bindWallet(data: WalletBean?) {
        this.wallet = data
        // Only an explicit true counts as host; a null bean or null flag gives a non-host card
        // with empty product lists.
        isHost = data?.isHost == true
        userItemGroup?.visibility = if (isHost) View.GONE else View.VISIBLE
        rechargeText?.visibility = if (isHost) View.GONE else View.VISIBLE

        if (!isHost) {
            // Each bind (the first load, every resume) replaces the items earlier binds left there.
            rechargeItems.clear()
            rechargeItems.addAll(data?.rechargeProductDtos.orEmpty())
            // Preselects the first product so a recharge tap without choosing still sends an item;
            // with an empty list, no item is marked and selectedRecharge is null.
            rechargeItems.firstOrNull()?.isSelected = true
            selectedRecharge = rechargeItems.firstOrNull()

            withdrawItems.clear()
            withdrawItems.addAll(data?.exchangeProductDtos.orEmpty())
            withdrawItems.firstOrNull()?.isSelected = true
            // Ensures at least one exchange-all row: if the server sent none, an unselected one is
            // appended at the end, so two products become three rows, and an empty product list
            // leaves only that row.
            val exchange = withdrawItems.firstOrNull { it.isExchangeAll }
            if (exchange == null) {
                withdrawItems.add(WithdrawItem().apply { isExchangeAll = true })
            }
        }

        updateTabs()
    }

    private fun updateWithdrawView() {
        // Hosts only relabel and rewire the shared withdrawText button; non-hosts swap the list to
        // withdraw items and keep whatever layout manager the list already has.
        if (isHost) {
            withdrawText?.text = ResourceUtils.getString(this, R.string.me_withdraw)
            withdrawText?.setOnClickListener {
                openWithdrawPage()
            }
        } else {
            rechargeText?.visibility = View.GONE
            rechargeList?.adapter = mWithdrawAdapter
            nextIcon?.setOnClickListener {
                openWithdrawPage()
            }
            mWithdrawAdapter.notifyItemRangeChanged(0, withdrawItems.size)
        }
        // The income view shows bstarBalance, while the wallet view shows bcoinBalance.
        valueText?.text = NumberFormatUtils.format(wallet?.liveAccountDto?.bstarBalance)
        walletDecView?.setLoadContent(wallet?.incomeText.orEmpty())
        starIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                BaseApplication.applicationContext(),
                R.drawable.me_icon_wallet_star
            )
        )
    }

    /**
     * Public hooks for the hosting screen; both default to no-ops.
     */
    var rechargeBack: (RechargeItem?) -> Unit = {

    }
    var withdrawBack: (WithdrawItem?) -> Unit = {

    }

    private val mRechargeAdapter by lazy {
        RechargeAdapter(rechargeItems).apply {
            setOnItemClickListener { _, _, position ->
                val item = rechargeItems.getOrNull(position) ?: return@setOnItemClickListener
                rechargeItems.forEach {
                    it.isSelected = false
                }
                item.isSelected = true
                selectedRecharge = item
                notifyItemRangeChanged(0, rechargeItems.size)
            }
        }
    }

    private val mWithdrawAdapter by lazy {
        WithdrawAdapter(withdrawItems).apply {
            setOnItemClickListener { _, _, position ->
                val item = withdrawItems.getOrNull(position) ?: return@setOnItemClickListener
                withdrawItems.forEach {
                    it.isSelected = false
                }
                // Sets the item's star from its bcoins before reporting it, e.g. 5 bcoins gives
                // 500.
                item.star = item.bcoins * 100L
                item.isSelected = true
                selectedWithdraw = item
                notifyItemRangeChanged(0, withdrawItems.size)
                withdrawBack.invoke(selectedWithdraw)
            }
        }
    }

    /**
     * Tracks which balance valueText currently shows, so onRechargeSuccess knows whether to
     * rewrite it.
     */
    private var isRechargeMode: Boolean = true

    /**
     * Index meanings follow buildTabs. For hosts, 0 is income (withdraw view) and any other index
     * is wallet (recharge view); for non-hosts, 0 is wallet and any other index is income.
     */
    fun selectTab(index: Int) {
        if (isHost) {
            when (index) {
                0 -> {
                    updateWithdrawView()
                    isRechargeMode = false
                }

                else -> {
                    updateRechargeView()
                    isRechargeMode = true
                }
            }
        } else {
            when (index) {
                0 -> {
                    updateRechargeView()
                    isRechargeMode = true
                }

                else -> {
                    updateWithdrawView()
                    isRechargeMode = false
                }
            }
        }

    }

    private fun updateRechargeView() {
        if (isHost) {
            withdrawText?.text = ResourceUtils.getString(this, R.string.me_recharge)
            withdrawText?.setOnClickListener {
                openRechargePage()
            }
        } else {
            nextIcon?.setOnClickListener {
                openRechargePage()
            }
            // The adapter and a 3-column grid are set again on each visit, and rechargeText is
            // shown here because updateWithdrawView hides it.
            rechargeList?.adapter = mRechargeAdapter
            rechargeList?.layoutManager =
                GridLayoutManager(context, 3)
            mRechargeAdapter.notifyItemRangeChanged(0, rechargeItems.size)
            rechargeText?.visibility = View.VISIBLE
        }

        starIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                BaseApplication.applicationContext(),
                R.drawable.me_icon_b_coin
            )
        )
        valueText?.text = NumberFormatUtils.format(wallet?.liveAccountDto?.bcoinBalance)
        walletDecView?.setLoadContent(wallet?.walletText.orEmpty())
    }

    fun onRechargeSuccess(response: BaseResponse<LiveRechargeSuccessBean>?) {
        wallet?.apply {
            // Adds the returned amount to the stored balance rather than replacing it, e.g. 200
            // plus 50 gives 250. A null response or data adds 0, and a null wallet leaves nothing
            // to update.
            setBcoinBalance((liveAccountDto?.bcoinBalance ?: 0L) + (response?.data?.bcionBalance ?: 0).toLong())
        }
        // The text is only rewritten while the recharge view shows the bcoin balance; otherwise
        // the new value appears the next time updateRechargeView runs.
        if (isRechargeMode) {
            valueText?.text = NumberFormatUtils.format(wallet?.liveAccountDto?.bcoinBalance)
        }
    }

    private fun openRechargePage() {
        UWNCWebActivity.start(
            context, wallet?.rechargeUrl.orEmpty()
        )
    }

    private fun openWithdrawPage() {
        UWNCWebActivity.start(
            context, wallet?.withdrawUrl.orEmpty()
        )
    }
}
