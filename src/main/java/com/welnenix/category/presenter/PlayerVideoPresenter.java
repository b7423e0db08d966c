/*
 * Fetches a video's play address for a PlayerVideoIView in two network steps: a pre-play check
 * and, only if that reply is OK, the address request for the same activity-details id. Each
 * outcome reaches the view once, either as success with the id and result, or as failure carrying
 * the server's msg or a localized network-error text.
 */
package com.welnenix.category.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welnenix.category.R;
import com.welnenix.category.model.net.CategoryApi;
import com.welnenix.category.model.net.request.PlayerVideoRequest;
import com.welnenix.category.model.net.response.CheckVideoPlayResponse;
import com.welnenix.category.model.net.response.PlayerVideoReponse;
import com.welnenix.category.view.PlayerVideoIView;
import com.welnenix.component.base.presenter.BasePresenter;

import io.reactivex.Observable;

public class PlayerVideoPresenter extends BasePresenter<PlayerVideoIView> {

    /**
     * Used only to resolve the network-error string resource for the failure callbacks.
     */
    private Context mContext;

    public PlayerVideoPresenter(Context context) {
        super();
        this.mContext = context;
    }


    /**
     * 播放前校验，通过后再获取播放地址
     */
    @SuppressLint("CheckResult")
    public void checkPlayerVideo(final String activityDetailsId) {
        PlayerVideoRequest request = new PlayerVideoRequest();
        request.setActivityDetailsId(activityDetailsId);

        // The check sends the same PlayerVideoRequest type that the play call uses, holding just
        // the id.
        Observable<CheckVideoPlayResponse> observable = CategoryApi.checkRecordPlay(request);
        observable.subscribe(response -> {
            if (response.isOk()) {
                // The address is requested only after the check passes; a failed check stops here,
                // and the play call is never made.
                reqPlayerVideo(activityDetailsId);
            } else {
                getWeakView().onLoadPlayerVideoDataFailed(((CheckVideoPlayResponse)response).msg);
            }
        }, ignored ->
                getWeakView().onLoadPlayerVideoDataFailed(mContext.getString(R.string.common_res_text_network_err))
        );
    }


    /**
     * 获取视频播放地址
     */
    @SuppressLint("CheckResult")
    private void reqPlayerVideo(final String activityDetailsId) {
        PlayerVideoRequest request = new PlayerVideoRequest();
        request.setActivityDetailsId(activityDetailsId);
        CategoryApi.postPlayerVideo(request).subscribe(reponse -> {
            if (reponse.isOk()) {
                getWeakView().onLoadPlayerVideoDataSucess(activityDetailsId, reponse.getResult());
            } else {
                getWeakView().onLoadPlayerVideoDataFailed(((PlayerVideoReponse)reponse).msg);
            }
        }, ignored -> {
            getWeakView().onLoadPlayerVideoDataFailed(mContext.getString(R.string.common_res_text_network_err));
        });
    }
}
