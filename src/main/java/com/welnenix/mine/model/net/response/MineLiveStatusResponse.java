/*
 * Adds nothing to BaseResult, so only the fields it inherits carry the reply.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

public class MineLiveStatusResponse extends BaseResult {
}
