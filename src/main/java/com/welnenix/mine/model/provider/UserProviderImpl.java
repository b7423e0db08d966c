/*
 * Registers an ARouter service that shows a report dialog: showReportDialog builds a
 * CommonReportDialog on the caller's context and shows it, and init does nothing.
 */
package com.welnenix.mine.model.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnenix.component.provider.ReportProvider;
import com.welnenix.mine.widget.CommonReportDialog;

import org.jetbrains.annotations.NotNull;

@Route(path = "/service/report", name = "全局举报")
public class UserProviderImpl implements ReportProvider {
    @Override
    public void showReportDialog(@NotNull Context context) {
        CommonReportDialog dialog = new CommonReportDialog(context);
        dialog.show();
    }

    @Override
    public void init(Context context) {

    }
}
