package app.welnenix.main.view;

import app.welnenix.main.model.net.response.AnswerResponse;

import com.welnenix.component.common.RefreshStatus;

/**
 * Callbacks for paged answer loading, keyed by the originating RefreshStatus.
 */
public interface AnswerIView {

    void onLoadAnswersSuccess(RefreshStatus refreshStatus, AnswerResponse.ResultBean resultBean);


    void onLoadAnswersFailed(RefreshStatus refreshStatus);
}
