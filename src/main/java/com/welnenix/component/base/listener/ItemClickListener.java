/*
 * Callback contract that reports a tapped item together with its position.
 */
package com.welnenix.component.base.listener;

public interface ItemClickListener<T> {
    /**
     * 条目点击事件
     */
    public void onClickItem(int position, T item);
}
