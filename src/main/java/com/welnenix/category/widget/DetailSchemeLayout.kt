/*
 * Shows an activity's scheme as a horizontal list of two pages, each holding three title/value
 * text pairs. The constructors inflate the scheme layout. setSchemeData then stores the activity
 * info and attaches a horizontal LinearLayoutManager and a new SchemeAdapter to the recycler. The
 * adapter reads the stored activityInfo on every bind and picks labels and values from the page
 * position and the playType string, so setSchemeData must run before any item is bound.
 */
package com.welnenix.category.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnenix.category.R
import com.welnenix.category.model.net.response.ActivityDetailResponse

/**
 * 活动方案
 */
class DetailSchemeLayout : RelativeLayout {

    /**
     * Nullable because the constructors accept a nullable Context; the adapter dereferences it
     * with !! whenever it resolves a string.
     */
    var mContext: Context? = null

    var mInflater: LayoutInflater? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView(context)
    }

    /**
     * SchemeAdapter reads this at bind time rather than copying it, so a later assignment changes
     * what each row shows on its next bind.
     */
    var activityInfo: ActivityDetailResponse.ActivityInfo? = null

    fun initView(context: Context?) {
        View.inflate(context, R.layout.layout_detail_scheme, this)
        mInflater = LayoutInflater.from(context)
    }

    /**
     * Assigns activityInfo before attaching the adapter, so the adapter's !! reads never see null.
     * Each call builds a fresh layout manager and adapter, replacing any earlier ones.
     */
    fun setSchemeData(activityInfo: ActivityDetailResponse.ActivityInfo) {
        val mLayoutManager = LinearLayoutManager(mContext)
        this.activityInfo = activityInfo
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = SchemeAdapter()
    }

    inner class SchemeAdapter : RecyclerView.Adapter<SchemeAdapter.ViewHolder>() {

        /**
         * There are always two pages: position 0 holds the timing figures and position 1 holds the
         * booking and refund figures.
         */
        override fun getItemCount(): Int {
            return 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.layout_period_item, parent, false)
            return ViewHolder(v)
        }

        /**
         * Only playType "1" to "4" and "6" to "8" are matched. For any other value, such as "5",
         * neither branch runs, and the holder keeps the texts from its layout or from a previous
         * bind.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position == 0) {
                // For "1" to "4" the first pair shows the view start time; for "6" to "8" it shows
                // the limit period formatted with activityPeriod. Both groups fill the second and
                // third pairs the same way.
                when (activityInfo!!.playType) {
                    "1",
                    "2",
                    "3",
                    "4" -> {
                        holder.titleOne.text = mContext!!.getString(R.string.activity_detail_time_start)

                        holder.titleTwo.text = mContext!!.getString(R.string.activity_detail_period)

                        holder.titleThree.text = mContext!!.getString(R.string.activity_detail_time_period)

                        holder.valueOne.text = activityInfo!!.viewStartTime

                        // The count and total time are format arguments to string resources, so
                        // the resources supply the wording and units.
                        holder.valueTwo.text = mContext!!.getString(R.string.activity_detail_period_input, activityInfo!!.activityDetailsCount)

                        holder.valueThree.text = mContext!!.getString(R.string.activity_detail_time_period_input, activityInfo!!.activityTotalTime)
                    }
                    "6",
                    "7",
                    "8" -> {

                        holder.titleOne.text = mContext!!.getString(R.string.activity_detail_limit_period)

                        holder.titleTwo.text = mContext!!.getString(R.string.activity_detail_period)

                        holder.titleThree.text = mContext!!.getString(R.string.activity_detail_time_period)

                        holder.valueOne.text = mContext!!.getString(R.string.activity_detail_limit_period_input, activityInfo!!.activityPeriod)

                        holder.valueTwo.text = mContext!!.getString(R.string.activity_detail_period_input, activityInfo!!.activityDetailsCount)

                        holder.valueThree.text = mContext!!.getString(R.string.activity_detail_time_period_input, activityInfo!!.activityTotalTime)
                    }
                }

            } else {
                // "1" to "4" fill all three pairs with the appointment end, the minimum number and
                // the refund time. "6" to "8" use two pairs, finish time and refund time, and
                // blank the third so a recycled holder shows nothing there.
                when (activityInfo!!.playType) {
                    "1",
                    "2",
                    "3",
                    "4" -> {
                            holder.titleOne.text = mContext!!.getString(R.string.activity_detail_order_end)

                            holder.titleTwo.text = mContext!!.getString(R.string.activity_detail_order_low)

                            holder.titleThree.text = mContext!!.getString(R.string.activity_detail_back_end)

                            holder.valueOne.text = activityInfo!!.appointmentEndTime

                            holder.valueTwo.text = activityInfo!!.isMinNumber

                        val refundTime = activityInfo!!.refundTime
                        // TextUtils.isEmpty is true for both null and "", so a refund time of ""
                        // shows the none text instead of an empty field.
                        if (!TextUtils.isEmpty(refundTime)) {
                            holder.valueThree.text = refundTime
                        } else {
                            holder.valueThree.text = mContext!!.getString(R.string.text_activity_none)
                        }
                    }
                    "6",
                    "7",
                    "8" -> {
                        holder.titleOne.text = mContext!!.getString(R.string.activity_detail_book_end)

                        holder.titleTwo.text = mContext!!.getString(R.string.activity_detail_back_end)

                        holder.titleThree.text = ""

                        holder.valueOne.text = activityInfo!!.finishTime

                        val refundTime = activityInfo!!.refundTime
                        if (!TextUtils.isEmpty(refundTime)) {
                            holder.valueTwo.text = refundTime
                        } else {
                            holder.valueTwo.text = mContext!!.getString(R.string.text_activity_none)
                        }

                        holder.valueThree.text = ""

                    }
                }

            }

        }

        /**
         * The six TextViews are looked up once per inflated item, so each bind only assigns text.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

             var titleOne: TextView = itemView.findViewById(R.id.tv_1_title)
             var valueOne: TextView = itemView.findViewById(R.id.tv_1_value)
             var titleTwo: TextView = itemView.findViewById(R.id.tv_2_title)
             var valueTwo: TextView = itemView.findViewById(R.id.tv_2_value)
             var titleThree: TextView = itemView.findViewById(R.id.tv_3_title)
             var valueThree: TextView = itemView.findViewById(R.id.tv_3_value)
        }


    }
}
