/*
 * Wraps ActivityServer's activity endpoints as RxJava Observables for callers. Each method turns
 * its input into an OkHttp RequestBody, usually by serializing a request object with Gson into
 * UTF-8 JSON. It then gets an ActivityServer from RetrofitServiceManager.instance.create, calls
 * one service method and hands the returned Observable to observe, inherited from BaseApi. Each
 * call builds a fresh Gson and calls create again, and no state is kept between calls, so the
 * methods need no particular order. The file upload builds a multipart body instead of JSON.
 */
package app.welnenix.main.model.net

import app.welnenix.main.common.UserManager
import app.welnenix.main.model.net.request.ActivityCommentRequest
import app.welnenix.main.model.net.request.ActivityParentAnswerRequest
import app.welnenix.main.model.net.request.AnswerCommentRequest
import app.welnenix.main.model.net.request.AnswerRequest
import app.welnenix.main.model.net.request.CheckLivePlayRequest
import app.welnenix.main.model.net.request.DeleteAnswerRequest
import app.welnenix.main.model.net.response.ActivityChildAnswerResponse
import app.welnenix.main.model.net.response.ActivityParentAnswerResponse
import app.welnenix.main.model.net.response.AnswerCommentResponse
import app.welnenix.main.model.net.response.AnswerResponse
import app.welnenix.main.model.net.response.CheckRecordPlayResponse
import app.welnenix.main.model.net.response.MyActivityResult
import app.welnenix.main.model.net.response.PlayVideoResult
import app.welnenix.main.model.net.response.UploadFileResponse

import com.google.gson.Gson
import com.welnenix.component.base.BaseResult
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.net.BaseApi
import com.welnenix.component.net.RetrofitServiceManager

import io.reactivex.Observable

import java.io.File

import kotlin.jvm.JvmStatic

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object ActivityApi: BaseApi() {

    @JvmStatic
    fun reqMyActivity(body: String): Observable<MyActivityResult> {
        // Unlike the other methods, the body arrives as an already-built string and is sent
        // unchanged under a JSON content type, so the caller must supply valid JSON; nothing here
        // parses or checks it.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)
        return observe(RetrofitServiceManager.instance.create(ActivityServer::class.java)
            .postMyActivity(requestBody))
    }

    @JvmStatic
    fun findAllAnswers(pageNum: Int, pageSize: Int): Observable<AnswerResponse> {
        // Only userId, pageNum and pageSize are set, and the user id comes from UserManager rather
        // than the caller, so the request always carries the current user's id. Other
        // AnswerRequest fields keep their defaults, and Gson leaves them out of the JSON if they
        // are null.
        val request = AnswerRequest()
        request.userId = UserManager.getUserId().toInt()
        request.pageNum = pageNum
        request.pageSize = pageSize

        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        return observe(RetrofitServiceManager.instance.create(ActivityServer::class.java).findAllAnswers(requestBody))
    }

    @JvmStatic
    fun addActivityAnswer(answerCommentRequest: AnswerCommentRequest): Observable<AnswerCommentResponse> {
        // This and the next four methods share one pattern: the caller fills the request object,
        // and Gson serializes it whole, so every non-null field it sets appears in the JSON.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(answerCommentRequest))
        return observe(RetrofitServiceManager.instance.create(ActivityServer::class.java).addActivityAnswer(requestBody))
    }
    @JvmStatic
    fun activityParentAnswerData(activityParentAnswerRequest: ActivityParentAnswerRequest): Observable<ActivityParentAnswerResponse> {
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(activityParentAnswerRequest))
        return observe(RetrofitServiceManager.instance.create(ActivityServer::class.java).activityParentAnswerData(requestBody))
    }
    @JvmStatic
    fun activityChildAnswerData(activityCommentRequest: ActivityCommentRequest): Observable<ActivityChildAnswerResponse> {
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(activityCommentRequest))
        return observe(RetrofitServiceManager.instance.create(ActivityServer::class.java).activityChildAnswerData(requestBody))
    }

    @JvmStatic
    fun deleteActivityAnswer(deleteAnswerRequest: DeleteAnswerRequest): Observable<BaseResult>{
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(deleteAnswerRequest))
        return observe(RetrofitServiceManager.instance.create(ActivityServer::class.java).deleteActivityAnswer(requestBody))
    }

    @JvmStatic
    fun checkLivePlay(checkLivePlayRequest: CheckLivePlayRequest): Observable<CheckRecordPlayResponse>{
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(checkLivePlayRequest))
        return observe(RetrofitServiceManager.instance.create(ActivityServer::class.java).checkLivePlay(requestBody))
    }

    @JvmStatic
    fun playVideo(checkLivePlayRequest: CheckLivePlayRequest): Observable<PlayVideoResult>{
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(checkLivePlayRequest))
        return observe(RetrofitServiceManager.instance.create(ActivityServer::class.java).playVideo(requestBody))
    }

    @JvmStatic
    fun postUploadFile(file: File): Observable<UploadFileResponse> {
        val server = RetrofitServiceManager.instance.create(ActivityServer::class.java)
        // The file is wrapped as a body typed multipart/form-data and is added below under the
        // form name "file" with the file's own name.
        val requestFile =  RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val auth = RequestBody.create(MediaType.parse("Authorization"), "")
        val multiPart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addPart(Headers.of("Authorization",
                UserPreferences.getToken()), auth)
            .addFormDataPart("file",file.name,requestFile)
            .build()
        // Only part(1) is passed on: the Authorization part was added first at index 0, so index 1
        // is the file part. Changing the order of addPart and addFormDataPart would send the wrong
        // part to uploadImage.
        return observe(server.uploadImage(multiPart.part(1)))
    }
}
