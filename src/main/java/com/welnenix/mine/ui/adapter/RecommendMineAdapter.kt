/*
 * Shows recommendation records in a RecyclerView, one card per record with cover, title, type,
 * score, booking count, cost, deadline and a nested horizontal list of recommending users. setData
 * replaces the rows and addData appends to them, and each then rebinds everything through
 * notifyDataSetChanged. onBindViewHolder derives every visible field from the row at its position.
 * Each holder owns a nested adapter, created once with the holder and refilled on each bind.
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welnenix.component.common.ActivityTools
import com.welnenix.component.utils.DateUtils
import com.welnenix.component.utils.StringUtils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.RecommendationResponse

import java.math.BigDecimal

class RecommendMineAdapter(context: Context) : RecyclerView.Adapter<RecommendMineAdapter.RecommendViewHolder>() {
    /**
     * Backing rows in display order, changed only by setData and addData.
     */
    private val mData = arrayListOf<RecommendationResponse.Recommendation>()
    private var mContext: Context = context

    init {
        this.setHasStableIds(true)
    }

    /**
     * Replaces all rows. A null response is ignored, and an empty list leaves the current rows in
     * place rather than clearing them; a non-null response whose result or list is null throws at
     * the !! operators.
     */
    fun setData(result: RecommendationResponse?) {
        if (result != null) {
            if (result.result!!.list!!.size>0) {
                mData.clear()
                mData.addAll(result.result!!.list!!)
                notifyDataSetChanged()
            }
        }
    }
    /**
     * Appends the response's rows after the current ones, with the same null and empty handling as
     * setData, then rebinds every row rather than only the new range.
     */
    fun  addData(result: RecommendationResponse?)  {
        if (result != null) {
            if (result.result!!.list!!.size>0) {
                mData.addAll(result.result!!.list!!)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.activity_collection_item, parent, false)
        return RecommendViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        val recommendation = mData[position]
        // Only the first row shows the total, and it counts the rows loaded so far: after setData
        // with 10 rows and addData with 10 more, the full rebind makes it read 20.
        if (position == 0) {
            holder.tvRecommendTotal.visibility = View.VISIBLE
            holder.tvRecommendTotal.text = StringUtils.stringFromat(mContext,R.string.mine_mine_recommend_total,mData.size)
        } else {
            holder.tvRecommendTotal.visibility = View.GONE
        }
        // A null title clears the text of whatever row this holder showed before.
        if (recommendation.title != null) {
            holder.tvActivityTitle.text = recommendation.title
        } else {
            holder.tvActivityTitle.text = ""
        }
        holder.tvActivityStatus.text = ActivityTools.getActivityTitle(mContext, recommendation.playTypeId.toString())
        holder.tvActivityScore.text = recommendation.score
        // With a null cover nothing is loaded, and the image is cleared so a recycled holder does
        // not show the previous row's image.
        if (recommendation.cover != null) {
            var options: RequestOptions = RequestOptions
                .bitmapTransform(RoundedCorners(18))
                .override(300,300)
            Glide.with(mContext)
                .load(recommendation.cover)
                .apply(options)
                .into(holder.ivActivityCover)
        } else {
            Glide.with(mContext).clear(holder.ivActivityCover)
            holder.ivActivityCover.setImageDrawable(null)
        }
        // Types 1 to 4 show booked against maximum, and 6 to 8 show the booked count only. Any
        // other type clears the text.
        when (recommendation.playTypeId.toString()) {
            "1",
            "2",
            "3",
            "4",
                -> holder.tvActivityNumber.text = mContext.resources.getString(
                R.string.activity_order_number,
                recommendation.appointmentNumber.toString(),
                recommendation.maxAppointmentNumber.toString()
            )
            "6",
            "7",
            "8",
                -> holder.tvActivityNumber.text = mContext.resources.getString(
                R.string.activity_book_number,
                recommendation.appointmentNumber.toString()
            )
            else ->
                { holder.tvActivityNumber.text = "" }
        }
        // compareTo ignores scale, so a zero written as 0.00 still counts as free, where equals
        // would treat it as different; a non-zero amount goes through toPlainString so a value
        // such as 1E+2 reads 100.
        val decimal = BigDecimal(recommendation.viewMoney)
        if (BigDecimal.ZERO.compareTo(decimal) == 0) {
            holder.tvActivityCost.text = mContext.resources.getString(R.string.activity_cost_free)
            holder.tvActivityCost.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red))
        } else {
            holder.tvActivityCost.text =
                mContext.resources.getString(R.string.activity_cost, decimal.toPlainString())
        }
        // Both deadlines are formatted on every bind, whichever one the type below needs, with the
        // same pattern passed to both DateUtils calls.
        val endTime = DateUtils.formatDate(
            DateUtils.coverTime(recommendation.appointmentEndTime, "yyyy-MM-dd HH:mm"),
            "yyyy-MM-dd HH:mm"
        )
        val finishTime = DateUtils.formatDate(
            DateUtils.coverTime(recommendation.finishTime, "yyyy-MM-dd HH:mm"),
            "yyyy-MM-dd HH:mm"
        )
        // Same type grouping as the booking count: types 1 to 4 show the appointment end time with
        // the order deadline text, and 6 to 8 show the finish time with the booking deadline text.
        when (recommendation.playTypeId.toString()) {
            "1",
            "2",
            "3",
            "4",
                -> holder.tvActivityDate.text = mContext.resources.getString(
                R.string.activity_order_deadline,
                endTime
                )
            "6",
            "7",
            "8",

                -> holder.tvActivityDate.text = mContext.resources.getString(
                R.string.activity_book_deadline,
                finishTime
                )
            else ->
                { holder.tvActivityDate.text = "" }
        }
        // The listener is replaced on each bind, so a click acts on the row now shown rather than
        // an earlier one; without an id the click does nothing.
        holder.rlRoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (recommendation.id != null) {
                    ActivityTools.toOrderDetail(
                        recommendation.id,
                        recommendation.cover,
                        recommendation.nickname,
                        ""
                    )
                }
            }
        })
        // The recommender section is hidden when raUser is null or empty; otherwise it shows the
        // date-only recommendation time and hands the list to this holder's own nested adapter.
        if (recommendation.raUser != null) {
            if (recommendation.raUser.size==0){
                holder.rlTitkleview.visibility=View.GONE
            } else {
                val raCreateTime=    DateUtils.formatDate(
                    DateUtils.coverTime(recommendation.raCreateTime, "yyyy-MM-dd"),
                    "yyyy-MM-dd"
                )
                holder.tvRecommendTime.setText(mContext.getString(R.string.text_recommend_time,raCreateTime))
                holder.rlTitkleview.visibility=View.VISIBLE
                holder.mRecommendAdapter!!.setData(recommendation.raUser)
            }
        } else {
            holder.rlTitkleview.visibility=View.GONE
        }
    }

    /**
     * Inner so it can reach mContext. The horizontal layout manager and nested adapter are built
     * once per holder here, and binds only refill that adapter.
     */
    inner class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlRoot: LinearLayout = itemView.findViewById<View>(R.id.ll_root) as LinearLayout
        var tvActivityTitle: TextView = itemView.findViewById<View>(R.id.tv_activity_title) as TextView
        var ivActivityCover: ImageView = itemView.findViewById<View>(R.id.iv_activity_cover) as ImageView
        var tvActivityStatus: TextView = itemView.findViewById<View>(R.id.tv_activity_status) as TextView
        var tvActivityScore: TextView = itemView.findViewById<View>(R.id.tv_activity_score) as TextView
        var tvActivityDate: TextView = itemView.findViewById<View>(R.id.tv_activity_date) as TextView
        var tvActivityNumber: TextView = itemView.findViewById<View>(R.id.tv_activity_number) as TextView
        var tvActivityCost: TextView = itemView.findViewById<View>(R.id.tv_activity_cost) as TextView
        var rlView: RecyclerView = itemView.findViewById<View>(R.id.rlv_view) as RecyclerView
        var rlTitkleview: RelativeLayout = itemView.findViewById(R.id.rl_view)
        var tvRecommendTime: TextView = itemView.findViewById<View>(R.id.tv_time) as TextView
        var tvRecommendTotal: TextView = itemView.findViewById<View>(R.id.tv_recommend_total) as TextView
        /**
         * Nullable in type but always set in init, which keeps the !! in onBindViewHolder from
         * throwing.
         */
        var mRecommendAdapter: RecommendAdapter?=null
        init {
            val  ms= LinearLayoutManager(mContext)
            ms.orientation=LinearLayoutManager.HORIZONTAL
            rlView.layoutManager=ms
            mRecommendAdapter = RecommendAdapter(mContext)
            rlView.setHasFixedSize(true)
            rlView.adapter=mRecommendAdapter
        }
    }

    /**
     * Ids are positions, so they match records only while rows are appended; after setData
     * replaces the list, the same id names a different record.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
