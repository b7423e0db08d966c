/*
 * Fills a list view with country entries, each row showing the country's name and English name in
 * one text and its dialing code prefixed with "+". Rows are reused through the view holder kept in
 * each row's tag, so the text views are looked up once per inflated row.
 */
package com.welnenix.login.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.welnenix.login.R
import com.welnenix.login.model.entity.CountryCode

class CountryCodeAdapter(private val list: List<CountryCode>, private val context: Context) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val holder: ViewHolder?
        val convertView: View
        // A fresh row is inflated and its holder attached as the tag; a recycled row is expected
        // to carry a ViewHolder tag from an earlier call.
        if (view == null) {
            holder = ViewHolder()
            convertView = inflater.inflate(R.layout.activity_country_code_item, parent, false)
            holder.tvCountryName = convertView.findViewById<TextView>(R.id.tv_country_name)
            holder.tvCountryCode = convertView.findViewById<TextView>(R.id.tv_country_code)
            convertView.tag = holder
        } else {
            holder = view.tag as ViewHolder
            convertView = view
        }
        val code = list[position]
        if (holder.tvCountryName != null) {
            holder.tvCountryName!!.text = context.resources.getString(R.string.country_item_content, code.name, code.enName)
        }
        if (holder.tvCountryCode != null) {
            // For a code of 86 this shows "+86".
            holder.tvCountryCode!!.text = "+" + code.code
        }
        return convertView
    }

    inner class ViewHolder {
        var tvCountryName: TextView? = null
        var tvCountryCode: TextView? = null
    }
}
