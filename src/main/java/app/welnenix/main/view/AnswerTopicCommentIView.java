package app.welnenix.main.view;

import app.welnenix.main.model.net.response.ActivityChildAnswerResponse;
import app.welnenix.main.model.net.response.AnswerCommentResponse;

import com.welnenix.component.common.RefreshStatus;

/**
 * Callbacks for loading topic comments and adding a comment to a topic.
 */
public interface AnswerTopicCommentIView {

    void onLoadTopicCommentSuccess(RefreshStatus refreshStatus, ActivityChildAnswerResponse activityChildAnswerResponse);


    void onLoadTopicCommentFailed(RefreshStatus refreshStatus);

    void onAddTopicCommentDataSuccess(AnswerCommentResponse answerCommentResponse);

    void onAddTopicCommentDataFailed();
}
