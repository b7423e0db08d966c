package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * result is the bound phone number, empty when none is bound.
 */
public class CheckBindPhoneResponse extends BaseResult {
    private String result;

    public String getResult() {
        return result;
    }
}
