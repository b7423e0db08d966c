/*
 * Holds the child views of one collection list row so an adapter can bind data without searching
 * the layout again. Every lookup runs once, when the holder is created.
 */
package com.welnenix.mine.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welnenix.mine.R

/**
 * Each field is found when the holder is built. If the inflated layout lacks one of these ids, or
 * holds another view type there, the cast throws while the holder is created.
 */
class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    var rlRoot: LinearLayout = itemView.findViewById(R.id.ll_root) as LinearLayout
    var tvActivityTitle: TextView = itemView.findViewById(R.id.tv_activity_title) as TextView
    var ivActivityCover: ImageView = itemView.findViewById(R.id.iv_activity_cover) as ImageView
    var tvActivityStatus: TextView = itemView.findViewById(R.id.tv_activity_status) as TextView
    var tvActivityScore: TextView = itemView.findViewById(R.id.tv_activity_score) as TextView
    var tvActivityDate: TextView = itemView.findViewById(R.id.tv_activity_date) as TextView
    var tvActivityNumber: TextView = itemView.findViewById(R.id.tv_activity_number) as TextView
    var tvActivityCost: TextView = itemView.findViewById(R.id.tv_activity_cost) as TextView
    var tvRecommendTotal: TextView = itemView.findViewById(R.id.tv_recommend_total) as TextView
    var viewBottomLine: View = itemView.findViewById<View>(R.id.view_bottom_line)
}
