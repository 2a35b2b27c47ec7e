/*
 * Lets the user pick a country, either from an alphabetised list with section headers, a pinned
 * header and a letter bar, or from a filtered search list, and returns the choice as cn, cc and
 * pcc extras with RESULT_OK. loadData asks the view model for data, and observeData's observer
 * passes the result to applyCountryData; on error it passes nothing, so CountryCache is used
 * instead. applyCountryData fills countryInfoList and trendingList and then builds
 * ListSectionIndexer, which writes the flattened rows into pinnedList. CountryCodeListAdapter and
 * the click handler index into those rows. Search text goes through searchKeyword, is debounced
 * and reaches filterCountries.
 */
package com.drarelia.lib_login.login.select_country

import adapter.SearchResultAdapter
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cache.CountryCache
import com.drarelia.common.view.PinnedHeaderListView
import com.drarelia.lib_login.login.entity.CountryInfo
import com.drarelia.login.R
import dagger.hilt.android.AndroidEntryPoint
import data.CountryData
import databinding.CountrySelectBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import observer.ResultObserver
import params.LoginParamsBuilder
import java.util.Locale

@AndroidEntryPoint
internal class CountrySelectActivity :
    Hilt_CountrySelectActivity<CountrySelectBinding, CountrySelectViewModel>() {

    /**
     * Full country list used by both the section indexer and the search filter; it must be
     * assigned by applyCountryData before either reads it.
     */
    private lateinit var countryInfoList: List<CountryInfo>
    /**
     * Flattened rows shown by the main list, with one placeholder header row before each section's
     * countries; positions in the list view are indexes into it.
     */
    private lateinit var pinnedList: ArrayList<CountryInfo>
    /**
     * Built after countryInfoList, trendingList and pinnedList are ready, because its constructor
     * reads the first two and appends to the third.
     */
    private lateinit var sectionIndexer: ListSectionIndexer
    private var searchResultList: ArrayList<CountryInfo>? = null
    private var searchWatcher: TextWatcher? = null
    private var searchAdapter: SearchResultAdapter? = null

    /**
     * Starts empty; collectSearchKeyword drops empty values, so clearing the search box never
     * triggers filtering.
     */
    private val searchKeyword = MutableStateFlow("")
    /**
     * The same list object becomes the "Trending" group inside ListSectionIndexer, so it must be
     * filled before the indexer is constructed.
     */
    private val trendingList: MutableList<CountryInfo> = ArrayList()
    override val viewModel by viewModels<CountrySelectViewModel>()

    override fun CountrySelectBinding.initView() {
    }


    /**
     * Matches the tapped letter against the section names ignoring case, so "c" finds "C". With no
     * match, section stays -1, getPositionForSection returns -1, and the list does not move.
     */
    private fun scrollToLetter(binding: CountrySelectBinding, letter: String?) {
        if (letter != null) {
            var section = -1
            val sections = sectionIndexer.getSections()
            for (i in sections.indices) {
                if (sections[i].uppercase(Locale.getDefault()) ==
                    letter.uppercase(Locale.getDefault())
                ) {
                    section = i
                    break
                }
            }
            val position = sectionIndexer.getPositionForSection(section)
            if (position != -1) {
                binding.countryListView.setSelection(position)
            }
        }
    }

    private fun onPinnedItemClick(
        parent: AdapterView<*>, view: View, position: Int, id: Long
    ) {
        // A row is a header when it is the first position of its section; clicks on header rows
        // are ignored and only country rows finish the screen.
        val section = sectionIndexer.getSectionForPosition(position)
        if (sectionIndexer.getPositionForSection(section) != position) {
            // The row is read from pinnedList directly because the adapter's getItem returns only
            // the position.
            val countryInfo = pinnedList[position]
            val data = Intent()
            data.putExtra("cn", countryInfo.cn)
            data.putExtra("cc", countryInfo.cc)
            data.putExtra("pcc", countryInfo.pcc)
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun onSearchItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Reads the row from the search adapter's own items, so the position is taken relative to
        // the search list, not to pinnedList.
        val countryInfo = searchAdapter?.getItems()?.get(position)
        if (countryInfo != null) {
            val data = Intent()
            data.putExtra("cn", countryInfo.cn)
            data.putExtra("cc", countryInfo.cc)
            data.putExtra("pcc", countryInfo.pcc)
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * Falls back to CountryCache when data is missing or has no countries; otherwise it uses
     * data's lists. After that it rebuilds pinnedList, the indexer, the adapter and every
     * listener.
     */
    fun applyCountryData(binding: CountrySelectBinding, data: CountryData? = null) {
        if (data == null || data.countryInfos == null || data.countryInfos.isEmpty()) {
            val cache = CountryCache.getInstance()
            // load must run before getCountryInfoList and trendings are read from the singleton.
            cache.load()
            countryInfoList = cache.getCountryInfoList()
            trendingList.clear()
            if (CountryCache.getInstance().trendings?.isNotEmpty() == true) {
                trendingList.addAll(
                    CountryCache.getInstance().trendings!!.toList()
                )
            }
        } else {
            countryInfoList = data.countryInfos
            trendingList.clear()
            if (data.trendings?.isNotEmpty() == true) {
                trendingList.addAll(data.trendings)
            }
        }

        // A fresh list is created before ListSectionIndexer, whose init appends all rows to it.
        pinnedList = ArrayList()
        sectionIndexer = ListSectionIndexer()
        binding.letterListView.setOnItemClickListener { text ->
            scrollToLetter(binding, text)
        }
        val mAdapter = CountryCodeListAdapter()
        binding.countryListView.adapter = mAdapter
        val headerView = LayoutInflater.from(this).inflate(
            R.layout.login_item_country_select_header,
            binding.countryListView, false
        )
        // The pinned header is drawn from this inflated view, and configurePinnedHeader fills in
        // its tv_indexer text.
        binding.countryListView.setPinnedHeaderView(headerView)
        // The adapter also acts as scroll listener, so each scroll calls updatePinnedHeader with
        // the first visible row.
        binding.countryListView.setOnScrollListener(mAdapter)
        binding.countryListView.onItemClickListener = AdapterView.OnItemClickListener {
                parent, view, position, id ->
            onPinnedItemClick(parent, view, position, id)
        }
        searchWatcher = CountrySearchWatcher(binding, this)
        binding.etSearch.addTextChangedListener(searchWatcher)
        binding.lvSearch.onItemClickListener = AdapterView.OnItemClickListener {
                parent, view, position, id ->
            onSearchItemClick(parent, view, position, id)
        }
    }

    /**
     * Does a case-insensitive substring match on cn using Locale.ROOT and skips countries with an
     * empty cn. For example, "an" matches both "Japan" and "Angola". The results refill the one
     * reused searchResultList.
     */
    private fun filterCountries(keyword: String) {
        if (searchResultList == null) {
            searchResultList = ArrayList()
        }
        searchResultList?.clear()
        for (item in countryInfoList) {
            if (!TextUtils.isEmpty(item.cn)) {
                val ccn = item.cn.lowercase(Locale.ROOT)
                val keyword = keyword.lowercase(Locale.ROOT)
                if (ccn.contains(keyword)) {
                    searchResultList?.add(item)
                }
            }
        }
        // The first non-empty result creates the adapter and attaches it to lvSearch. Later calls
        // only refill the list and call notifyDataSetChanged. An empty result before any adapter
        // exists leaves lvSearch without an adapter.
        if (searchResultList!!.size > 0) {
            if (searchAdapter == null) {
                searchAdapter = SearchResultAdapter(this, searchResultList)
                binding.lvSearch.adapter = searchAdapter
            } else {
                searchAdapter?.notifyDataSetChanged()
            }
        } else {
            searchAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // The watcher is removed before super.onDestroy. After the activity is gone, the shared
        // CountryCache singleton is cleared.
        binding.etSearch.removeTextChangedListener(searchWatcher)
        super.onDestroy()
        CountryCache.getInstance().clear()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // 在分屏模式切换时刷新右侧索引条
        binding.letterListView.invalidate()
    }

    override fun observeData() {
        collectSearchKeyword()
        // Both success and error end loading and then build the list; error calls applyCountryData
        // without data so the cache is used.
        viewModel.countryInfo.observe(this, object : ResultObserver<CountryData>() {
            override fun onSuccess(data: CountryData?) {
                showLoading(false)
                super.onSuccess(data)
                applyCountryData(binding, data)
            }

            override fun onError(code: Int, message: String?) {
                showLoading(false)
                super.onError(code, message)
                applyCountryData(binding)
            }
        })
    }

    override fun loadData() {
        showLoading(true)
        viewModel.fetchCountryInfo()
    }


    /**
     * Switches between the sectioned list with its letter bar and the search list, depending on
     * whether the search box is empty, and publishes the text to searchKeyword.
     */
    class CountrySearchWatcher(
        private val binding: CountrySelectBinding,
        private val activity: CountrySelectActivity
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Do nothing
        }

        override fun afterTextChanged(s: Editable?) {
            if (TextUtils.isEmpty(binding.etSearch.text)) {
                binding.countryListView.visibility = View.VISIBLE
                binding.letterListView.visibility = View.VISIBLE
                binding.lvSearch.visibility = View.GONE
                // Clears the old results directly, because the empty keyword is filtered out of
                // the flow and never reaches filterCountries.
                activity.searchResultList?.clear()
                activity.searchKeyword.value = ""
            } else {
                binding.countryListView.visibility = View.GONE
                binding.letterListView.visibility = View.GONE
                binding.lvSearch.visibility = View.VISIBLE
                activity.searchKeyword.value = binding.etSearch.text.toString()
            }
        }
    }

    private fun collectSearchKeyword() {
        // Collection is suspended while the activity is not resumed. debounce(500) means that only
        // text left unchanged for 500 ms is filtered.
        lifecycleScope.launchWhenResumed {
            searchKeyword
                .debounce(500)
                .filter {
                    it.isNotEmpty()
                }
                .collect {
                    filterCountries(it)
                }
        }
    }

    inner class CountryCodeListAdapter : BaseAdapter(), PinnedHeaderListView.PinnedHeaderAdapter,
        AbsListView.OnScrollListener {
        private var cachedSectionPosition = -1

        /**
         * Uses the section of the given row as the header title, for example "A" for any row from
         * the A header up to the last country before the next section.
         */
        override fun configurePinnedHeader(v: View, position: Int, alpha: Int) {
            val sectionPosition = sectionIndexer.getSectionForPosition(position)
            val title = sectionIndexer.getSections()[sectionPosition]
            v.findViewById<TextView>(R.id.tv_indexer).text = title
        }

        override fun getCount(): Int {
            return pinnedList.size
        }

        /**
         * Returns the position itself, not a CountryInfo, so callers must read pinnedList.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        // 0：隐藏；1：显示；2：被下一段的头部推上去
        override fun getPinnedHeaderState(position: Int): Int {
            // A negative position hides the header. Otherwise the cached position is reset before
            // the state is worked out.
            if (position < 0 || cachedSectionPosition != -1 && cachedSectionPosition == position) {
                return 0
            }
            cachedSectionPosition = -1
            val section = sectionIndexer.getSectionForPosition(position)
            // For the last section, section + 1 is out of range, so nextPos is -1 and the state
            // stays 1.
            val nextPos = sectionIndexer.getPositionForSection(section + 1)

            // With sectionPositions [0, 3, 7], position 2 is the row just before the next section
            // start, 3, so it returns 2 and the header is pushed up; position 1 returns 1.
            return if (nextPos != -1 && position == nextPos - 1) {
                2
            } else {
                1
            }
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            var holder: ViewHolder
            var finalView: View
            val countryInfo: CountryInfo? = pinnedList[position]
            val section = sectionIndexer.getSectionForPosition(position)
            // A recycled view keeps its ViewHolder in tag, so findViewById runs only when a new
            // row is inflated.
            if (convertView == null) {
                holder = ViewHolder()
                finalView = layoutInflater.inflate(
                    R.layout.login_item_country_select_normal_layout, null
                )
                holder.indexerView = finalView.findViewById(R.id.tv_indexer)
                holder.nameView = finalView.findViewById(R.id.txtCN)
                holder.codeView = finalView.findViewById(R.id.txtPcc)
                holder.flagView = finalView.findViewById(R.id.tv_country_flag)
                finalView.tag = holder
            } else {
                finalView = convertView
                holder = convertView.tag as ViewHolder
            }
            // 获得该段的索引
            if (sectionIndexer.getPositionForSection(section) == position) {
                // 该项为段的头部
                holder.indexerView!!.visibility = View.VISIBLE
                holder.nameView!!.visibility = View.GONE
                holder.codeView!!.visibility = View.GONE
                holder.flagView!!.visibility = View.GONE
                holder.indexerView!!.text = sectionIndexer.getSections()[section]
            } else {
                // 该项为段的成员
                val pcc = "+" + countryInfo?.pcc
                holder.indexerView!!.visibility = View.GONE
                holder.nameView!!.visibility = View.VISIBLE
                holder.codeView!!.visibility = View.VISIBLE
                holder.flagView!!.visibility = View.VISIBLE
                holder.nameView!!.text = countryInfo?.cn ?: ""
                holder.codeView!!.text = pcc
                val countryCode = countryInfo?.cc ?: ""
                holder.flagView!!.text = LoginParamsBuilder.getCountryFlag(countryCode)
            }
            return finalView
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
            if (view is PinnedHeaderListView) {
                view.updatePinnedHeader(firstVisibleItem)
            }
        }

        internal inner class ViewHolder {
            var indexerView: TextView? = null
            var nameView: TextView? = null
            var codeView: TextView? = null
            var flagView: TextView? = null
        }
    }

    /**
     * Maps sections to start rows and rows back to sections over pinnedList. It lists "Trending"
     * first and then the letters A to Z, and skips any section with no entries.
     */
    inner class ListSectionIndexer : SectionIndexer {
        private val sectionNames = arrayOf(
            "Trending",
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z"
        )
        private val sections: Array<String>
        private val sectionPositions: IntArray
        private var totalCount: Int

        /**
         * Example: with 2 trending countries, 3 "A" countries and 1 "C" country, sections are
         * ["Trending","A","C"], sectionPositions are [0,3,7], and pinnedList has 9 rows, which is
         * also totalCount.
         */
        init {
            var currentPosition = 0
            val map: MutableMap<String, MutableList<CountryInfo>> = HashMap()
            map[sectionNames[0]] = trendingList
            // 首先将所有国家按首字母分成组成
            for (countryInfo in countryInfoList) {
                val name = countryInfo.cn
                // The key is the first character of cn, compared case-sensitively. An empty name
                // gives "", and any key not in sectionNames is grouped here but never added to
                // pinnedList.
                val key = name.take(1)
                val list = map[key] ?: ArrayList()
                list.add(countryInfo)
                map[key] = list
            }
            val sectionCount = sectionNames.count { map[it]?.isNotEmpty() == true }
            sections = Array(sectionCount) { "" }
            sectionPositions = IntArray(sectionCount)
            var sectionIndex = 0
            // 插入到国家列表中
            for (sectionName in sectionNames) {
                // Iterating sectionNames rather than the map fixes the order, whatever the HashMap
                // order is, and leaves out keys outside the list.
                val countryList = map[sectionName] ?: continue
                if (countryList.isNotEmpty()) {
                    sections[sectionIndex] = sectionName
                    sectionPositions[sectionIndex] = currentPosition

                    // 创建页头条目
                    val header = CountryInfo()
                    header.cn = ""
                    header.pcc = ""
                    pinnedList.add(header)

                    pinnedList.addAll(countryList)
                    sectionIndex++
                    currentPosition += countryList.size + 1
                }
            }
            totalCount = currentPosition
        }

        /**
         * Out-of-range sections, including the -1 used by scrollToLetter when no letter matches,
         * return -1.
         */
        override fun getPositionForSection(section: Int): Int {
            return if (section < 0 || section >= sections.size) {
                -1
            } else {
                sectionPositions[section]
            }
        }

        override fun getSectionForPosition(position: Int): Int {
            // 检查position的合理性
            if (position < 0 || position >= totalCount) return -1
            // 在数组中搜索指定数值，找到则返回其下标，
            // 未找到则返回 -(插入点) - 1，此时 -index - 2 即为所在段
            val index = sectionPositions.binarySearch(position)
            return if (index < 0) -index - 2
            else index
        }

        override fun getSections(): Array<String> {
            return sections
        }
    }
}
