/*
 * Retrofit declarations for the activity endpoints: video play, live-play check, image upload,
 * comments and replies, my activities and deleting a comment. Every method is a POST that returns
 * an RxJava Observable. Most methods take a prebuilt RequestBody, so callers must serialize their
 * request objects first. The image upload is the exception: it sends one multipart part.
 */
package app.welnenix.main.model.net;

import app.welnenix.main.model.net.response.ActivityChildAnswerResponse;
import app.welnenix.main.model.net.response.ActivityParentAnswerResponse;
import app.welnenix.main.model.net.response.AnswerCommentResponse;
import app.welnenix.main.model.net.response.AnswerResponse;
import app.welnenix.main.model.net.response.CheckRecordPlayResponse;
import app.welnenix.main.model.net.response.MyActivityResult;
import app.welnenix.main.model.net.response.PlayVideoResult;
import app.welnenix.main.model.net.response.UploadFileResponse;

import com.welnenix.component.base.BaseResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Paths that start with "/" resolve against the host root and drop any path in the base URL. The
 * paths without the slash are appended to the base URL's path.
 */
public interface ActivityServer {

    /**
     * Sends the caller's body unchanged and maps the reply to PlayVideoResult.
     */
    @POST("api/v1/activityPlayer/playVideo")
    Observable<PlayVideoResult> playVideo(@Body RequestBody params);

    /**
     * Same pattern as playVideo, but for the live-play check.
     */
    @POST("api/v1/activityPlayer/checkLivePlay")
    Observable<CheckRecordPlayResponse> checkLivePlay(@Body RequestBody params);

    /**
     *  上传附件文件
     * @param params
     * @return
     */
    @Multipart
    @POST("ajax/file/images/upload")
    Observable<UploadFileResponse> uploadImage(@Part MultipartBody.Part params);

    /**
     *  新增我的活动评论
     * @param params
     * @return
     */
    @POST("/api/v1/answer/addActivityAnswer")
    Observable<AnswerCommentResponse> addActivityAnswer(@Body RequestBody params);

    /**
     *  获取活动主评论列表
     * @param params
     * @return
     */
    @POST("/api/v1/answer/activityParentAnswerData")
    Observable<ActivityParentAnswerResponse> activityParentAnswerData(@Body RequestBody params);
    /**
     *  获取活动评论列表
     * @param params
     * @return
     */
    @POST("/api/v1/answer/activityChildAnswerData")
    Observable<ActivityChildAnswerResponse> activityChildAnswerData(@Body RequestBody params);

    /**
     *  获取我的活动列表
     * @param params
     * @return
     */
    @POST("api/v1/activity/findMyActivity")
    Observable<MyActivityResult> postMyActivity(@Body RequestBody params);

    /**
     *  删除我的评论
     * @param params
     * @return
     */
    @POST("/api/v1/answer/deleteActivityAnswer")
    Observable<BaseResult> deleteActivityAnswer(@Body RequestBody params);

    /**
     *  我的消息 回复消息列表
     * @param params
     * @return
     */
    @POST("/api/v1/answer/findAllAnswers")
    Observable<AnswerResponse> findAllAnswers(@Body RequestBody params);
}
