/*
 * Shows the income records earned from one invited user. initView reads that user's id, nickname,
 * avatar and income from the launching intent and fills the header views. initData creates an
 * InvitePresenter and an InviteDetailAdapter, then asks for the records of recommendId; that
 * request depends on initView having already read the id. Results arrive through the InviteIVew
 * callback inviteIncomeDetail, which either replaces or extends the adapter's list. The adapter
 * shows the header block only on the first row and hides the row separator only on the last row.
 */
package com.welnenix.mine.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welnenix.app.GlideApp
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.common.RefreshStatus
import com.welnenix.component.utils.DateUtils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.InviteDataResponse
import com.welnenix.mine.model.net.response.InviteDetailListResponse
import com.welnenix.mine.model.net.response.InviteListResponse
import com.welnenix.mine.presenter.InvitePresenter
import com.welnenix.mine.view.InviteIVew
import kotlinx.android.synthetic.main.activity_invite_detail.*

/**
 * 邀请收益明细
 */
class MineInviteDetailActivity : BaseActivity(), InviteIVew {
    /**
     * 推荐ID
     */
    private var recommendId: String? = null

    /**
     * 推荐人头像
     */
    private var recommendAvatar: String? = null

    /**
     * 推荐人昵称
     */
    private var recommendNick: String? = null

    /**
     * 推荐收益
     */
    private var recommendIncome: String? = null

    // Both are created in initData, and inviteIncomeDetail dereferences mAdapter with !!, so a
    // result delivered before initData has run would throw.
    private var mAdapter: InviteDetailAdapter? = null
    private var mPresenter: InvitePresenter? = null

    override fun layoutID(): Int {
        return R.layout.activity_invite_detail
    }

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.mine_invite_detail))
        // The extras are looked up with the companion keys; any extra the caller left out is null,
        // and a null recommendId makes the request in initData throw at its !!.
        recommendId = intent.getStringExtra(RECOMMEND_ID)
        recommendNick = intent.getStringExtra(RECOMMEND_USER_NICK)
        recommendAvatar = intent.getStringExtra(RECOMMEND_USER_AVATAR)
        recommendIncome = intent.getStringExtra(RECOMMEND_USER_INCOME)
        // A missing income extra is passed to the format string as null.
        tv_income.text = resources.getString(R.string.mine_invite_detail_reward, recommendIncome)
        GlideApp.with(this).load(recommendAvatar).into(iv_recommend_avatar)
        tv_recommend_nick.text = recommendNick
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
    }

    override fun initData() {
        mPresenter = InvitePresenter(this)
        mPresenter!!.attachWeakView(this)
        mAdapter = InviteDetailAdapter(this)
        lv_invite_detail.adapter = mAdapter

        // LOAD_INIT makes inviteIncomeDetail replace the adapter's list rather than append to it;
        // the last argument is passed as the string "1".
        mPresenter!!.getInviteDetailList(RefreshStatus.LOAD_INIT, recommendId!!,"1")
    }

    // Intent extra keys that a caller must use when starting this activity.
    companion object {
        const val RECOMMEND_ID = "id"
        const val RECOMMEND_USER_AVATAR = "avatar"
        const val RECOMMEND_USER_NICK = "nick"
        const val RECOMMEND_USER_INCOME = "income"
    }


    // This screen implements only inviteIncomeDetail; the other InviteIVew callbacks do nothing
    // here.
    override fun nullData() {
    }

    override fun inviteList(refreshStatus: RefreshStatus, inviteList: InviteListResponse.InviteList) {

    }

    override fun inviteData(inviteData: InviteDataResponse.InviteData) {
    }

    // Initial load and refresh replace the whole list, while any other status appends, so the rows
    // accumulate over later pages.
    override fun inviteIncomeDetail(refreshStatus: RefreshStatus, inviteDetailList: InviteDetailListResponse.InviteDetailList) {
        if (refreshStatus == RefreshStatus.LOAD_INIT || refreshStatus == RefreshStatus.LOAD_REFRESH) {
            mAdapter!!.setData(inviteDetailList.list)
        } else {
            mAdapter!!.addData(inviteDetailList.list)
        }
    }

    // The adapter must be built through the Context constructor, because the no-argument one
    // leaves inflater null and getView then fails.
    class InviteDetailAdapter() : BaseAdapter() {

        private var inflater: LayoutInflater? = null
        private val mData = ArrayList<InviteDetailListResponse.InviteDetail>()
        private var mContext: Context? = null

        constructor(c: Context) : this() {
            inflater = LayoutInflater.from(c)
            mContext = c
        }

        /**
         * The items are copied into the adapter's own list, so later changes to d do not reach the
         * rows until setData or addData is called again.
         */
        fun setData(d: ArrayList<InviteDetailListResponse.InviteDetail>) {
            mData.clear()
            mData.addAll(d)
            notifyDataSetChanged()
        }

        fun addData(d: ArrayList<InviteDetailListResponse.InviteDetail>) {
            mData.addAll(d)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): Any {
            return mData.get(position)
        }

        /**
         * Row ids are simply positions, so the same item has a different id after rows are
         * inserted before it.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Uses the holder pattern: a new row view is inflated and its child views are looked up
         * once, with the holder stored in the view's tag; a recycled view reuses its tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertViewTemp: View? = convertView
            val viewHolder: ViewHolder?
            if (convertView == null) {
                viewHolder = ViewHolder()
                convertViewTemp = inflater!!.inflate(R.layout.activity_invite_detail_item, parent, false)

                viewHolder.ivDetailAvatar = convertViewTemp!!.findViewById(R.id.iv_detail_avatar) as ImageView
                viewHolder.llHeader = convertViewTemp.findViewById(R.id.ll_detail_header) as LinearLayout
                viewHolder.divider = convertViewTemp.findViewById(R.id.view_detail_divider)
                viewHolder.tvDetailDate = convertViewTemp.findViewById(R.id.tv_detail_date) as TextView
                viewHolder.tvDetailIncome = convertViewTemp.findViewById(R.id.tv_detail_income) as TextView
                viewHolder.tvDetailType = convertViewTemp.findViewById(R.id.tv_detail_type) as TextView
                viewHolder.itemDivider = convertViewTemp.findViewById(R.id.item_divider)
                convertViewTemp.tag = viewHolder
            } else {
                viewHolder = convertViewTemp!!.tag as ViewHolder
            }

            // Visibility is set in both branches because views are recycled: the header and its
            // divider show only on row 0 and are hidden on every other row.
            if (position == 0) {
                viewHolder.llHeader!!.visibility = View.VISIBLE
                viewHolder.divider!!.visibility = View.VISIBLE

            } else {
                viewHolder.llHeader!!.visibility = View.GONE
                viewHolder.divider!!.visibility = View.GONE
            }

            val data = mData[position]

            // createTime is parsed with the "yyyy-MM-dd HH:mm" pattern and formatted again as
            // "yyyy-MM-dd", so only the day is shown.
            val date = DateUtils.formatDate(DateUtils.coverTime(data.createTime,"yyyy-MM-dd HH:mm"),"yyyy-MM-dd")

            viewHolder.tvDetailDate!!.text = date

            // Only "TEACH" and "REGIST" set a label; any other depositType leaves the type text as
            // it was on this view.
            when (data.depositType) {
                "TEACH"-> {
                    viewHolder.tvDetailType!!.text= mContext!!.resources.getString(R.string.mine_income_type_teach)

                }
                "REGIST" ->{
                    viewHolder.tvDetailType!!.text= mContext!!.resources.getString(R.string.mine_income_type_regist)
                }
            }


            viewHolder.tvDetailIncome!!.text = data.income

            // The separator is hidden only on the final row; with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == mData.size - 1) {
                viewHolder.itemDivider!!.visibility = View.GONE
            } else {
                viewHolder.itemDivider!!.visibility = View.VISIBLE
            }

            return convertViewTemp
        }

        inner class ViewHolder {

            var ivDetailAvatar: ImageView? = null
            var divider: View? = null
            var llHeader: LinearLayout? = null
            var tvDetailDate: TextView? = null
            var tvDetailIncome: TextView? = null
            var tvDetailType: TextView? = null
            var itemDivider: View? = null

        }


    }
}
