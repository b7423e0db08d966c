package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * 实名认证检查: only success is read.
 */
public class CardCheckAddResponse extends BaseResult {
}
