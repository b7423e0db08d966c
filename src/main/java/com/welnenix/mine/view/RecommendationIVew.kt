package com.welnenix.mine.view

import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.model.net.response.RecommendationResponse

/**
 * @FileName: RecommendationIVew
 * @Description: 推荐
 */
interface RecommendationIVew {
    // 成功
    fun mineRecommendList(mRefreshStatus:RefreshStatus, recommendationResponse: RecommendationResponse?)

    // 失败
    fun mineRecommendFailed(mRefreshStatus: RefreshStatus)
}
