/*
 * Callbacks through which a view receives account info and the result of a recharge.
 */
package com.welnenix.mine.view

import com.welnenix.mine.model.net.response.AccountInfoResponse

/**
 * @FileName: AccountIVew
 * @Description: 账户
 */
interface AccountIVew {
    fun accountInfo(accountInfo: AccountInfoResponse.AccountInfo)
    fun onReachargeSuccess()
    fun onReachargeFailed()

}
