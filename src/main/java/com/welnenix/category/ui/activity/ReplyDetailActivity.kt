/*
 * Shows one top-level comment as a list header with its replies below it, and lets the user post a
 * reply either to that comment or to a chosen reply. initView parses the comment from the intent's
 * JSON extra "comment". initHeader, initData and the click handlers all dereference that comment
 * with !!, so it must be parsed first. CommentPresenter does the fetching, posting and deleting,
 * and its callbacks update the title count, reload the list or close the screen. The reply target
 * (parent id, user, nickname) is set by onClick or replyReply and read when sending.
 */
package com.welnenix.category.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.welnenix.category.R
import com.welnenix.category.model.net.response.CommentListResponse
import com.welnenix.category.model.net.response.ReplyListResponse
import com.welnenix.category.presenter.CommentPresenter
import com.welnenix.category.ui.adapter.CommentReplyAdapter
import com.welnenix.category.view.CommentIView
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.provider.ReportProvider
import com.welnenix.component.provider.UserProvider
import com.welnenix.component.utils.TimeUtils
import com.welnenix.uikit.tools.KeyBoardUtils
import com.welnenix.uikit.widget.titlebar.CommonTitleView
import kotlinx.android.synthetic.main.activity_detail_reply.*

/**
 * 二级回复页面
 */

class ReplyDetailActivity : BaseActivity(), CommentIView, CommentReplyAdapter.ReplyDelListener, View.OnClickListener {


    // Read from the "activity_id" extra; sending dereferences it with !!, so a missing extra
    // throws only when the user sends.
    private var activityID: String? = ""
    private lateinit var replyAdapter: CommentReplyAdapter
    private var commentPresenter: CommentPresenter? = null
    private var userProvider: UserProvider? = null
    private var comment: CommentListResponse.Comment? = null
    // Starts as the top comment's id. replyReply replaces it with a reply's parent id, and tapping
    // the header resets it.
    private var currentReplyParentID: String? = ""
    // The author answered: the chosen reply's, or when null the top comment's.
    private var replyUserId: String? = null
    // Paired with replyUserId and reset with it; when null, sending falls back to the top
    // comment's nickname.
    private var replyNickname: String? = null

    override fun layoutID(): Int {
        return R.layout.activity_detail_reply
    }

    override fun initView() {
        val json: String? = intent.getStringExtra("comment")
        // Gson returns null for a null JSON string, so a missing extra makes the comment!! on the
        // next line throw.
        comment = Gson().fromJson(json, CommentListResponse.Comment::class.java)
        activityID = intent.getStringExtra("activity_id")
        currentReplyParentID = comment!!.id

        findViewById<CommonTitleView>(R.id.title_view).setLeftImageview(R.mipmap.icon_title_back_black)
        findViewById<CommonTitleView>(R.id.title_view)
                .setTitleCenterText(resources.getString(R.string.activity_detail_reply_total_, comment!!.number))
        var headerView: View = View.inflate(this, R.layout.activity_detail_reply_header, null)
        // The header is added here, before initData sets the adapter on the same list.
        list_view_reply.addHeaderView(headerView)

        initHeader()

    }


    private fun initHeader() {
        userProvider = ARouter.getInstance().build("/login/userservice/info").navigation() as UserProvider

        //头像
        if (comment!!.headerImage != null) {
            Glide.with(this).load(comment!!.headerImage)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(list_view_reply.findViewById<ImageView>(R.id.iv_comment_avatar))

        }
        //昵称
        if (comment!!.nickname != null) {
            list_view_reply.findViewById<TextView>(R.id.tv_comment_nick).setText(comment!!.nickname)
        }
        //内容
        if (comment!!.content != null) {
            list_view_reply.findViewById<TextView>(R.id.tv_comment_txt).setText(comment!!.content)

        }
        //评论时间
        if (comment!!.commentTime != null) {
            list_view_reply.findViewById<TextView>(R.id.tv_comment_time).setText(
                    TimeUtils.getTimeFormatText(comment!!.commentTime))
        }


        // Delete is offered only when the comment's author equals the logged-in user; otherwise
        // the label is emptied and the view is made unclickable.
        val userID = userProvider!!.getUserId()
        if (comment!!.userId == userID) {
            list_view_reply.findViewById<TextView>(R.id.tv_comment_del).setText(resources.getString(R.string.common_txt_del))
            list_view_reply.findViewById<TextView>(R.id.tv_comment_del).setClickable(true)
            list_view_reply.findViewById<TextView>(R.id.tv_comment_del).setEnabled(true)


        } else {
            list_view_reply.findViewById<TextView>(R.id.tv_comment_del).setText("")
            list_view_reply.findViewById<TextView>(R.id.tv_comment_del).setClickable(false)
            list_view_reply.findViewById<TextView>(R.id.tv_comment_del).setEnabled(false)
        }


        // The header hides its divider and reply-count views, since the replies themselves are
        // listed below.
        list_view_reply.findViewById<View>(R.id.divider_comment_item).visibility = View.GONE
        list_view_reply.findViewById<TextView>(R.id.tv_comment_replays).visibility = View.GONE


    }


    override fun initData() {
        replyAdapter = CommentReplyAdapter(this, this)
        list_view_reply.adapter = replyAdapter
        commentPresenter = CommentPresenter(this)
        // Fetches replies by the top comment's id; the answer arrives in replyListResult.
        commentPresenter?.replyList(comment!!.id)
    }

    override fun initListener() {

        findViewById<TextView>(R.id.tv_comment_del).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_comment_report).setOnClickListener(this)
        // rl_comment_item is the header row; tapping it makes the top comment the reply target
        // again.
        findViewById<RelativeLayout>(R.id.rl_comment_item).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_comment_send).setOnClickListener(this)

        findViewById<CommonTitleView>(R.id.title_view).setLeftImgClickListener { finish() }

    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            // Clearing replyUserId and replyNickname makes sending fall back to the top comment's
            // author.
            R.id.rl_comment_item -> {
                currentReplyParentID = comment!!.id
                replyUserId = null
                replyNickname = null
                showInput()
            }
            R.id.tv_comment_del -> {
                // Deletes the whole top comment; on success, delComment closes this screen.
                commentPresenter!!.delComment(comment!!.id, userProvider!!.getUserId(), this)
            }
            R.id.tv_comment_report -> {
                var reportProvider = ARouter.getInstance().build("/service/report").navigation() as ReportProvider
                reportProvider.showReportDialog(this)
            }
            R.id.tv_comment_send -> {
                // Blank input sends nothing; for example, "   " is ignored.
                if (!(et_comment.text.toString().isNullOrBlank())) {
                    val comment = et_comment.text.toString()
                    // After replyReply("r1", "u2", "Ann"), this posts under parent r1 to user u2
                    // with the nickname Ann. After a header tap, it posts under comment.id to
                    // comment.userId.
                    commentPresenter!!.msg(this, comment, activityID!!, currentReplyParentID, replyUserId ?: this.comment!!.userId
                            , replyNickname ?: this.comment!!.nickname)
                }
            }
        }
    }


    // Opens the soft keyboard and moves focus to the input so the user can type the reply at once.
    private fun showInput() {
        KeyBoardUtils.openKeybord(et_comment, this)
        et_comment.isFocusable = true
        et_comment.isFocusableInTouchMode = true
        et_comment.requestFocus()
        et_comment.findFocus()
    }

    // Title count is replaced by result.total here, so it may differ from comment.number shown at
    // start; a failed fetch (null) leaves the list as it is.
    override fun replyListResult(isOK: Boolean, replyListResponse: ReplyListResponse?) {
        if (replyListResponse == null) return
        findViewById<CommonTitleView>(R.id.title_view)
                .setTitleCenterText(resources.getString(R.string.activity_detail_reply_total_, replyListResponse.result!!.total))
        // result is dereferenced with !!, so a non-null response without a result throws.
        replyAdapter.setData(replyListResponse.result!!.list)
    }

    // On failure the screen stays open and msg is not shown.
    override fun delComment(isOK: Boolean, msg: String?) {
        if (isOK) {
            finish()
        }
    }

    // Required by CommentIView; this screen lists replies, not comments, so it does nothing.
    override fun commentListResult(isOK: Boolean, replyListResponse: CommentListResponse?) {

    }

    override fun commentReply(isOK: Boolean, msg: String?) {
        // The keyboard is closed and the input cleared whether or not the post succeeded; only
        // success reloads the list.
        KeyBoardUtils.closeKeybord(et_comment, this)
        et_comment.setText("")

        if (isOK) {
            //刷新列表
            commentPresenter?.replyList(comment!!.id)
        }
    }


    // Called by the adapter when a reply is chosen. The target persists, so later sends go to the
    // same reply until the header is tapped or another reply is chosen.
    override fun replyReply(parentID: String, userId: String?, nickname: String?) {
        currentReplyParentID = parentID
        replyUserId = userId
        replyNickname = nickname
        showInput()
    }

    // The list is reloaded from the server after a deletion, which also refreshes the title total.
    override fun delReply(isOK: Boolean, msg: String) {
        if (isOK) {
            commentPresenter?.replyList(comment!!.id)
        }
    }

    // Required by CommentIView; grade scores are not shown on this screen.
    override fun showActivityGradeScore(gradeScore: String?) {

    }
}
