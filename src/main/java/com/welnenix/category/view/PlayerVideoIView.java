/*
 * Success and failure callbacks for player video data, both keyed by a tag string.
 */
package com.welnenix.category.view;

import com.welnenix.category.model.net.response.PlayerVideoReponse;

public interface PlayerVideoIView {
    void onLoadPlayerVideoDataSucess(String tag, PlayerVideoReponse.ResultBean response);

    void onLoadPlayerVideoDataFailed(String tag);

}
