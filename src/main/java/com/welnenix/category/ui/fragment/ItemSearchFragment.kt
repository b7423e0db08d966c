/*
 * Lists the item types under one type id. newInstance stores the caller kind and type id in the
 * arguments, and onCreateView reads them back. init then asks ItemSearchPresenter for the item
 * types, and searchItemResult builds the adapter from the response map's keys and values. Adapter
 * clicks arrive at itemCategoryClick and go unchanged to the host activity, which must implement
 * OnCategoryListener or the cast in onAttach throws.
 */
package com.welnenix.category.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welnenix.category.R
import com.welnenix.category.model.net.response.FindAllTypeResponse
import com.welnenix.category.model.net.response.FindItemTypeResponse
import com.welnenix.category.presenter.ItemSearchPresenter
import com.welnenix.category.ui.adapter.ItemSearchAdapter
import com.welnenix.category.view.ItemSearchIView
import com.welnenix.component.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_item_search.*

class ItemSearchFragment : BaseFragment(), ItemSearchIView, ItemSearchAdapter.ItemSearchListener {
    // These two values tell the adapter which kind of host the list is shown in.
    companion object StaticParams {
        const val TYPE_ACTIVITY = "type_activity"
        const val TYPE_DIALOG = "type_dialog"

        /**
         * integer must be non-null or !! throws; a null fromType is stored as null.
         */
        fun newInstance(fromType: String?, integer: Int?): ItemSearchFragment {
            val fragment = ItemSearchFragment()
            val bundle = Bundle()
            bundle.putString("from", fromType)
            bundle.putInt("type_id", integer!!)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Replaced in onCreateView by the "from" argument, which is null when that key is missing.
    private var fromType: String? = TYPE_ACTIVITY
    private var mAdapter: ItemSearchAdapter? = null
    private var itemSearchPresenter: ItemSearchPresenter? = null
    private var typeId: Int? = 0
    private var mListener: OnCategoryListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mListener = activity as OnCategoryListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getInt gives 0 when "type_id" is absent.
        typeId = arguments!!.getInt("type_id")
        fromType = arguments!!.getString("from")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun layoutID() = R.layout.fragment_item_search

    override fun init(view: View?) {
        itemSearchPresenter = ItemSearchPresenter(this)
        // The id is sent as text; for example 5 becomes "5".
        itemSearchPresenter!!.findItemType(typeId.toString())
    }

    // A new adapter replaces the old one on every result. Keys and values are copied in the map's
    // own iteration order, so index i of both lists belongs to the same entry. If fromType matches
    // neither constant, the adapter is attached but gets no data.
    override fun searchItemResult(itemTypeResponse: FindItemTypeResponse?) {
        mAdapter = ItemSearchAdapter(activity)
        lv_item_search.adapter = mAdapter
        if (fromType == TYPE_ACTIVITY) {
            mAdapter!!.setData(ArrayList(itemTypeResponse!!.result.keys), ArrayList(itemTypeResponse.result.values), TYPE_ACTIVITY, this)
        } else if (fromType == TYPE_DIALOG) {
            mAdapter!!.setData(ArrayList(itemTypeResponse!!.result.keys), ArrayList(itemTypeResponse.result.values), TYPE_DIALOG, this)
        }
    }

    override fun searchAllTypeResult(data: ArrayList<FindAllTypeResponse.AllType>?) {

    }

    // The host activity receives every category click through this.
    interface OnCategoryListener {
        fun categoryListener(searchType: Int, keyword: String?, typeId: String?, termId: String?, gradeId: String?, gradeName: String?, courseId: String?)
    }

    // All seven arguments are passed through unchanged; mListener is set in onAttach.
    override fun itemCategoryClick(searchType: Int, keyword: String?, typeID: String?, termId: String?, gradeId: String?, gradeName: String?, courseId: String?) {
        mListener!!.categoryListener(searchType, keyword, typeID, termId, gradeId, gradeName, courseId)
    }
}
