/*
 * ARouter service interface whose implementation shows the report dialog over the given context.
 */
package com.welnenix.component.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Report dialog, served at "/service/report".
 */
public interface ReportProvider extends IProvider {

    void showReportDialog(Context context);
}
