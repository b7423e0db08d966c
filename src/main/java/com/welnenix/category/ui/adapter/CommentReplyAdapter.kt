/*
 * Renders the replies under one comment as rows of a list view, each with the author's avatar,
 * nickname, text, time and delete and report buttons, and a header on the first row. setData
 * replaces the adapter's own list and redraws, and getView binds recycled rows through a
 * ViewHolder kept in each row's tag. User actions go back to the ReplyDelListener given at
 * construction: tapping a row asks to reply to that reply, and the delete button appears only on
 * the current user's replies. Delete opens a confirmation dialog, and confirming sends a delete
 * request whose result is passed to delReply.
 */
package com.welnenix.category.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welnenix.category.R
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.CommentDelRequest
import com.welnenix.category.model.net.response.ReplyListResponse
import com.welnenix.component.provider.ReportProvider
import com.welnenix.component.provider.UserProvider
import com.welnenix.component.utils.TimeUtils
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert

import io.reactivex.functions.Consumer

class CommentReplyAdapter() : BaseAdapter() {

    /**
     * The adapter's own list: setData copies the caller's elements into it, so later changes to
     * the caller's list do not reach the rows until setData is called again.
     */
    private var mData = ArrayList<ReplyListResponse.Reply>()
    private var inflater: LayoutInflater? = null
    private var mContext: Context? = null
    private var listener: ReplyDelListener? = null

    /**
     * getView and the click handlers use inflater, mContext and listener with !!, so they assume
     * the adapter was built through this constructor.
     */
    constructor(c: Context, l: ReplyDelListener) : this() {
        this.inflater = LayoutInflater.from(c)
        this.mContext = c
        this.listener = l
    }

    /**
     * An empty list leaves getCount at 0, so no rows and no header are shown.
     */
    fun setData(datas: ArrayList<ReplyListResponse.Reply>) {
        mData.clear()
        mData.addAll(datas)
        notifyDataSetChanged()
    }

    interface ReplyDelListener {
        fun delReply(isOK: Boolean, msg: String)
        fun replyReply(parentID: String, userId: String?, nickname: String?)
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    /**
     * The id is only the row's position, so it names a different reply once setData changes the
     * order or size.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater!!.inflate(R.layout.fragment_detail_comment_item, parent, false)
            holder.tvCommentTotal = view.findViewById(R.id.tv_comment_total)
            holder.tvReplyNick = view.findViewById(R.id.tv_comment_nick)
            holder.ivReplyAvatar = view.findViewById(R.id.iv_comment_avatar)
            holder.tvReplyContent = view.findViewById(R.id.tv_comment_txt)
            holder.tvReplyTime = view.findViewById(R.id.tv_comment_time)
            holder.tvReplyDel = view.findViewById(R.id.tv_comment_del)
            holder.tvReplyCounts = view.findViewById(R.id.tv_comment_replays)
            holder.tvReplyReport = view.findViewById(R.id.tv_comment_report)
            holder.divider = view.findViewById(R.id.divider_comment_item)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        // Views are recycled, so every field below is set or cleared on each bind; a reply whose
        // nickname, avatar, content or time is null does not show the previous row's value.
        val reply: ReplyListResponse.Reply = mData[position]
        // Only the first row carries the total header, and other rows hide it again because a
        // recycled view may have been the first row before.
        if (position == 0) {
            holder.tvCommentTotal!!.visibility = View.VISIBLE
            holder.tvCommentTotal!!.text = mContext!!.getString(R.string.activity_detail_reply_total)
        } else {
            holder.tvCommentTotal!!.visibility = View.GONE
        }
        if (reply.nickname != null) {
            holder.tvReplyNick!!.text = reply.nickname
        } else {
            holder.tvReplyNick!!.text = ""
        }
        if (reply.headerImage != null) {
            Glide.with(mContext!!).load(reply.headerImage!!)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(holder.ivReplyAvatar!!)
        } else {
            // Clearing cancels any Glide load still pending for this recycled ImageView, so an
            // earlier row's avatar cannot arrive late and overwrite this row.
            Glide.with(mContext!!).clear(holder.ivReplyAvatar!!)
            holder.ivReplyAvatar!!.setImageDrawable(null)
        }
        if (reply.content != null) {
            // The quoted parent is appended only when both its nickname and text exist; for
            // example content "Nice", replyNickname "user1" and replyContent "Thanks" show as
            // "Nice//@user1:Thanks".
            if (reply.replyNickname != null && reply.replyContent != null) {
                holder.tvReplyContent!!.text =
                        reply.content + "//@" + reply.replyNickname + ":" + reply.replyContent
            } else {
                holder.tvReplyContent!!.text = reply.content
            }
        } else {
            holder.tvReplyContent!!.text = ""
        }
        if (reply.commentTime != null) {
            holder.tvReplyTime!!.text = TimeUtils.getTimeFormatText(reply.commentTime)
        } else {
            holder.tvReplyTime!!.text = ""
        }
        holder.tvReplyCounts!!.visibility = View.GONE//don't show
        // The current user is looked up through ARouter on every bind, not cached by the adapter.
        val userservice =
                ARouter.getInstance().build("/login/userservice/info").navigation() as UserProvider
        val userId: String? = userservice.getUserId()
        // If the signed-in user id is null, no reply matches it, so no delete button is shown.
        if (reply.userId != null && reply.userId!! == userId) {
            holder.tvReplyDel!!.visibility = View.VISIBLE
        } else {
            holder.tvReplyDel!!.visibility = View.GONE
        }
        holder.divider!!.visibility = View.GONE
        // Listeners are set again on each bind so that they capture this row's reply, not the
        // reply the recycled view showed before.
        holder.tvReplyDel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // commentDel
                commentDel(reply.id, reply.userId)
            }
        })
        // A tap on the row answers this reply and its author.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                replyReply(reply)
            }
        })
        holder.tvReplyReport!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // report
                replyReport(reply.id)
            }
        })
        return view
    }

    private fun replyReply(reply: ReplyListResponse.Reply) {
        // The tapped reply's id becomes the parent id of the new reply, together with the author
        // to address.
        listener!!.replyReply(reply.id!!, reply.userId, reply.nickname)
    }

    private fun replyReport(id: String?) {
        val reportService =
                ARouter.getInstance().build("/service/report").navigation() as ReportProvider
        reportService.showReportDialog(mContext)
    }

    /**
     * Nothing is sent to the server unless the dialog's right (confirm) button is pressed.
     */
    private fun commentDel(id: String?, userId: String?) {
        var alert: SimpleDialogAlert = SimpleDialogAlert(mContext)
        alert.setContent(mContext!!.getString(R.string.activity_detail_del_alert))
        alert.setBtnLeftText(mContext!!.getString(R.string.common_txt_cancel))
        alert.setBtnRightText(mContext!!.getString(R.string.common_txt_commit))
        alert.setBtnRightOnClickListener(object : SimpleDialogAlert.BtnRightClickListener {
            override fun onClick() {
                var request: CommentDelRequest = CommentDelRequest()
                request.id = id
                request.userId = userId
                // The adapter does not remove the row itself: it only reports the outcome and the
                // server message to delReply, and the listener must reload the list, for example
                // through setData.
                CategoryApi.reqCommentDel("/api/v1/activityComment/deleteActivityComment", request)
                        .subscribe(Consumer {
                            if (it.isOk()) {
                                listener!!.delReply(true, it.msg!!)
                            } else {
                                listener!!.delReply(false, it.msg!!)
                            }
                        }, Consumer {
                            // errors are ignored
                        })
            }
        })
        alert.show()
    }

    /**
     * One holder is created per inflated row and reused whenever that row view is recycled.
     */
    inner class ViewHolder {
        var tvCommentTotal: TextView? = null
        var tvReplyNick: TextView? = null
        var ivReplyAvatar: ImageView? = null
        var tvReplyContent: TextView? = null
        var tvReplyTime: TextView? = null
        var tvReplyReply: TextView? = null
        var tvReplyReport: TextView? = null
        var tvReplyDel: TextView? = null
        var tvReplyCounts: TextView? = null
        var divider: View? = null
    }
}
