/*
 * A BaseResult usable as an adapter item of type 0.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import com.welnenix.component.base.model.BaseAdapterBeanI;

import java.util.UUID;

public class AccountMyIncomeResponse extends BaseResult implements BaseAdapterBeanI {
    /**
     * Random per instance, so two otherwise equal responses do not share a get_Id value.
     */
    private String id = UUID.randomUUID().toString();

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String get_Id() {
        return id;
    }
}
