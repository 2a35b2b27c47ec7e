/*
 * Collects a card number and a bank for a new bank account, then submits them to be checked.
 * setupView finds the views and initData attaches their listeners. Each edit of the card input
 * goes to onCardNumberChanged, which looks up the bank once the number reaches six characters and
 * clears the bank when it drops below six. A bank can also be picked on SelectBankPage, and the
 * choice comes back through onActivityResult. updateNextButton gates the Next button, and Next
 * sends the check request, whose reply CheckBankCardListener handles.
 */
package com.galviza.gcd.sdk

import android.app.Activity
import android.content.Intent
import android.view.View
import com.galviza.gcd.sdk.http.HttpApi
import com.galviza.gcd.sdk.http.req.CheckBankCardInfoReq
import com.galviza.gcd.sdk.http.req.QueryBankInfoReq
import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.net.Logger
import com.galviza.gcd.sdk.ui._page.SelectBankPage
import com.galviza.gcd.sdk.ui.base.BaseFragment
import com.galviza.gcd.sdk.ui.view.BankSelectorView
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.util.GsonUtil

class AddNewBankAccountFragment : BaseFragment(), VoidCallback2 {
    /**
     * The same code is passed to startActivityForResult and matched in onActivityResult, so any
     * other result code is ignored here.
     */
    val bankSelectRequestCode = 102
    /**
     * Next stays disabled below this length: ten characters with a bank chosen still disables it,
     * and eleven enables it.
     */
    val minCardLength = 11

    var cardNumberInput: InputView2? = null
    var bankSelector: BankSelectorView? = null
    var nextButton: GCDButton? = null
    private val pendingRequests = LinkedHashMap<Any, Any>()

    override fun getLayoutResId(): Int = R.layout.gcd_fragment_add_new_bank_account

    override fun initData() {
        // Each listener only forwards to a companion function, passing this fragment as its
        // argument.
        cardNumberInput?.setOnInputChangeListener {
            AddNewBankAccountFragment.onCardNumberChanged(this)
        }

        bankSelector?.setOnClickListener {
            AddNewBankAccountFragment.onSelectBankClick(this, it)
        }

        nextButton?.setOnGCDClickListener {
            AddNewBankAccountFragment.checkBankCard(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == bankSelectRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The chosen bank arrives as JSON under "BANK_ITEM". Because a bank is one of the
                // two conditions for Next, the button is rechecked after the bank is set.
                val json = data.getStringExtra("BANK_ITEM")
                val bank = GsonUtil.fromJson(json, BankInfo::class.java)
                bankSelector?.setBank(bank)
                updateNextButton()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pendingRequests.clear()
    }

    override fun setupView() {
        // initData reaches these fields through safe calls, so if it ran before this method no
        // listener would be attached.
        cardNumberInput = mParentView.findViewById(R.id.pcd_card_number_input)
        bankSelector = mParentView.findViewById(R.id.pcd_bank_selector)
        nextButton = mParentView.findViewById(R.id.gcd_next)
    }


    override fun processLogic() {
        // None.
    }

    fun updateNextButton() {
        val groupLoading = nextButton?.isLoading()
        // While Next shows loading, its state is left untouched, so a request in flight keeps the
        // button as it was.
        if (groupLoading == true) {
            return
        }

        val card = cardNumberInput?.get()
        val bank = bankSelector?.get()

        // A null card counts as length 0 and therefore always disables Next.
        val cardLen = card?.length ?: 0

        if (cardLen < minCardLength || bank == null) {
            nextButton?.setDisabled()
        } else {
            nextButton?.setEnabled()
        }
    }

    override fun invoke() {
        // Finishes the hosting activity when this fragment is invoked as a VoidCallback2.
        hostActivity()?.finish()
    }

    companion object {
        fun onCardNumberChanged(fragment: AddNewBankAccountFragment) {
            // Comparing the text before and after the edit detects crossing six characters.
            // "12345" to "123456" starts a lookup, "123456" to "12345" clears the bank, and
            // "123456" to "1234567" does neither.
            val before = fragment.cardNumberInput?.before
            val after = fragment.cardNumberInput?.get()
            Logger.i("====before:$before  ======after:$after")
            val bankNumLenBefore = before?.length ?: 0
            val bankLenAfter = after?.length ?: 0
            if (bankNumLenBefore < 6 && bankLenAfter >= 6) {
                val bean = QueryBankInfoReq.Bean()
                bean.bankCardNo = fragment.cardNumberInput?.get()
                val req = QueryBankInfoReq()
                req.bizInfo = GsonUtil.toJson(bean)
                HttpApi.queryBankInfo(req, QueryBankInfoListener(fragment))
            } else if (bankNumLenBefore >= 6 && bankLenAfter < 6) {
                // Clear the selected bank and show the empty selector.
                val selector = fragment.bankSelector
                if (selector != null) {
                    // Besides nulling the bank, the selector's chosen group is hidden and its
                    // prompt text shown again.
                    selector.bank = null
                    selector.selectedGroup.visibility = View.GONE
                    selector.selectBankText.visibility = View.VISIBLE
                }
                fragment.updateNextButton()
            }
            // Runs after every edit, so Next follows the card length even when six characters are
            // not crossed.
            fragment.updateNextButton()
        }

        fun checkBankCard(fragment: AddNewBankAccountFragment) {
            val bank = fragment.bankSelector?.get()
            val cardNumber = fragment.cardNumberInput?.get()

            val bean = CheckBankCardInfoReq.Bean()
            bean.checkType = 0
            // With no bank selected, bankCode is sent as null. Next is normally disabled in that
            // case by updateNextButton.
            bean.bankCode = bank?.bankCode
            bean.bankCardNo = cardNumber

            val req = CheckBankCardInfoReq()
            req.bizInfo = GsonUtil.toJson(bean)

            // The loading dialog is shown before the request is sent. CheckBankCardListener hides
            // it on both success and failure.
            fragment.showLoadingDialog(true)
            HttpApi.checkBankCardInfo(req, CheckBankCardListener(fragment))
        }

        fun onSelectBankClick(fragment: AddNewBankAccountFragment, view: View) {
            val intent = Intent(fragment.context, SelectBankPage::class.java)
            // The picked bank comes back to onActivityResult under bankSelectRequestCode.
            fragment.startActivityForResult(intent, fragment.bankSelectRequestCode)
        }
    }
}
