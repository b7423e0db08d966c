/*
 * Shows a searchable list of phone country codes and returns the chosen one to the calling
 * activity. initView loads every CountryCode into fullCountryCodeList and initData shows that
 * list. Each text change filters it by substring into searchCountryList and shows the matches. A
 * tap sets result code 1001 with the row's code and name as string extras, then finishes.
 */
package com.welnenix.login.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.welnenix.login.R
import com.welnenix.login.common.IBaseActivity
import com.welnenix.login.model.entity.CountryCode
import com.welnenix.login.ui.adapter.CountryCodeAdapter
import java.util.ArrayList

/**
 * 手机号码地区
 */
class CountryActivity : IBaseActivity() {
    private var mAdapter: CountryCodeAdapter? = null

    private val fullCountryCodeList = ArrayList<CountryCode>() // 查询所有国家的的集合List
    private val searchCountryList = ArrayList<CountryCode>() // 根据输入搜索国家集合List
    private var adapterList = ArrayList<CountryCode>() // 适配器

    override fun layoutID(): Int {
        return R.layout.activity_country_code
    }

    override fun initView() {
        mAdapter = CountryCodeAdapter(adapterList, this@CountryActivity)
        findViewById<ListView>(R.id.country_list)!!.setAdapter(mAdapter)
        fullCountryCodeList.addAll(CountryCode.getAll(this@CountryActivity, null))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_search_cancel)!!.setOnClickListener {
            findViewById<EditText>(R.id.et_country_code)!!.setText(null)
            finish()
        }
        findViewById<EditText>(R.id.et_country_code)!!.addTextChangedListener(textWatcher)
    }

    override fun initData() {
        showList(fullCountryCodeList)
    }

    private fun showList(list: ArrayList<CountryCode>) {
        // adapterList is cleared and refilled in place rather than reassigned, and
        // notifyDataSetChanged is then called so the list redraws.
        adapterList.clear()
        adapterList.addAll(list)
        mAdapter!!.notifyDataSetChanged()
        findViewById<ListView>(R.id.country_list)!!.setOnItemClickListener { adapterView, view, i, l ->
            val intent = Intent()
            // The row is looked up in adapterList, which holds the filtered rows shown on screen.
            intent.putExtra("country_code", adapterList[i].code.toString() + "")
            intent.putExtra("country_name", adapterList[i].name.toString() + "")
            this@CountryActivity.setResult(CODE_SEARCH_COUNTRY_CODE, intent)
            finish()
        }
    }

    private fun getSearchResult(indexString: String) {
        searchCountryList.clear()
        for (code in fullCountryCodeList) {
            // The match is case-sensitive, and an empty query matches every entry, so clearing the
            // field brings back the full list. For example, typing "86" keeps every entry whose
            // code or name contains "86".
            if (code.name.toString().contains(indexString) || code.code.toString().contains(indexString)) {
                searchCountryList.add(code)
            }
        }
        showList(searchCountryList)
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // The query is read from the EditText itself rather than from s.
            val text = findViewById<EditText>(R.id.et_country_code)!!.text.toString()
            getSearchResult(text)
        }
    }

    companion object StaticParams {
        /**
         * This is sent as the result code, not the request code.
         */
        const val CODE_SEARCH_COUNTRY_CODE = 1001
    }
}
