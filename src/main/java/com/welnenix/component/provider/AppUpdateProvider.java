/*
 * ARouter service interface whose implementation checks for a newer app version using the given
 * context.
 */
package com.welnenix.component.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * App update check, served at "/app/update".
 */
public interface AppUpdateProvider extends IProvider {

    void checkLatestVersion(Context context);
}
