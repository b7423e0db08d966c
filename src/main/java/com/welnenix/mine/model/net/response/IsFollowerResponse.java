/*
 * Yes-or-no reply whose boolean result reads false unless the reply sets it.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

public class IsFollowerResponse extends BaseResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
