package com.welnenix.category.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * Outcome of paying from the account balance.
 */
public class AccountPayResponse extends BaseResult {
}
