/*
 * Holds the views of one comment row. They are looked up by id once, when the holder is created,
 * so binding does not search the view tree again.
 */
package app.welnenix.main.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnenix.category.R

class ReplayViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    var rlRoot: RelativeLayout
    var ivCommentAvatar: ImageView
    var tvCommentNick: TextView
    var tvCommentTxt: TextView
    var tvCommentTime: TextView
    var tvCommentReplays: TextView
    var tvCommentDel: TextView
    var tvCommentReport: TextView

    init {
        // The ids come from com.welnenix.category.R, so the inflated layout must define each of
        // them with the cast view type. A missing id gives null, and the cast then fails with an
        // exception.
        rlRoot = itemView.findViewById<View>(R.id.rl_comment_item) as RelativeLayout
        ivCommentAvatar = itemView.findViewById<View>(R.id.iv_comment_avatar) as ImageView
        tvCommentNick = itemView.findViewById<View>(R.id.tv_comment_nick) as TextView
        tvCommentTxt = itemView.findViewById<View>(R.id.tv_comment_txt) as TextView
        tvCommentTime = itemView.findViewById<View>(R.id.tv_comment_time) as TextView
        tvCommentReplays = itemView.findViewById<View>(R.id.tv_comment_replays) as TextView
        tvCommentDel = itemView.findViewById<View>(R.id.tv_comment_del) as TextView
        tvCommentReport = itemView.findViewById<View>(R.id.tv_comment_report) as TextView
    }
}
