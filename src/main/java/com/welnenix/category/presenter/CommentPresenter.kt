/*
 * Drives an activity's comment screen. It checks and posts new comments or replies, loads the
 * top-level comments, loads the replies under one comment, and deletes a comment once the user
 * confirms in a dialog. Each operation builds a request object and sends it through CategoryApi to
 * its own endpoint path. On a response, it reports to the attached CommentIView with a success
 * flag taken from isOk().
 */
package com.welnenix.category.presenter

import android.content.Context

import com.welnenix.category.R
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.CommentDelRequest
import com.welnenix.category.model.net.request.CommentListRequest
import com.welnenix.category.model.net.request.MsgRequest
import com.welnenix.category.model.net.request.ReplyListRequest
import com.welnenix.category.view.CommentIView
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.base.presenter.BasePresenter
import com.welnenix.component.utils.ToastUtil
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert

class CommentPresenter(view: CommentIView):BasePresenter<CommentIView>() {

    /**
     * Set once in init from weakView after attaching the view; every response callback below
     * reaches the view through this field.
     */
    private var mCommentView:CommentIView
    init {
        attachWeakView(view)
        mCommentView=weakView
    }

    /**
     * The !! calls throw if content, activityId, parentId, replyUserId or replyNickname is null. A
     * zero-length ID or nickname leaves its request field unset.
     */
    fun msg(cxt: Context,content: String?,activityId:String?,parentId:String?,replyUserId:String?,replyNickname:String?){

        // Content must be 1 to 200 characters long. For example, 201 characters shows the "most
        // words" toast and returns before any request is built.
        if (content!!.length==0){
            ToastUtil.showShortToast(cxt,cxt.getResources().getString(R.string.common_comment_lowest_words))
            return
        }
        if (content.length>200){
            ToastUtil.showShortToast(cxt,cxt.getResources().getString(R.string.common_comment_most_words))
            return
        }
        val request=MsgRequest()
        if (activityId!!.length>0){
            request.activityId=activityId
        }
        // Always true here, because zero-length content already returned above.
        if (content.length>0){
            request.content=content
        }
        if (parentId!!.length>0){
            request.parentId=parentId
        }
        if (replyUserId!!.length>0){
            request.replyUserId=replyUserId
        }
        if (replyNickname!!.length>0){
            request.replyNickname=replyNickname
        }

        val display=CategoryApi.reqActivityComment("/api/v1/activityComment/addActivityBBS",request)
        display.subscribe({
            // The server's msg is passed to the view whether or not isOk() succeeds.
            if(it.isOk()){
                mCommentView.commentReply(true,it.msg)
            }else{
                mCommentView.commentReply(false,it.msg)
            }
        },{

        })

    }

    fun commentList(activityId:String?){
        val request= CommentListRequest()
        // Top-level comments are fetched as page "0" with up to 500 items in one call.
        request.pageNum="0"
        request.pageSize="500"
        request.activityId=activityId
        val res= CategoryApi.reqCommentlist("/api/v1/activityComment/getActivityParentCommentData",request)
        res.subscribe({
            if (it.isOk()){
                mCommentView.commentListResult(true,it)
            }else{
                mCommentView.commentListResult(false,null)
            }

        },{

        })

    }

    /**
     * Fetches the child replies of one parent comment, using page "1" with up to 500 items.
     */
    fun replyList(parentId:String?){

        val request= ReplyListRequest()
        request.pageNum="1"
        request.pageSize="500"
        request.parentId=parentId
        val res= CategoryApi.reqReplylist("/api/v1/activityComment/getActivityChildCommentData", request)
        res.subscribe({
            if (it.isOk()){
                mCommentView.replyListResult(true,it)
            }
            else{
                mCommentView.replyListResult(false,null)
            }
        },{
        })

    }

    /**
     * 删除这条评论
     */
    fun delComment(id: String?, userId: String?, cxt:Context){

        // The dialog is built with cxt, but its texts come from BaseAppli.mContext, which must be
        // non-null. No delete request is sent unless the right button is tapped.
        var delDialog=SimpleDialogAlert(cxt)
        delDialog.setContent(BaseAppli.mContext!!.getString(R.string.activity_detail_del_alert))
        delDialog.setBtnLeftText(BaseAppli.mContext!!.getString(R.string.common_txt_cancel))
        delDialog.setBtnRightText(BaseAppli.mContext!!.getString(R.string.common_txt_commit))
        delDialog.setBtnRightOnClickListener(object:SimpleDialogAlert.BtnRightClickListener{
            override fun onClick() {
                val request=CommentDelRequest()
                request.id=id
                request.userId=userId
                val reqApi= CategoryApi.reqCommentDel("/api/v1/activityComment/deleteActivityComment",request)
                reqApi.subscribe({
                    if (it.isOk()){
                        // The view gets the server message along with the outcome.
                        mCommentView.delComment(true,it.msg)
                    }else{
                        mCommentView.delComment(false,it.msg)
                    }
                },{

                })
            }
        })
        delDialog.show()
    }



}
