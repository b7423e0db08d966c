/*
 * Shows the user's collected activities in a RecyclerView and lets a long press remove one.
 * setData replaces the list with a page of CollectionMineResponse and addData appends one; both
 * call notifyDataSetChanged, so every visible row is bound again. onBindViewHolder fills each row
 * from its Collection and picks the count and deadline strings by playTypeId. A tap opens the
 * order detail, and a confirmed long press removes the row from mData before the CollectProvider
 * fetched in init uncollects it.
 */
package com.welnenix.mine.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welnenix.app.GlideApp
import com.welnenix.component.common.ActivityTools
import com.welnenix.component.provider.CollectProvider
import com.welnenix.component.utils.DateUtils
import com.welnenix.component.utils.StringUtils
import com.welnenix.mine.R
import com.welnenix.mine.model.net.response.CollectionMineResponse
import com.welnenix.mine.model.net.response.CollectionMineResponse.Collection
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert

import java.math.BigDecimal

class CollectionMineAdapter(private var mContext: Context) :
    RecyclerView.Adapter<CollectionViewHolder>() {
    /**
     * The backing list is kept in display order, and the row count, the total shown on row 0 and
     * the deletion indexes all come from it.
     */
    private val mData = ArrayList<Collection?>()
    var collectProvider: CollectProvider? = null

    init {
        // This is called in init, before the adapter can be attached, because RecyclerView refuses
        // to change stable-id mode once observers are registered; the ids come from getItemId.
        setHasStableIds(true)
        // The provider is resolved by its ARouter path, and the cast throws if the route gives
        // null or another type.
        collectProvider = ARouter.getInstance().build("/category/collect").navigation() as CollectProvider

    }

    fun setData(result: CollectionMineResponse?) {
        if (result == null) return
        // A page with an empty list leaves the current rows unchanged, so an empty first page does
        // not clear old data.
        if (result.result!!.list!!.size > 0) {
            mData.clear()
            mData.addAll(result.result!!.list!!)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends a page at the end; an empty page changes nothing and triggers no rebind.
     */
    fun addData(result: CollectionMineResponse?) {
        if (result == null) return
        if (result.result!!.list!!.size > 0) {
            mData.addAll(result.result!!.list!!)
            notifyDataSetChanged()
        }
    }

    /**
     * The index is the row's position at bind time. The full refresh rebinds every row, so the
     * long-press positions and the row-0 total stay in step with mData after a removal.
     */
    private fun delData(delIndex: Int) {
        mData.removeAt(delIndex)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CollectionViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.activity_collection_item, parent, false)
        return CollectionViewHolder(view)
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(
        holder: CollectionViewHolder,
        position: Int
    ) {
        val collection: Collection? = mData[position]
        holder.viewBottomLine.visibility = View.VISIBLE
        // Only the first row shows the total, which is the size of mData: for example, 25 loaded
        // items pass "25" into mine_mine_collection_total. Other rows set it to GONE so a recycled
        // holder drops it.
        if (position == 0) {
            holder.tvRecommendTotal.text = StringUtils.stringFromat(
                mContext,
                R.string.mine_mine_collection_total,
                mData.size.toString() + ""
            )
            holder.tvRecommendTotal.visibility = View.VISIBLE
        } else {
            holder.tvRecommendTotal.visibility = View.GONE
        }
        if (collection!!.title != null) holder.tvActivityTitle.text = collection.title
        holder.tvActivityStatus.text = ActivityTools.getActivityTitle(
            mContext,
            collection.playTypeId.toString()
        )
        holder.tvActivityScore.text = collection.score
        if (collection.cover != null) {
            // Corners are rounded with radius 18 and Glide decodes at 300 by 300; with no cover,
            // no load is started.
            val options: RequestOptions = RequestOptions.bitmapTransform(
                RoundedCorners(
                    18
                )
            ).override(300, 300)
            GlideApp.with(mContext)
                .load(collection.cover)
                .placeholder(R.mipmap.bg_activity_default)
                .apply(options)
                .into(holder.ivActivityCover)
        }

        val playTypeID = collection.playTypeId.toString()
        // Both times pass through DateUtils.coverTime and formatDate with the pattern yyyy-MM-dd
        // HH:mm before going into the deadline strings below.
        val appointmentEndTime = DateUtils.formatDate(
            DateUtils.coverTime(
                collection.appointmentEndTime,
                "yyyy-MM-dd HH:mm"
            ), "yyyy-MM-dd HH:mm"
        )
        val finishTime = DateUtils.formatDate(
            DateUtils.coverTime(
                collection.finishTime,
                "yyyy-MM-dd HH:mm"
            ), "yyyy-MM-dd HH:mm"
        )
        // Types 1 to 4 show the booked count against the maximum through activity_order_number,
        // and types 6 to 8 show only the booked count through activity_book_number. Any other id,
        // such as 5, leaves the text as it was.
        when (playTypeID) {
            "1" -> {
                holder.tvActivityNumber.text = mContext.resources
                    .getString(
                        R.string.activity_order_number,
                        collection.appointmentNumber.toString(),
                        collection.maxAppointmentNumber.toString()
                    )
            }

            "2" -> {
                holder.tvActivityNumber.text = mContext.resources
                    .getString(
                        R.string.activity_order_number,
                        collection.appointmentNumber.toString(),
                        collection.maxAppointmentNumber.toString()
                    )
            }

            "3" -> {
                holder.tvActivityNumber.text = mContext.resources
                    .getString(
                        R.string.activity_order_number,
                        collection.appointmentNumber.toString(),
                        collection.maxAppointmentNumber.toString()
                    )
            }

            "4" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(
                    R.string.activity_order_number, collection.appointmentNumber.toString(),
                    collection.maxAppointmentNumber.toString()
                )
            }

            "6" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(
                    R.string.activity_book_number,
                    collection.appointmentNumber.toString()
                )
            }

            "7" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(
                    R.string.activity_book_number,
                    collection.appointmentNumber.toString()
                )
            }

            "8" -> {
                holder.tvActivityNumber.text = mContext.resources.getString(
                    R.string.activity_book_number,
                    collection.appointmentNumber.toString()
                )
            }
        }
        val number = BigDecimal(collection.viewMoney)
        // compareTo ignores scale, so 0.00 counts as free and is shown in red. A value such as
        // 12.50 is printed with toPlainString, which avoids exponent notation.
        if (BigDecimal.ZERO.compareTo(number) == 0) {
            holder.tvActivityCost.text = mContext.resources.getString(R.string.activity_cost_free)
            holder.tvActivityCost.setTextColor(mContext.resources.getColor(R.color.app_color_red))
        } else {
            holder.tvActivityCost
                .text = mContext.resources.getString(
                R.string.activity_cost,
                number.toPlainString()
            )
            holder.tvActivityCost.setTextColor(mContext.resources.getColor(R.color.app_color_txt))
        }

        // This uses the same grouping as the count: types 1 to 4 show the appointment end time, 6
        // to 8 show the finish time, and other ids keep the current text.
        when (playTypeID) {
            "1" -> {
                holder.tvActivityDate.text = mContext.resources
                    .getString(R.string.activity_order_deadline, appointmentEndTime)
            }

            "2" -> {
                holder.tvActivityDate.text = mContext.resources
                    .getString(R.string.activity_order_deadline, appointmentEndTime)
            }

            "3" -> {
                holder.tvActivityDate.text = mContext.resources
                    .getString(R.string.activity_order_deadline, appointmentEndTime)
            }

            "4" -> {
                holder.tvActivityDate.text = mContext.resources
                    .getString(R.string.activity_order_deadline, appointmentEndTime)
            }

            "6" -> {
                holder.tvActivityDate.text = mContext.resources
                    .getString(R.string.activity_book_deadline, finishTime)
            }

            "7" -> {
                holder.tvActivityDate.text = mContext.resources
                    .getString(R.string.activity_book_deadline, finishTime)
            }

            "8" -> {
                holder.tvActivityDate.text = mContext.resources
                    .getString(R.string.activity_book_deadline, finishTime)
            }

        }
        // A tap opens the order detail with this collection's id, cover and nickname, plus an
        // empty string as the last argument.
        holder.rlRoot.setOnClickListener {
            ActivityTools.toOrderDetail(
                collection.id,
                collection.cover,
                collection.nickname,
                ""
            )
        }
        // Returning true consumes the long press so no click follows, and the position captured at
        // bind time is used when the dialog is confirmed.
        holder.rlRoot.setOnLongClickListener { v: View? ->
            delDialog(collection.id, position)
            true
        }
    }

    /**
     * Only the right (confirm) button gets a listener here, so nothing is removed unless it is
     * pressed.
     */
    private fun delDialog(delActivityID: String?, position: Int?) {
        val alert = SimpleDialogAlert(mContext)
        alert.setContent(mContext.resources.getString(R.string.mine_mine_collection_discollect))
        alert.setBtnLeftText(mContext.resources.getString(R.string.common_txt_cancel))
        alert.setBtnRightText(mContext.resources.getString(R.string.common_txt_commit))
        alert.setBtnRightOnClickListener(object : SimpleDialogAlert.BtnRightClickListener {
            override fun onClick() {
                // The row is removed locally before the provider call is made, so the list updates
                // at once.
                this@CollectionMineAdapter.delData(position!!)
                collectProvider!!.disCollectActivity(mContext, delActivityID)
            }
        })
        alert.show()
    }

    /**
     * The id is the adapter position, so after a removal every later row takes a new id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
