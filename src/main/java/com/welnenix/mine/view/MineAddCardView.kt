package com.welnenix.mine.view

/**
 * @FileName: MineAddCardView
 * @Description: 添加银行卡
 */
interface MineAddCardView {
    /**
     * 倒计时
     * @param time
     */
    fun onCountTime(time: Long)
    /**
     * 倒计时结束
     */
    fun onCountTimeComplete()

    /**
     * Called when the countdown stops before it completes. Completion has its own callback.
     */
    fun onCountTimeStop()
}
