/*
 * Holds the divider row, which needs no views bound.
 */
package com.welnenix.category.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

class ActivityCouponDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
