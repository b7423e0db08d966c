/*
 * Declares a class with no fields or methods.
 */
package com.welnenix.mine.model.net.request

class CardListRequest {

}
//银行卡列表不需要参数
