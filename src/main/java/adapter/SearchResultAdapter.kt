package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.drarelia.lib_login.login.entity.CountryInfo
import com.drarelia.login.R
import params.LoginParamsBuilder

/** The countries that match a search: name, calling code and flag, one row each. */
class SearchResultAdapter(
    private val context: Context,
    private val items: List<CountryInfo>?
) : BaseAdapter() {

    fun getItems(): List<CountryInfo>? = items

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(position: Int): CountryInfo? = items?.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.login_item_country_select_normal_layout, parent, false)
        val countryInfo = getItem(position)
        view.findViewById<TextView>(R.id.tv_indexer)?.visibility = View.GONE
        view.findViewById<TextView>(R.id.txtCN)?.text = countryInfo?.cn ?: ""
        view.findViewById<TextView>(R.id.txtPcc)?.text = "+" + (countryInfo?.pcc ?: "")
        view.findViewById<TextView>(R.id.tv_country_flag)?.text = LoginParamsBuilder.getCountryFlag(countryInfo?.cc ?: "")
        return view
    }
}
