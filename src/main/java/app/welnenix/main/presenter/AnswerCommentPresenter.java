/*
 * Posts activity comments and loads top-level comment pages. With an image, updateImageUrl uploads
 * the local file first. On success it hands the returned domain and path to addAnswerComment,
 * which builds and posts the comment. Each subscribe result is discarded, which is what the
 * CheckResult suppression covers. A progress dialog is dismissed on every completion path of the
 * comment flow, but nothing here shows it.
 */
package app.welnenix.main.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.welnenix.main.R;
import app.welnenix.main.model.net.ActivityApi;
import app.welnenix.main.model.net.request.ActivityParentAnswerRequest;
import app.welnenix.main.model.net.request.AnswerCommentRequest;
import app.welnenix.main.view.AnswerCommentIView;

import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.uikit.util.ShowUtils;

import java.io.File;

public class AnswerCommentPresenter extends BasePresenter<AnswerCommentIView> {
    private Context mContext;

    public AnswerCommentPresenter(Context context) {
        this.mContext = context;
    }

    /**
     *  发布话题评论
     * @param activityId 活动id
     * @param content 内容
     * @param localPathImg 本地图片地址
     * @param parentId 父评论id
     * @param replyUserId 回复的用户id
     * @param replyNickname 回复的用户的呢称
     */
    @SuppressLint("CheckResult")
    public void updateImageUrl(final int activityId, final String content, String localPathImg,
                               final String parentId, final int replyUserId, final String replyNickname) {

        // The path is wrapped as given; whether the file exists is not checked before the upload.
        File file = new File(localPathImg);

        // The upload must finish before the comment is posted, because the comment needs the
        // stored image path.
        ActivityApi.postUploadFile(file).subscribe(responseInfo -> {
            if(responseInfo.isOk()){
                // The server returns the stored path and its domain separately; both are passed on
                // so the view can later join them.
                final String imgUrlPath = responseInfo.getResult().getFilePath();
                final String domain = responseInfo.getResult().getDomain();// 当前返回的服务器域名地址
                addAnswerComment(activityId,content,domain, imgUrlPath, parentId, replyUserId, replyNickname);

            }else{
                // A non-OK upload shows the server's message and ends the flow without posting the
                // comment.
                ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), responseInfo.msg);
                ShowUtils.dimissProgressDialog();
            }
        }, exception -> {
            // A stream error shows a generic network-error text instead of a server message.
            ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), mContext.getString(R.string.common_res_text_network_err));
            ShowUtils.dimissProgressDialog();
        });
    }

    /**
     *  添加活动评论
     * @param activityId 活动id
     * @param content 内容
     * @param domain 域名
     * @param imgUrlPath 图片的地址 （不包括域名）
     * @param parentId
     * @param replyUserId
     * @param replyNickname
     */
    @SuppressLint("CheckResult")
    public void addAnswerComment(int activityId, String content, String domain, String imgUrlPath, String parentId, int replyUserId, String replyNickname){

        // Optional fields are set only when they have values, so empty ones are left at their
        // defaults in the request.
        AnswerCommentRequest request = new AnswerCommentRequest();
        request.setId(activityId);
        request.setContent(content);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves parentId unset and the
        // comment is posted as top-level.
        if (!TextUtils.isEmpty(parentId)) {
            request.setParentId(parentId);
        }
        if (!TextUtils.isEmpty(imgUrlPath)) {
            request.setImgUrl(imgUrlPath);
        }
        // A reply user id of 0 means the comment is not a reply to anyone.
        if (replyUserId != 0) {
            request.setReplyUserId(replyUserId);
        }
        if (!TextUtils.isEmpty(replyNickname)) {
            request.setReplyNickname(replyNickname);
        }
        ActivityApi.addActivityAnswer(request).subscribe(responseInfo -> {
            // The dialog is dismissed before the result is checked, so it closes for both OK and
            // non-OK replies.
            ShowUtils.dimissProgressDialog();
            if(responseInfo.isOk()){
                // The view gets domain + imgUrlPath as one string, plus the whole response.
                getWeakView().onAddAnswersCommentDataSuccess( domain + imgUrlPath,responseInfo);
            }else{
                getWeakView().onAddAnswersCommentDataFailed();
            }
        }, exception -> {
            // A stream error and a non-OK reply lead the view to the same failure callback.
            ShowUtils.dimissProgressDialog();
            getWeakView().onAddAnswersCommentDataFailed();
        });
    }

    /**
     * 获取活动评论列表
     * @param refreshStatus
     * @param activityId 活动id
     * @param pageNum
     * @param pageSize
     */
    @SuppressLint("CheckResult")
    public void reqActivityParentAnswerData(final RefreshStatus refreshStatus, int activityId, int pageNum, int pageSize){
        // Fetches one page of an activity's top-level comments; no progress dialog is involved
        // here.
        ActivityParentAnswerRequest parentAnswerRequest = new ActivityParentAnswerRequest();
        parentAnswerRequest.setId(activityId);
        parentAnswerRequest.setPageNum(pageNum);
        parentAnswerRequest.setPageSize(pageSize);
        // Same result routing as the other loaders: OK goes to success with the response, and
        // anything else goes to failure with refreshStatus.
        ActivityApi.activityParentAnswerData(parentAnswerRequest).subscribe(responseInfo -> {
            if(responseInfo.isOk()){
                getWeakView().onLoadAnswersCommentDataSuccess(refreshStatus, responseInfo);
            }else{
                getWeakView().onLoadAnswersCommentDataFailed(refreshStatus);
            }
        }, exception -> {
            getWeakView().onLoadAnswersCommentDataFailed(refreshStatus);
        });
    }
}
