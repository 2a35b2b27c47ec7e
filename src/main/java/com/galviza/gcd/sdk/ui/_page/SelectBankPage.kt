/*
 * Bank picker: it shows a searchable bank list, filled first from a cached JSON list in SdkSpUtil
 * and then from a bank-list request whose reply goes to BankListListener with mD and this page.
 * Typing in the search field feeds BankSearchWatcher, and mU sets up the side bar listener.
 * requestBack returns the chosen BankInfo as JSON under BANK_ITEM with RESULT_OK and closes the
 * page, so the caller reads the bank from its activity result.
 */
package com.galviza.gcd.sdk.ui._page

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galviza.gcd.sdk.BankListAdapter
import com.galviza.gcd.sdk.BankListAdapter2
import com.galviza.gcd.sdk.BankListHelper
import com.galviza.gcd.sdk.BankListListener
import com.galviza.gcd.sdk.BankSearchWatcher
import com.galviza.gcd.sdk.SelectBankAdapterProvider
import com.galviza.gcd.sdk.SelectBankListLambda
import com.galviza.gcd.sdk.SelectBankListProvider
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.SelectBankSideBarBinder
import com.galviza.gcd.sdk.SelectBankTabLambda
import com.galviza.gcd.sdk.http.HttpApi
import com.galviza.gcd.sdk.http.req.QueryBankListReq
import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.http.resp.QueryBankListResp
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.ui.base.getM
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.SdkSpUtil

class SelectBankPage : BaseStyleActivity() {

    private val mU: SelectBankSideBarBinder by lazy(SelectBankListLambda(this))
    internal val mD: BankListHelper by lazy(SelectBankAdapterProvider(this))

    /**
     * mAdapter is public and is reached through mU's page when the RecyclerView is wired in
     * initView.
     */
    val mAdapter: BankListAdapter by lazy(SelectBankListProvider(this))
    internal val mHotBankAdapter: BankListAdapter2 by lazy(SelectBankTabLambda(this))

    override fun initView() {
        // Inside run, page and setupSideBarListener refer to mU's members, and page is the
        // activity that mU holds.
        mU.run {
            page.findViewById<AppCompatEditText>(R.id.gcd_search_et).addTextChangedListener(BankSearchWatcher(page))

            page.findViewById<RecyclerView>(R.id.gcd_list).run {
                // The list needs a layout manager as well as an adapter before it can show rows.
                setLayoutManager(LinearLayoutManager(page.getM()))
                adapter = page.mAdapter
            }

            setupSideBarListener()
        }
    }

    override fun process() {
        showLoading()

        val md = mD
        val bean = QueryBankListReq.Bean()
        bean.businessType = 0
        bean.queryCommonBankFlag = 0
        val req = QueryBankListReq()
        // Both flags are sent as 0, serialized together into bizInfo as JSON.
        req.bizInfo = GsonUtil.toJson(bean)
        // Show the cached bank list first, then refresh it from the server
        val cached = SdkSpUtil.get("TRANSFER_BANK_LIST", null)
        // isEmpty rejects both a missing cache (null) and an empty string, so neither is parsed.
        if (!TextUtils.isEmpty(cached)) {
            // Cached banks are shown right away, and the server request below still runs
            // afterwards.
            md.onBankListLoaded(GsonUtil.fromJson(cached, QueryBankListResp::class.java))
        }
        HttpApi.queryBankList(req, BankListListener(md, this))
    }

    override fun layoutId(): Int {
        return R.layout.gcd_select_bank_page_layout
    }

    fun requestBack(item: BankInfo) {
        val intent = Intent()
        // The bank is serialized to JSON so it can travel as a String extra.
        intent.putExtra("BANK_ITEM", GsonUtil.toJson(item))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        private const val NORMAL_BANK = 1
        private const val HOT_BANK = 2
    }
}
