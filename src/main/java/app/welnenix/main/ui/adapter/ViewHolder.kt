/*
 * Holds the views of one activity list row, found by id once when the holder is built so that
 * binding code can set cover, status, score and detail fields directly.
 */
package app.welnenix.main.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.welnenix.main.R

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rlRoot: RelativeLayout
    var ivActivityCover: ImageView
    var tvActivityStatus: TextView
    var tvActivityScore: TextView
    var ivActivityStatus: ImageView
    var tvActivityTitle : TextView
    var tvActivityDate : TextView
    var tvActivityPeriod : TextView
    var tvActivityNumber : TextView
    var tvActivityCost : TextView
    init {
        // These ids resolve through app.welnenix.main.R, so the row layout must contain every one
        // of them with the cast view type, or construction throws.
        rlRoot = itemView.findViewById<View>(R.id.rl_root) as RelativeLayout
        ivActivityCover = itemView.findViewById<View>(R.id.iv_activity_cover) as ImageView
        tvActivityStatus = itemView.findViewById<View>(R.id.tv_activity_status) as TextView
        tvActivityScore = itemView.findViewById<View>(R.id.tv_activity_score) as TextView
        // This field reads the view with id iv_status_anim, not an id that matches the field's
        // name.
        ivActivityStatus = itemView.findViewById<View>(R.id.iv_status_anim) as ImageView
        tvActivityTitle = itemView.findViewById<View>(R.id.tv_activity_title) as TextView
        tvActivityDate = itemView.findViewById<View>(R.id.tv_activity_date) as TextView
        tvActivityPeriod = itemView.findViewById<View>(R.id.tv_activity_period) as TextView
        tvActivityNumber = itemView.findViewById<View>(R.id.tv_activity_number) as TextView
        tvActivityCost = itemView.findViewById<View>(R.id.tv_activity_cost) as TextView
    }
}
