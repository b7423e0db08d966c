/*
 * View callbacks that deliver a bank card list and open the add-card step.
 */
package com.welnenix.mine.view

import com.welnenix.mine.model.net.response.CardListResponse

/**
 * @FileName: CardIVew
 * @Description: 银行卡
 */
interface CardIVew {
    fun onGotoAddCard()

    fun cardList(cardListResponse: CardListResponse)
}
