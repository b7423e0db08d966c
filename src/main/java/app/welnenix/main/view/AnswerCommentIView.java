package app.welnenix.main.view;

import app.welnenix.main.model.net.response.ActivityParentAnswerResponse;
import app.welnenix.main.model.net.response.AnswerCommentResponse;

import com.welnenix.component.common.RefreshStatus;

/**
 * Callbacks for loading and posting answer comments; load results carry the RefreshStatus of the
 * request.
 */
public interface AnswerCommentIView {

    void onLoadAnswersCommentDataSuccess(RefreshStatus refreshStatus, ActivityParentAnswerResponse activityParentAnswerResponse);

    void onLoadAnswersCommentDataFailed(RefreshStatus refreshStatus);


    /**
     * Receives the posted text alongside the server response.
     */
    void onAddAnswersCommentDataSuccess(String content, AnswerCommentResponse response);

    void onAddAnswersCommentDataFailed();
}
