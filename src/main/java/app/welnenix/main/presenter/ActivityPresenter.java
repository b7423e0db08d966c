/*
 * Builds the "my activities" query as JSON and sends it through ActivityApi.reqMyActivity. The
 * outcome goes to the view: success only when the reply reports OK, and failure for both a non-OK
 * reply and a stream error. The refreshStatus given by the caller is passed back unchanged in
 * every callback.
 */
package app.welnenix.main.presenter;

import android.content.Context;

import app.welnenix.main.common.UserManager;
import app.welnenix.main.model.net.ActivityApi;
import app.welnenix.main.model.net.request.RequestBaseActvity;
import app.welnenix.main.model.net.request.RequestTypeActivity;
import app.welnenix.main.model.net.response.MyActivityResult;
import app.welnenix.main.view.ActivityIView;

import com.google.gson.Gson;
import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.component.common.RefreshStatus;

import io.reactivex.observers.DisposableObserver;

public class ActivityPresenter extends BasePresenter<ActivityIView> {
    /**
     * Stored by the constructor but not read anywhere in this class.
     */
    private Context mContext;

    public ActivityPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 获取我的活动列表
     *
     * @param refreshStatus
     * @param pageType
     * @param playType
     * @param pageNum
     * @param pageSize
     */
    public void reqMyActivity(final RefreshStatus refreshStatus, int pageType, int playType, int pageNum, int pageSize) {
        // When no one is logged in, nothing is sent and the view gets no callback at all.
        if (!UserManager.isLogin()) return;

        String json;
        // Play types -1 and 0 both mean no filter: the base request is serialized with no play
        // type id field.
        if (playType == -1 || playType == 0) {
            RequestBaseActvity baseActvity = new RequestBaseActvity();
            baseActvity.setType(pageType);
            baseActvity.setPageNum(pageNum);
            baseActvity.setPageSize(pageSize);
            // For example, pageType 1, page 2 and size 20 with playType 0 give JSON holding only
            // type, pageNum and pageSize.
            json = new Gson().toJson(baseActvity);
        } else {
            RequestTypeActivity typeActivity = new RequestTypeActivity();
            typeActivity.setType(pageType);
            typeActivity.setPageNum(pageNum);
            typeActivity.setPageSize(pageSize);
            typeActivity.setPlayTypeId(playType);
            json = new Gson().toJson(typeActivity);
        }

        // The subscription goes through addSubscription instead of a bare subscribe call.
        addSubscription(ActivityApi.reqMyActivity(json), new DisposableObserver<MyActivityResult>() {
            @Override
            public void onNext(MyActivityResult o) {
                // A reply that arrives but is not OK is reported through the same failure callback
                // as a network error.
                if (o.isOk()) {
                    getWeakView().onLoadMyActivitySuccess(refreshStatus, o);
                } else {
                    getWeakView().onLoadMyActivityFailed(refreshStatus);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                getWeakView().onLoadMyActivityFailed(refreshStatus);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
