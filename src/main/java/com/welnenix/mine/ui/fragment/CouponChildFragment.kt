/*
 * Shows the user's coupons for one status, passed in as the index argument through getInstance.
 * onViewCreated reads that index before building the adapter and making the request, because both
 * depend on it. It then fetches the list once. A response either fills the adapter and shows the
 * list, or shows the empty view.
 */
package com.welnenix.mine.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welnenix.component.base.BasePageFragment
import com.welnenix.component.net.request.CouponMineRequest
import com.welnenix.component.net.response.CouponActivityResponse
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.ui.adapter.MineCouponAdapter

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_child_coupon.*

class CouponChildFragment : BasePageFragment() {

    private var couponAdapter: MineCouponAdapter? = null
    private var mIndex: Int = 0

    // The index is kept in the arguments bundle, which Android restores when it recreates the
    // fragment.
    fun getInstance(index: Int): CouponChildFragment {
        val fragment = CouponChildFragment()
        val bundle = Bundle()
        bundle.putInt("index", index)
        fragment.arguments = bundle
        return fragment
    }

    override fun setContentView(): Int {
        return R.layout.fragment_child_coupon
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before initView and initData, which both read mIndex; the !! requires the
        // fragment to have been given arguments, as getInstance does.
        mIndex = arguments!!.getInt("index")
        initView()
        initData()
    }

    private fun initView() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_coupon_list.layoutManager = manager
        couponAdapter = MineCouponAdapter(activity!!, mIndex)
        rv_coupon_list.adapter = couponAdapter
    }


    private fun initData() {
        val request = CouponMineRequest()
        request.status = mIndex
        MineApi.reqMyCouponList(request)
            .subscribe(Consumer<CouponActivityResponse> { response ->
                if (response.isOk) {
                    // A null result counts as size 0, so a null list and an empty list both show
                    // the empty view.
                    if ((response.result?.size ?: 0) > 0) {
                        rv_coupon_list.visibility = View.VISIBLE
                        null_data.visibility = View.GONE
                        couponAdapter!!.setData(response.result!!)
                    } else {
                        rv_coupon_list.visibility = View.GONE
                        null_data.visibility = View.VISIBLE
                    }
                } else {
                    // A failed response shows the empty view, while a thrown error is ignored and
                    // leaves the views unchanged.
                    rv_coupon_list.visibility = View.GONE
                    null_data.visibility = View.VISIBLE
                }
            }, Consumer<Throwable> { e -> })
    }

    // Nothing reloads here; the list is fetched only once, from onViewCreated.
    override fun lazyLoad() {}
}
