/*
 * Serializable holder that pairs a list index with a checked flag, so one item's selection state
 * can be stored and passed as a single object.
 */
package com.welnenix.im.model;

import java.io.Serializable;

/**
 * 选择
 */

public class SeletModel implements Serializable{
    /**
     * 索引
     */
    private int index;

    /**
     * 是否选中
     */
    private boolean isChcked;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isChcked() {
        return isChcked;
    }

    public void setChcked(boolean chcked) {
        isChcked = chcked;
    }
}
