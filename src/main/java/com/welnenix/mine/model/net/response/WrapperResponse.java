/*
 * Generic reply for a single value; T fixes the result type where it is used, e.g.
 * WrapperResponse<Integer>, and result stays null until filled.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * A reply whose result is a single value.
 */
public class WrapperResponse<T> extends BaseResult {
    private T result;

    public T getResult() {
        return result;
    }
}
