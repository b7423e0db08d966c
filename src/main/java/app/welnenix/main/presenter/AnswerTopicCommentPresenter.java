/*
 * Loads the replies under one parent comment and posts new text-only comments. Results go straight
 * to the view, and no progress dialog is touched.
 */
package app.welnenix.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.welnenix.main.model.net.ActivityApi;
import app.welnenix.main.model.net.request.ActivityCommentRequest;
import app.welnenix.main.model.net.request.AnswerCommentRequest;
import app.welnenix.main.view.AnswerTopicCommentIView;

import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.component.common.RefreshStatus;

public class AnswerTopicCommentPresenter extends BasePresenter<AnswerTopicCommentIView> {
    private Context mContext;

    public AnswerTopicCommentPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 获取话题 评论列表
     *
     * @param refreshStatus
     * @param parentId
     * @param pageNum
     * @param pageSize
     */
    public void reqTopCommentData(final RefreshStatus refreshStatus, String parentId, int pageNum, int pageSize) {
        // Only paging and the parent id are sent; the activity id is not part of this query.
        ActivityCommentRequest parentAnswerRequest = new ActivityCommentRequest();
        parentAnswerRequest.setPageNum(pageNum);
        parentAnswerRequest.setPageSize(pageSize);
        parentAnswerRequest.setParentId(parentId);
        // A non-OK reply and a stream error both go to onLoadTopicCommentFailed with the caller's
        // refreshStatus.
        ActivityApi.activityChildAnswerData(parentAnswerRequest).subscribe(responseInfo -> {
            if (responseInfo.isOk()) {
                getWeakView().onLoadTopicCommentSuccess(refreshStatus, responseInfo);
            } else {
                getWeakView().onLoadTopicCommentFailed(refreshStatus);
            }
        }, exception -> {
            getWeakView().onLoadTopicCommentFailed(refreshStatus);
        });
    }

    /**
     * 添加 话题 评论
     *
     * @param activityId
     * @param content
     * @param parentId
     * @param replyUserId
     * @param replyNickname
     */
    public void addTopicComment(int activityId, String content, String parentId, int replyUserId, String replyNickname) {

        // Built like the comment request in AnswerCommentPresenter, but no image path is ever set.
        AnswerCommentRequest request = new AnswerCommentRequest();
        request.setId(activityId);
        request.setContent(content);
        // A null or empty parentId leaves the field unset.
        if (!TextUtils.isEmpty(parentId)) {
            request.setParentId(parentId);
        }
        // Zero is taken as "no reply target", so the reply user id is left out.
        if (replyUserId != 0) {
            request.setReplyUserId(replyUserId);
        }
        if (!TextUtils.isEmpty(replyNickname)) {
            request.setReplyNickname(replyNickname);
        }
        // Success hands the whole response to the view; a non-OK reply or an error calls the
        // failure callback with no arguments.
        ActivityApi.addActivityAnswer(request).subscribe(responseInfo -> {
            if (responseInfo.isOk()) {
                getWeakView().onAddTopicCommentDataSuccess(responseInfo);
            } else {
                getWeakView().onAddTopicCommentDataFailed();
            }
        }, exception -> {
            getWeakView().onAddTopicCommentDataFailed();
        });

    }
}
