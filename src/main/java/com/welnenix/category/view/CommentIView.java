/*
 * Callbacks through which a view receives comment and reply lists, reply and deletion outcomes,
 * and a grade score; four of the five lead with a boolean.
 */
package com.welnenix.category.view;

import com.welnenix.category.model.net.response.CommentListResponse;
import com.welnenix.category.model.net.response.ReplyListResponse;

public interface CommentIView {
    void commentListResult(boolean load, CommentListResponse content);

    void replyListResult(boolean load, ReplyListResponse content);

    void commentReply(boolean load, String content);

    void showActivityGradeScore(String content);

    void delComment(boolean b, String string);
}
