/*
 * Shows the invite screen: three summary totals and a list of invited users, both filled by
 * callbacks from InvitePresenter through the InviteIVew methods. initView builds the title bar and
 * the presenter. initListener wires the back button. initData requests the totals and the first
 * page, then attaches InviteAdapter to the ListView. List callbacks either replace or append
 * adapter rows, depending on the RefreshStatus sent with the request, or switch to the empty-state
 * text. Tapping a row opens MineInviteDetailActivity for that user.
 */
package com.welnenix.mine.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.welnenix.app.GlideApp
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.InviteDataResponse
import com.welnenix.mine.model.net.response.InviteDetailListResponse
import com.welnenix.mine.model.net.response.InviteListResponse
import com.welnenix.mine.presenter.InvitePresenter
import com.welnenix.mine.view.InviteIVew
import com.welnenix.uikit.widget.titlebar.CommonTitleView

class MineInviteActivity: BaseActivity,InviteIVew {

    private var mAdapter: InviteAdapter? = null

    /**
     * Created in initView and dereferenced with !! in initData, so initView must run before
     * initData.
     */
    private var mPresenter: InvitePresenter? = null

    override fun layoutID(): Int {
        return R.layout.activity_invite
    }

    constructor() : super()

    override fun initView() {

        findViewById<CommonTitleView>(R.id.title_bar)
                .setLeftImageview(R.mipmap.icon_title_back_black);
        findViewById<CommonTitleView>(R.id.title_bar)
                .setTitleCenterText(resources.getString(R.string.mine_invite));

        mPresenter = InvitePresenter(this);
        mPresenter!!.attachWeakView(this);

    }

    override fun initListener() {

        findViewById<CommonTitleView>(R.id.title_bar)
                .setLeftImgClickListener(View.OnClickListener {
                    finish()
                })

    }

    override fun initData() {

        mPresenter!!.getInviteData();
        // The first page is asked for with LOAD_INIT and page "1" given as a string; the same
        // status comes back in inviteList to choose between replacing and appending rows.
        mPresenter!!.getInviteList(RefreshStatus.LOAD_INIT,"1")
        mAdapter = MineInviteActivity.InviteAdapter(this)
        findViewById<ListView>(R.id.lv_invite)
                .setAdapter(mAdapter)

    }

    /**
     * Each of the three totals is written only when non-null; a null value leaves the TextView
     * showing its layout default or an earlier result.
     */
    override fun inviteData(inviteData: InviteDataResponse.InviteData) {

        if (null != inviteData.total){

            findViewById<TextView>(R.id.tv_invite_total).setText(inviteData.total)

        }
        if (null != inviteData.totalIncome){

            findViewById<TextView>(R.id.tv_income_total).setText(inviteData.totalIncome)

        }
        if (null != inviteData.currentMonthIncome){

            findViewById<TextView>(R.id.tv_income_month).setText(inviteData.currentMonthIncome)

        }
    }

    /**
     * A non-null list shows the ListView even when it is empty. An empty list gives no rows, not
     * the empty-state text. A null list hides the ListView but keeps the adapter's old rows. For
     * example, LOAD_INIT with 10 rows followed by LOAD_MORE with 10 gives 20 rows. A later
     * LOAD_REFRESH with 5 rows gives 5. Any other status shows the list but leaves its rows
     * unchanged.
     */
    override fun inviteList(refreshStatus: RefreshStatus, inviteList: InviteListResponse.InviteList) {

        if (null != inviteList.list){

            findViewById<ListView>(R.id.lv_invite).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_null_data).visibility = View.GONE

            if (refreshStatus == RefreshStatus.LOAD_INIT || refreshStatus == RefreshStatus.LOAD_REFRESH){

                mAdapter!!.setData(inviteList.list)

            } else if (refreshStatus == RefreshStatus.LOAD_MORE){

                mAdapter!!.addData(inviteList.list)
            }
        } else {

            findViewById<ListView>(R.id.lv_invite).visibility = View.GONE
            findViewById<TextView>(R.id.tv_null_data).visibility = View.VISIBLE

        }
    }

    /**
     * Left empty; this screen does not display detail income.
     */
    override fun inviteIncomeDetail(refreshStatus: RefreshStatus, inviteDetailList: InviteDetailListResponse.InviteDetailList) {

    }

    /**
     * Same view switch as the null-list branch of inviteList; the adapter keeps its rows.
     */
    override fun nullData() {

        findViewById<ListView>(R.id.lv_invite).visibility = View.GONE
        findViewById<TextView>(R.id.tv_null_data).visibility = View.VISIBLE
    }

    /**
     * The no-argument constructor leaves inflater and mContext null, and getView dereferences both
     * with !!. Only the Context constructor gives an adapter that can draw rows.
     */
    class InviteAdapter() : BaseAdapter() {
        private var mContext: Context? = null
        private var inflater: LayoutInflater? = null
        private val mData = ArrayList<InviteListResponse.Invite>()

        /**
         * Copies the element references into the adapter's own list. Later adding to or removing
         * from the passed list does not change what is shown.
         */
        fun setData(datas: ArrayList<InviteListResponse.Invite>) {
            mData.clear()
            mData.addAll(datas)
            notifyDataSetChanged()
        }

        fun addData(datas: ArrayList<InviteListResponse.Invite>) {
            mData.addAll(datas)
            notifyDataSetChanged()
        }

        constructor(c: Context) : this() {
            inflater = LayoutInflater.from(c)
            mContext = c
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): Any {
            return mData[position]
        }

        override fun getItemId(position: Int): Long {

            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val view: View
            // Inflating with attachToRoot false takes layout params from the parent without adding
            // the view to it. The holder kept in the tag lets recycled rows skip the findViewById
            // lookups.
            if (convertView == null) {
                holder = ViewHolder()
                view = inflater!!.inflate(R.layout.activity_invite_item, parent, false)!!
                holder.llItem = view
                        .findViewById<View>(R.id.ll_item) as LinearLayout?
                holder.itemHeader = view.findViewById<View>(R
                        .id.ll_item_title) as LinearLayout?
                holder.divider = view.findViewById(R.id.view_divider)
                holder.ivAvatar = view
                        .findViewById<View>(R.id.iv_avatar) as ImageView?
                holder.tvNick = view
                        .findViewById<View>(R.id.tv_nick) as TextView?
                holder.tvRewardMonth = view
                        .findViewById<View>(R.id.tv_income_month) as TextView?
                holder.tvRewardTotal = view
                        .findViewById<View>(R.id.tv_income_total) as TextView?
                view.tag = holder
            } else {
                view = convertView
                // A recycled row's tag is always the ViewHolder set when it was first inflated, so
                // this cast holds for views built by this adapter.
                holder = view.tag as ViewHolder
            }

            // Only the first row shows the column header and divider
            if (position == 0) {
                holder.itemHeader!!.visibility = View.VISIBLE
                holder.divider!!.visibility = View.VISIBLE
            } else {
                holder.itemHeader!!.visibility = View.GONE
                holder.divider!!.visibility = View.GONE

            }

            // Rows are recycled, so every text field below is written on each bind; a null field
            // shows as empty.
            val inviteIncome = mData[position]
            // A null image URL puts back the default avatar in place of the recycled row's
            // earlier one.
            if (null != inviteIncome.userHeaderImage) {
                GlideApp.with(mContext!!).load(inviteIncome.userHeaderImage)
                        .into(holder.ivAvatar!!)
            } else {
                GlideApp.with(mContext!!).clear(holder.ivAvatar!!)
                holder.ivAvatar!!.setImageResource(R.mipmap.icon_default_circle_head)
            }
            holder.tvNick!!.text = inviteIncome.userNickname
            holder.tvRewardMonth!!.text = inviteIncome.currentMonthIncome
            holder.tvRewardTotal!!.text = inviteIncome.totalIncome

            // A new listener is set on every bind so it captures this position's item. A recycled
            // row therefore never opens the details of the item it showed before.
            holder.llItem!!.setOnClickListener(
                    object: View.OnClickListener {
                override fun onClick(view: View?) {

                    // The four extras carry the row's id, avatar URL, nickname and total income;
                    // the monthly figure is not passed.
                    val intent = Intent(mContext, MineInviteDetailActivity::class.java)
                    intent.putExtra("id", inviteIncome.id)
                    intent.putExtra("avatar", inviteIncome.userHeaderImage)
                    intent.putExtra("nick", inviteIncome.userNickname)
                    intent.putExtra("income", inviteIncome.totalIncome)
                    mContext!!.startActivity(intent)
                }
            })

            return view
        }

        /**
         * Fields start null and are filled once in getView just after inflation. Later binds read
         * them with !!.
         */
        inner class ViewHolder {
            var llItem: LinearLayout? = null
            var itemHeader: LinearLayout? = null
            var divider: View? = null
            var ivAvatar: ImageView? = null
            var tvNick: TextView? = null
            var tvRewardMonth: TextView? = null
            var tvRewardTotal: TextView? = null
        }
    }


}
