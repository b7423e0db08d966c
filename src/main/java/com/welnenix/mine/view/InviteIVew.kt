/*
 * View callbacks for invites: summary data arrives with no RefreshStatus, while the invite list
 * and the income detail list each come with the status of the request that loaded them.
 */
package com.welnenix.mine.view

import com.welnenix.component.common.RefreshStatus
import com.welnenix.mine.model.net.response.InviteDataResponse
import com.welnenix.mine.model.net.response.InviteDetailListResponse
import com.welnenix.mine.model.net.response.InviteListResponse

/**
 * @FileName: InviteIVew
 * @Description: 邀请
 */
interface InviteIVew {
    // 邀请数据
    fun inviteData(inviteData: InviteDataResponse.InviteData)

    // 邀请列表数据
    fun inviteList(refreshStatus: RefreshStatus, inviteList: InviteListResponse.InviteList)

    // 邀请明细数据
    fun inviteIncomeDetail(refreshStatus: RefreshStatus, inviteDetailList: InviteDetailListResponse.InviteDetailList)

    /**
     * Takes no status, so it does not say which request came back empty.
     */
    fun nullData()
}
