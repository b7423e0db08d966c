/*
 * Feeds a RecyclerView with history records, each row showing title, type label, score, cover,
 * participant count, date, cost and an optional date-group header. Lists come in through setData
 * or addData, and each change re-sorts mData by dateTimestamp, newest first, then refreshes the
 * whole list. An edit mode, switched by edit, turns row taps into selection toggles. Selected
 * records are collected in delList and handed to delListener on each change, and delteList later
 * drops records whose id matches. Selection lives both in each entity's isItemSelect flag and in
 * delList; most methods update both, but clearDeleteData empties delList only.
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welnenix.app.GlideApp
import com.welnenix.component.common.ActivityTools
import com.welnenix.component.utils.DateUtils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.HistoryEntity
import com.welnenix.uikit.widget.MyRatingBar

import java.math.BigDecimal

/**
 * 历史记录适配器
 */
class MineHistoryAdapter(context: Context, l: delListener): RecyclerView.Adapter<MineHistoryAdapter.HistoryViewHolder>() {

    /**
     * 历史记录数据源
     */
    private var mData: ArrayList<HistoryEntity> = ArrayList()

    /**
     * 上下文
     */
    private var mContext: Context = context

    /**
     * Must run before the adapter gets observers, since RecyclerView refuses a stable-id change
     * once the adapter is attached.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * 添加活动历史数据
     */
    fun addData(historyRecordsList: ArrayList<HistoryEntity>) {
        // New records are merged and the whole list is re-sorted, so appended items can land
        // anywhere, not only at the end.
        mData.addAll(historyRecordsList)
        sortData(mData)
        notifyDataSetChanged()
    }

    /**
     * 初始化数据源
     */
    fun setData(historyRecordsList: ArrayList<HistoryEntity>) {
        // The caller's own list object is kept, not copied, so the in-place sort below also
        // reorders it.
        mData = historyRecordsList
        sortData(mData)
        notifyDataSetChanged()
    }

    /**
     * 根据ID 删除
     */
    fun delteList(delteList: ArrayList<String>) {
        // Iterates over the snapshot listAll while removing from listLast, so the loop never
        // modifies the list it walks.
        val listAll = ArrayList<HistoryEntity>()
        val listLast = ArrayList<HistoryEntity>()
        listAll.addAll(mData)
        listLast.addAll(mData)
        for (i in delteList.indices) {
            val de = delteList[i]
            for (bean in listAll) {
                // Every record whose id matches the given string is removed; an id with no match
                // changes nothing, and an empty delteList leaves mData unchanged apart from
                // re-sorting.
                if (de == bean.id) listLast.remove(bean)
            }
        }
        mData = listLast
        sortData(mData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_history_records_item, parent, false)
        return HistoryViewHolder(view)
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {

        //获取历史记录对象
        val historyRecord = mData[position]
        if (historyRecord.title != null) holder.tvActivityTitle.text = historyRecord.title

        holder.tvActivityStatus.text = ActivityTools.getActivityTitle(mContext, historyRecord.playTypeId.toString())

        //显示评分，分数为零时显示无评分
        when {
            historyRecord.score != null -> {
                // compareTo ignores scale, so a score of 0.00 still counts as zero and shows the
                // no-score text; 3.5 shows 3.5 stars and the text 3.5.
                if (BigDecimal.ZERO.compareTo(BigDecimal(historyRecord.score)) != 0) {
                    holder.ratingBar.visibility = View.VISIBLE
                    holder.ratingBar.setStarRating(historyRecord.score!!.toFloat())
                    holder.tvActivityScore.text = historyRecord.score.toString()
                } else {
                    holder.ratingBar.visibility = View.VISIBLE
                    holder.ratingBar.setStarRating(0f)
                    holder.tvActivityScore.text = mContext.resources.getString(R.string.mine_history_records_no_score)
                }
            }
            else -> {
                // The rating bar stays visible with zero stars even when there is no score,
                // matching the zero-score branch.
                holder.ratingBar.visibility = View.VISIBLE
                holder.ratingBar.setStarRating(0f)
                holder.tvActivityScore.text = mContext.resources.getString(R.string.mine_history_records_no_score)
            }
        }

        //显示活动封面
        if (historyRecord.cover != null) {
            val options = RequestOptions.bitmapTransform(RoundedCorners(18)).override(300, 300)
            GlideApp.with(mContext).load("http://cdn.example" + historyRecord.cover)
                    .placeholder(R.mipmap.bg_activity_default).apply(options).into(holder.ivActivityCover)
        }

        // Both dates are formatted up front, but each type branch below uses only one of them.
        val startTime = DateUtils.formatDate(DateUtils.coverTime(historyRecord.appointmentStartTime, "yyyy-MM-dd"), "yyyy-MM-dd")
        val finishTime = DateUtils.formatDate(DateUtils.coverTime(historyRecord.finishTime, "yyyy-MM-dd"), "yyyy-MM-dd")

        //显示活动人数和时间
        when (historyRecord.playTypeId.toString()) {
            "1" -> {
                // Types 1 to 4 show booked versus maximum participants and a deadline from
                // appointmentStartTime.
                holder.tvActivityNumber.text = mContext.resources.getString(R.string.activity_order_number, historyRecord.appointmentNumber.toString(), historyRecord.maxAppointmentNumber.toString())
                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_order_deadline, startTime)
            }
            "2" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(R.string.activity_order_number, historyRecord.appointmentNumber.toString(), historyRecord.maxAppointmentNumber.toString())
                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_order_deadline, startTime)
            }
            "3" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(R.string.activity_order_number, historyRecord.appointmentNumber.toString(), historyRecord.maxAppointmentNumber.toString())
                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_order_deadline, startTime)
            }
            "4" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(R.string.activity_order_number, historyRecord.appointmentNumber.toString(), historyRecord.maxAppointmentNumber.toString())
                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_order_deadline, startTime)
            }
            "6" -> {
                // Types 6 to 8 show only the booked count and a deadline from finishTime.
                holder.tvActivityNumber.text = mContext.resources.getString(R.string.activity_book_number, historyRecord.appointmentNumber.toString())
                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_book_deadline, finishTime)
            }
            "7" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(R.string.activity_book_number, historyRecord.appointmentNumber.toString())
                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_book_deadline, finishTime)
            }
            "8" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(R.string.activity_book_number, historyRecord.appointmentNumber.toString())
                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_book_deadline, finishTime)
            }
        }

        //显示活动费用
        val viewMoney = historyRecord.viewMoney
        // toPlainString avoids exponent notation, so a value such as 1E+2 prints as 100.
        val bigMount: BigDecimal = BigDecimal(viewMoney)
        if (BigDecimal.ZERO.compareTo(bigMount) == 0) {
            holder.tvActivityCost.text = mContext.resources.getString(R.string.activity_cost_free)
            holder.tvActivityCost.setTextColor(mContext.resources.getColor(R.color.app_color_red))
        } else {
            holder.tvActivityCost.text = mContext.resources.getString(R.string.activity_cost, bigMount.toPlainString())
            holder.tvActivityCost.setTextColor(mContext.resources.getColor(R.color.app_color_txt))
        }



        //显示时间段
        if (position == 0) {
            // The first row always opens a group.
            holder.headerView.visibility = View.VISIBLE
            holder.tvDatePeriod.text = DateUtils.formathistoryMsgTime(mContext, historyRecord.lastUpdateTime)
        } else {
            val beforeBean = mData[position - 1]
            val beforetime = beforeBean.lastUpdateTime
            val thisTime = historyRecord.lastUpdateTime

            // Groups follow equal lastUpdateTime values on neighbouring rows, so times A, A, B
            // give headers on rows 0 and 2 only. This relies on the dateTimestamp sort keeping
            // equal lastUpdateTime values next to each other.
            if (thisTime == beforetime) holder.headerView.visibility = View.GONE
            else {
                holder.headerView.visibility = View.VISIBLE
                holder.tvDatePeriod.text = DateUtils.formathistoryMsgTime(mContext, thisTime)
            }
        }

        //根据编辑的状态显示删除的图标
        if (editMode) {
            // The check icon reflects isItemSelect, which sel2Del, delAll and unDelAll change.
            holder.ivItemStatus.visibility = View.VISIBLE
            if (historyRecord.isItemSelect) holder.ivItemStatus.setBackgroundResource(R.mipmap.icon_rectangle_check)
            else holder.ivItemStatus.setBackgroundResource(R.mipmap.icon_rectangle_uncheck)
        } else {
            holder.ivItemStatus.visibility = View.GONE
        }

        //点击事件
        holder.rlRoot.setOnClickListener {
            // 刷新各个item选择状态
            if (editMode) sel2Del(position)
            //跳转到活动详情
            else  {
                // Outside edit mode a tap opens the detail screen with the record's id, cover and
                // nickname.
                ActivityTools.toOrderDetail(historyRecord.id, historyRecord.cover, historyRecord.nickname, "")
            }
        }

        holder.ivItemStatus.setOnClickListener {
            // The icon toggles selection even without checking editMode, but it is only visible in
            // edit mode.
            sel2Del(position)
        }
    }

    /**
     * 是否编辑状态
     */
    private var editMode = false

    /**
     * 切换编辑状态
     */
    fun edit(b: Boolean) {
        // Entering or leaving edit mode always starts from an empty selection. The listener is not
        // told about this reset.
        delList.clear()
        editMode = b
        for (bean in mData) {
            bean.isItemSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * 删除的集合
     */
    private val delList = ArrayList<HistoryEntity>()

    /**
     * 选中要删除item
     */
    private fun sel2Del(position: Int) {
        // Toggles the flag and delList membership together. delList holds the same objects as
        // mData, so later flag changes show through it.
        if (mData[position].isItemSelect) {
            mData[position].isItemSelect = false
            delList.remove(mData[position])
        } else {
            mData[position].isItemSelect = true
            delList.add(mData[position])
        }
        notifyDataSetChanged()
        // The listener gets the live delList object, not a copy, so later changes to the selection
        // also change what it holds.
        listener!!.delitems(delList)
    }

    /**
     * 全选要删除的item
     */
    fun delAll() {
        // Rebuilt from scratch so no record is added twice, leaving delList in mData order.
        delList.clear()
        for (bean in mData) {
            bean.isItemSelect = true
            delList.add(bean)
        }
        notifyDataSetChanged()
        listener!!.delitems(delList)
    }

    /**
     * 清空
     */
    fun clearDeleteData() {
        // Only the list is emptied; isItemSelect flags and the row icons stay as they were.
        delList.clear()
    }

    /**
     * 全部取消
     */
    fun unDelAll() {
        delList.clear()
        // The refresh and listener call run once per record, each time with the already emptied
        // delList; with an empty mData neither happens.
        for (bean in mData) {
            bean.isItemSelect = false
            notifyDataSetChanged()
            listener!!.delitems(delList)
        }
    }

    /**
     * Non-null once built from the constructor argument, which the forced unwraps in the selection
     * methods depend on.
     */
    private var listener: delListener? = l

    interface delListener{
        fun delitems(delList: java.util.ArrayList<HistoryEntity>)
    }

    /**
     * 按时间戳倒序排序数据
     */
    private fun sortData(list: ArrayList<HistoryEntity>) {
        // Orders by dateTimestamp descending, so timestamps 300, 100, 200 become 300, 200, 100.
        // sortWith is stable, so equal timestamps keep their previous order.
        list.sortWith(kotlin.Comparator { o1, o2 ->
            when {
                o2.dateTimestamp < o1.dateTimestamp -> -1
                o2.dateTimestamp == o1.dateTimestamp -> 0
                else -> 1
            }
        })
    }

    /**
     * Ids equal positions, so a record's id changes whenever rows before it are removed or
     * re-sorted.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Looks up every child view once per inflated row, so binding reuses these references instead
     * of searching the view tree again.
     */
    class HistoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var rlRoot: RelativeLayout = itemView.findViewById(R.id.rl_root) as RelativeLayout
        var ivActivityCover: ImageView = itemView.findViewById(R.id.iv_activity_cover) as ImageView
        var tvActivityStatus: TextView = itemView.findViewById(R.id.tv_activity_status) as TextView
        var tvActivityScore: TextView = itemView.findViewById(R.id.tv_activity_score) as TextView
        var ratingBar: MyRatingBar = itemView.findViewById(R.id.activity_rating_bar) as MyRatingBar
        var tvActivityTitle: TextView = itemView.findViewById(R.id.tv_activity_title) as TextView
        var tvActivityNumber: TextView = itemView.findViewById(R.id.tv_activity_number) as TextView
        var tvActivityDate: TextView = itemView.findViewById(R.id.tv_activity_date) as TextView
        var tvActivityCost: TextView = itemView.findViewById(R.id.tv_activity_cost) as TextView
        var ivItemStatus: ImageView = itemView.findViewById(R.id.iv_item_status) as ImageView
        var headerView: LinearLayout = itemView.findViewById(R.id.ll_root_header) as LinearLayout
        var tvDatePeriod: TextView = itemView.findViewById(R.id.tv_date_period) as TextView
    }
}
