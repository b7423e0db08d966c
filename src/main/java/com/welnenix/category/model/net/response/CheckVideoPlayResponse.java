/*
 * Returned by CategoryApi.checkRecordPlay; a reply without result reads as false.
 */
package com.welnenix.category.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * Whether a recorded lesson may be played.
 */
public class CheckVideoPlayResponse extends BaseResult {
    private boolean result;

    public boolean isResult() { return result; }
}
