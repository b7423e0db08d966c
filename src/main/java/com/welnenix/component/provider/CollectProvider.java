/*
 * ARouter service interface for querying, adding and removing an activity's favourite state. Each
 * call takes a context and an activity id and returns nothing.
 */
package com.welnenix.component.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Activity favourites, served at "/category/collect".
 */
public interface CollectProvider extends IProvider {

    void collectStatus(Context context, String activityID);

    void collectActivity(Context context, String activityID);

    void disCollectActivity(Context context, String activityID);
}
