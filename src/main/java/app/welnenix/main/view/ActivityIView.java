package app.welnenix.main.view;

import app.welnenix.main.model.net.response.MyActivityResult;

import com.welnenix.component.common.RefreshStatus;

/**
 * Callbacks for loading the user's activity list; the RefreshStatus passed in is handed back so
 * the view knows which load finished.
 */
public interface ActivityIView {

    void onLoadMyActivitySuccess(RefreshStatus from, MyActivityResult myActivityResult);
    void onLoadMyActivityFailed(RefreshStatus from);
}
