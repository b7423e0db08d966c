/*
 * Shows activity entities as RecyclerView cards, filling title, type label, cover, dates, counts,
 * price and a live badge from each entity. setData replaces the list and addData appends to it.
 * Both ignore null or empty responses, so an empty page never clears what is shown. Tapping a card
 * opens the order detail for that entity.
 */
package app.welnenix.main.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import app.welnenix.main.R
import app.welnenix.main.model.net.response.ActivityListResponse

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welnenix.component.common.ActivityTools
import com.welnenix.component.common.entity.ActivityEntity
import com.welnenix.component.utils.DateUtils
import com.welnenix.component.utils.LogUtils

import java.math.BigDecimal

class CategoryListAdapter(context: Context) : RecyclerView.Adapter<ViewHolder>() {

    private val mData: ArrayList<ActivityEntity> = arrayListOf()
    private var mContext: Context = context

    init {
        setHasStableIds(true)
    }

    fun setData(result: ActivityListResponse?) {
        if (result != null && result.result.size > 0) {
            mData.clear()
            mData.addAll(result.result)
            notifyDataSetChanged()
        }
    }

    fun addData(result: ActivityListResponse?) {
        if (result != null && result.result.size > 0) {
            mData.addAll(result.result)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null parent means the item root's layout params from the XML are not
        // applied.
        val view = View.inflate(mContext, R.layout.fragment_category_item, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Each optional field is only set when present, so a recycled holder can keep text from an
     * earlier item when the field is null; a null cover clears the image.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = mData[position]

        if (entity.title != null) {
            holder.tvActivityTitle.text = entity.title
        }
        // playTypeId is turned into text here, the same form the when below matches on.
        holder.tvActivityStatus.text = ActivityTools.getActivityTitle(mContext, "${entity.playTypeId}")
        if (entity.score != null) {
            holder.tvActivityScore.text = entity.score
        }
        if (entity.cover != null) {
            // Covers are drawn with an 18 pixel corner radius and loaded at 300 by 300 pixels.
            val options = RequestOptions.bitmapTransform(RoundedCorners(18))
                .override(300, 300)

            Glide.with(mContext).load(entity.cover!!)
                .apply(options)
                .into(holder.ivActivityCover)
        } else {
            // Clearing the Glide request stops an earlier load from filling this recycled holder
            // later.
            Glide.with(mContext).clear(holder.ivActivityCover)
            holder.ivActivityCover.setImageDrawable(null)
        }
        // Types 1 to 4 show the deadline from end, with current and maximum counts. Types 6 to 8
        // show finishTime with the current count only. Any other type, 5 included, sets neither
        // field, so a recycled holder keeps its old date and count.
        when ("${entity.playTypeId}") {
            "1", "2", "3", "4" -> {
                val voteEndTime = DateUtils.formatDate(
                    DateUtils.coverTime(entity.end, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")
                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_order_deadline, voteEndTime)

                holder.tvActivityNumber.text = mContext.resources.getString(
                    R.string.activity_order_number_main_page, "${entity.appointmentNumber}",
                    entity.maxAppointmentNumber
                )
            }

            "6", "7", "8" -> {
                val targetTime = DateUtils.formatDate(
                    DateUtils.coverTime(entity.finishTime, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")

                holder.tvActivityDate.text = mContext.resources.getString(R.string.activity_book_deadline, targetTime)

                holder.tvActivityNumber.text = mContext.resources.getString(
                    R.string.activity_book_number_main_page,
                    "${entity.appointmentNumber}"
                )
            }
        }
        holder.tvActivityPeriod.text = mContext.resources.getString(
            R.string.activity_period_info, "${entity.activityDetailsCount}",
            entity.activityTotalTime.toString()
        )


        // A price that compares equal to zero, so 0 and 0.00 alike, shows the free label. Any
        // other amount is shown after ￥.
        if (!TextUtils.isEmpty(entity.viewMoney.toString()) && BigDecimal.ZERO.compareTo(entity.viewMoney) == 0) {
            holder.tvActivityCost.text = mContext.resources.getString(R.string.activity_cost_free)
        } else {
            holder.tvActivityCost.text = "￥ ${entity.viewMoney}"
        }
        val status = entity.status
        // Only the on_going and live_broadcasting statuses show the badge, started as a frame
        // animation from the live_anim background.
        if (status == "on_going" || status == "live_broadcasting") {
            LogUtils.e("status = ", "" + status)
            holder.ivActivityStatus.visibility = View.VISIBLE
            holder.ivActivityStatus.setBackgroundResource(R.drawable.live_anim)
            val animationDrawable: AnimationDrawable =
                holder.ivActivityStatus.background as AnimationDrawable
            animationDrawable.start()
        } else {
            holder.ivActivityStatus.visibility = View.GONE
        }

        holder.rlRoot.setOnClickListener {
            // The listener captures the entity bound at this position and passes an empty string
            // as the last argument.
            ActivityTools.toOrderDetail(entity.id, entity.cover, entity.nickname, "")
        }

    }

    /**
     * An id follows the slot, not the entity. After setData swaps the list, position 0 keeps id 0
     * whatever activity now sits there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


}
