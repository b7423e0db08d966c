/*
 * Shows and posts comments for one activity. The host passes an ActivityInfo to setData, which
 * asks CommentPresenter for the comment list and gives the rating layout the same id. Results come
 * back through the CommentIView callbacks and fill CommentListAdapter. Sending needs a logged-in
 * user; otherwise a dialog offers the login page. After a successful post or delete the list is
 * requested again, and init must run before setData because setData uses mPresenter.
 */
package com.welnenix.category.ui.fragment

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.welnenix.category.R
import app.welnenix.main.common.UserManager
import com.welnenix.category.model.net.response.ActivityDetailResponse
import com.welnenix.category.model.net.response.CommentListResponse
import com.welnenix.category.model.net.response.ReplyListResponse
import com.welnenix.category.presenter.CommentPresenter
import com.welnenix.category.ui.activity.ReplyDetailActivity
import com.welnenix.category.ui.adapter.CommentListAdapter
import com.welnenix.category.view.CommentIView
import com.welnenix.component.base.BaseFragment
import com.welnenix.uikit.tools.KeyBoardUtils
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert
import kotlinx.android.synthetic.main.fragment_detail_comment.*

class DetailCommentFragment : BaseFragment(), CommentIView, View.OnClickListener, CommentListAdapter.CommentDelListener {

    // Set only by setData; sending, opening reply details and the refresh callbacks all read its
    // id with !!, so they need setData to have received a non-null value first.
    private var activityInfo: ActivityDetailResponse.ActivityInfo? = null
    private var mPresenter: CommentPresenter? = null
    private var commentListAdapter: CommentListAdapter? = null

    override fun layoutID()=R.layout.fragment_detail_comment

    override fun init(view: View?) {
        initData()
        initListener()
    }

    // A null argument is stored but triggers no request; a non-null one needs a non-null id for
    // the rating layout.
    fun setData(activityInfo: ActivityDetailResponse.ActivityInfo?) {
        this.activityInfo=activityInfo
        activityInfo?.let {
            mPresenter!!.commentList(it.id)
            layout_rate.initId(it.id!!)
        }
    }

    private fun initData() {
        // The fragment itself is passed as the adapter's CommentDelListener.
        commentListAdapter= CommentListAdapter(activity!!,this)
        list_view_comment.adapter = commentListAdapter
        mPresenter = CommentPresenter(this)
    }

    private fun initListener() {
        tv_comment_send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (UserManager.isLogin()) {
                    // Blank or whitespace-only text sends nothing; otherwise the text goes to the
                    // presenter untrimmed.
                    if (!et_comment.text.toString().isBlank()) {
                        mPresenter!!.msg(activity!!, et_comment.text.toString(), activityInfo!!.id!!, "", "", "")
                    }
                } else {
                    showLoginDialog()
                }
            }
        })
    }

    private fun showLoginDialog() {
        val alert = SimpleDialogAlert(context)
        alert.setContent(context!!.getString(R.string.activity_login_comment_text))
        alert.setBtnRightText(context!!.getString(R.string.activity_login))
        alert.setBtnRightOnClickListener({
            ARouter.getInstance().build("/login/page").navigation()
        })
        alert.show()
    }

    override fun showActivityGradeScore(gradeScore: String?) {
    }

    // The comment travels to ReplyDetailActivity as a Gson JSON string, alongside the activity id
    // under "activity_id".
    override fun goReplyDetail(comment: CommentListResponse.Comment) {
        val intent = Intent(activity, ReplyDetailActivity::class.java)
        intent.putExtra("activity_id", activityInfo!!.id)
        intent.putExtra("comment", Gson().toJson(comment))
        context!!.startActivity(intent)
    }

    override fun onClick(v: View?) {
    }

    override fun delComment(isOK: Boolean, msg: String?) {
    }

    override fun commentListResult(isOK: Boolean, replyListResponse: CommentListResponse?) {
        // The response is handed over whatever isOK says, so a failed load still reaches the
        // adapter.
        commentListAdapter!!.setData(replyListResponse)
    }

    override fun replyListResult(isOK: Boolean, replyListResponse: ReplyListResponse?) {
    }

    // The input is cleared and the keyboard closed on every outcome, but the list reloads only
    // when isComment is true.
    override fun commentReply(isComment: Boolean, msg: String) {
        KeyBoardUtils.closeKeybord(et_comment, activity)
        et_comment.setText("")
        if (isComment) {
            mPresenter!!.commentList(activityInfo!!.id)
        }
    }

    // A failed delete leaves the list as it is.
    override fun delResult(isOK: Boolean, msg: String) {
        if (isOK) {
            mPresenter!!.commentList(activityInfo!!.id)
        }
    }
}
