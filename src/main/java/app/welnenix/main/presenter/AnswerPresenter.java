/*
 * Loads pages of replies addressed to the logged-in user and passes only the result payload to the
 * view on success.
 */
package app.welnenix.main.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import app.welnenix.main.common.UserManager;
import app.welnenix.main.model.net.ActivityApi;
import app.welnenix.main.view.AnswerIView;

import com.welnenix.component.base.presenter.BasePresenter;
import com.welnenix.component.common.RefreshStatus;

public class AnswerPresenter extends BasePresenter<AnswerIView> {
    private Context mContext;

    public AnswerPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 获取我的答复列表
     *
     * @param refreshStatus
     * @param pageNum
     */
    @SuppressLint("CheckResult")
    public void findAllAnswers(final RefreshStatus refreshStatus, int pageNum) {
        // If the user is not logged in, the method returns without any view callback.
        if (!UserManager.isLogin()) return;

        // The page size is fixed at 20; only the page number comes from the caller.
        ActivityApi.findAllAnswers(pageNum, 20).subscribe(responseInfo -> {
            if (responseInfo.isOk()) {
                getWeakView().onLoadAnswersSuccess(refreshStatus, responseInfo.getResult());
            } else {
                getWeakView().onLoadAnswersFailed(refreshStatus);
            }
        }, exception -> {
            getWeakView().onLoadAnswersFailed(refreshStatus);
        });
    }
}
