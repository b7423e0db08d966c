/*
 * Callbacks for loading the user's activity list. Both carry the RefreshStatus so the view knows
 * which load finished.
 */
package com.welnenix.mine.view;

import com.welnenix.component.common.RefreshStatus;
import com.welnenix.mine.model.net.response.MineActivityResponse;

public interface MineActivityIView {

   void onLoadMyActivitySuccess(RefreshStatus refreshStatus, MineActivityResponse response);

    void onLoadMyActivityFailed(RefreshStatus refreshStatus);

}
