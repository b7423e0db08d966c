/*
 * Shows a list of comments in an adapter-backed list view, one row per comment, with the total
 * count above the first row. setData replaces the whole backing list and then redraws. getView
 * reuses row views through a holder kept in the view tag and rebinds every field and click handler
 * on each call. Deleting a comment opens a confirmation dialog, then sends a network request, then
 * passes the outcome to the listener. Tapping the reply count or the row itself goes to the
 * listener's reply detail, and the report button opens a report dialog.
 */
package com.welnenix.category.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welnenix.category.R
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.CommentDelRequest
import com.welnenix.category.model.net.response.CommentDelResponse
import com.welnenix.category.model.net.response.CommentListResponse
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.provider.ReportProvider
import com.welnenix.component.provider.UserProvider
import com.welnenix.component.utils.TimeUtils
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert

import io.reactivex.functions.Consumer

class CommentListAdapter() : BaseAdapter() {
    /**
     * Holds the comments for the current page; setData clears and refills it as a whole and never
     * merges pages.
     */
    private val mData = ArrayList<CommentListResponse.Comment>()
    private var inflater: LayoutInflater? = null
    /**
     * Total comment count from the last response; only row 0 shows it.
     */
    private var commentTotal: String? = null
    var context: Context? = null
    private var listener: CommentDelListener? = null

    interface CommentDelListener {
        fun delResult(isOK: Boolean, msg: String)
        fun goReplyDetail(comment: CommentListResponse.Comment)
    }

    /**
     * This is the only constructor that sets the inflater and the listener. Both are later
     * dereferenced with !!, so an adapter built with the no-arg constructor throws on its first
     * row or click.
     */
    constructor(c: Context, l: CommentDelListener) : this() {
        inflater = LayoutInflater.from(c)
        context = c
        listener = l
    }

    /**
     * A null response leaves the current list as it is. A non-null response whose result is null
     * throws at the !! below.
     */
    fun setData(result: CommentListResponse?) {
        if (result != null) {
            // An empty page empties the list, as after deleting the last comment.
            mData.clear()
            mData.addAll(result.result!!.list)
            commentTotal = result.result!!.total
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    /**
     * The id is the row position, not the comment id, so it changes whenever comments are removed
     * or reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: CommentViewHolder
        var v: View? = null
        // A view is inflated only when there is nothing to recycle, and each child is looked up
        // once. A recycled view gets its cached holder back from the tag.
        if (convertView == null) {
            holder = CommentViewHolder()
            v = inflater!!.inflate(R.layout.fragment_detail_comment_item, parent, false)
            holder.rlRoot = v.findViewById(R.id.rl_comment_item)
            holder.tvCommentTotal = v.findViewById(R.id.tv_comment_total)
            holder.tvCommentNick = v.findViewById(R.id.tv_comment_nick)
            holder.ivCommentAvatar = v.findViewById(R.id.iv_comment_avatar)
            holder.tvCommentTxt = v.findViewById(R.id.tv_comment_txt)
            holder.tvCommentTime = v.findViewById(R.id.tv_comment_time)
            holder.tvCommentDel = v.findViewById(R.id.tv_comment_del)
            holder.tvCommentReplays = v.findViewById(R.id.tv_comment_replays)
            holder.tvCommentReport = v.findViewById(R.id.tv_comment_report)
            v.tag = holder
        } else {
            holder = convertView.tag as CommentViewHolder
            v = convertView
        }
        val data: CommentListResponse.Comment = mData[position]
        // The header must be hidden on every other row. A view that first showed row 0 and is
        // reused for row 5 would otherwise still show the total.
        if (position == 0) {
            holder.tvCommentTotal!!.visibility = View.VISIBLE
            holder.tvCommentTotal!!.text = BaseAppli.mContext!!.getString(R.string.activity_detail_comment_total_, commentTotal)
        } else {
            holder.tvCommentTotal!!.visibility = View.GONE
        }
        // Null fields are cleared explicitly because a recycled row still holds the previous
        // comment's text.
        if (data.nickname != null) {
            holder.tvCommentNick!!.setText(data.nickname)
        } else {
            holder.tvCommentNick!!.text = ""
        }
        // Clearing the avatar cancels any pending load and removes the old image, so a reused row
        // shows no other user's picture.
        if (data.headerImage != null)
            Glide.with(BaseAppli.mContext!!)
                    .load(data.headerImage!!)//加载图片
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(holder.ivCommentAvatar!!)
        else
            Glide.with(BaseAppli.mContext!!).clear(holder.ivCommentAvatar!!)

        holder.tvCommentTxt!!.text = data.content
        if (data.commentTime != null) {
            holder.tvCommentTime!!.text = TimeUtils.getTimeFormatText(data.commentTime)
        } else {
            holder.tvCommentTime!!.text = ""
        }
        // A missing reply count is shown as "0" in the same format string.
        if (data.number != null) {
            holder.tvCommentReplays!!.text = BaseAppli.mContext!!.getString(R.string.activity_detail_comment_replay, data.number)
        } else {
            holder.tvCommentReplays!!.text = BaseAppli.mContext!!.getString(R.string.activity_detail_comment_replay, "0")
        }

        // The current user is looked up through the router service on every bind. The id may be
        // null when no user is known.
        var userService: UserProvider = ARouter.getInstance().build("/login/userservice/info").navigation() as UserProvider
        var userID: String? = userService.getUserId()

        // Only the author of a comment may delete it
        if (data.userId != null) {
            // If userID is null, equals returns false, so the delete button stays hidden for every
            // comment.
            if (data.userId!!.equals(userID)) {
                holder.tvCommentDel!!.visibility = View.VISIBLE
            } else {
                holder.tvCommentDel!!.visibility = View.GONE
            }
        } else {
            holder.tvCommentDel!!.visibility = View.GONE
        }

        // Handlers are set again on each bind so that each closure captures this row's comment. If
        // they were kept from an earlier bind, a recycled row would act on the comment it showed
        // before.
        holder.tvCommentDel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                commentDel(data.id, data.userId)
            }

        })
        holder.tvCommentReport!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                commentReport(data.id)
            }
        })
        holder.tvCommentReplays!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener!!.goReplyDetail(data)
            }
        })
        holder.rlRoot!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener!!.goReplyDetail(data)
            }
        })
        return v!!
    }

    /**
     * Nothing is sent until the right button of the confirmation dialog is pressed. The adapter
     * does not remove the row itself, so the listener must reload the list and call setData after
     * delResult.
     */
    private fun commentDel(id: String?, userId: String?) {
        var alert: SimpleDialogAlert = SimpleDialogAlert(context)
        alert.setContent(context!!.resources.getString(R.string.activity_detail_del_alert))
        alert.setBtnLeftText(context!!.resources.getString(R.string.common_txt_cancel))
        alert.setBtnRightText(context!!.resources.getString(R.string.common_txt_commit))
        alert.setBtnRightOnClickListener(object : SimpleDialogAlert.BtnRightClickListener {
            override fun onClick() {
                var requestBean: CommentDelRequest = CommentDelRequest()
                requestBean.id = id
                requestBean.userId = userId
                var observable = CategoryApi.reqCommentDel("/api/v1/activityComment/deleteActivityComment", requestBean)
                observable.subscribe(object : Consumer<CommentDelResponse> {
                    override fun accept(response: CommentDelResponse?) {
                        // Success and failure both forward the server message, so the listener can
                        // show it either way.
                        if (response!!.isOk()) {
                            listener!!.delResult(true, response!!.msg)
                        } else {
                            listener!!.delResult(false, response!!.msg)
                        }
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                    }
                })
            }
        })
        alert.show()
    }

    /**
     * Only the context goes to the report dialog.
     */
    private fun commentReport(id: String?) {
        var rService: ReportProvider? = ARouter.getInstance().build("/service/report").navigation() as ReportProvider?
        rService!!.showReportDialog(context)
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row. The fields are
     * assigned once at inflation and read on every later bind.
     */
    class CommentViewHolder {
        var rlRoot: RelativeLayout? = null
        var tvCommentNick: TextView? = null
        var ivCommentAvatar: ImageView? = null
        var tvCommentTxt: TextView? = null
        var tvCommentTime: TextView? = null
        var tvCommentDel: TextView? = null
        var tvCommentReplays: TextView? = null
        var tvCommentReport: TextView? = null
        var tvCommentTotal: TextView? = null
    }
}
