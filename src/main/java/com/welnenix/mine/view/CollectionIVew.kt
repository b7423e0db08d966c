/*
 * View callbacks for the collection list; both success and failure carry the RefreshStatus of the
 * request that produced them.
 */
package com.welnenix.mine.view

import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.model.net.response.CollectionMineResponse

/**
 * @FileName: CollectionIVew
 * @Description: 收藏
 */
interface CollectionIVew {
    fun mineCollectionList(refreshStatus: RefreshStatus, collectionMineResponse: CollectionMineResponse)

    fun onMineCollectionFailed(refreshStatus: RefreshStatus)
}
