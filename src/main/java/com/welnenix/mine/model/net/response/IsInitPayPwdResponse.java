/*
 * Boolean reply read through getResult rather than isResult; result defaults to false.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

public class IsInitPayPwdResponse extends BaseResult {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
