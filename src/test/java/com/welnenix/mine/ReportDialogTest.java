package com.welnenix.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.net.response.ReportTypeResponse;
import com.welnenix.component.provider.ReportProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    @Test
    public void reportDialogListsTheCachedReportTypes() {
        // Cached as MainPresenter does: the whole reply as JSON under "reportType".
        ReportTypeResponse cached = new Gson().fromJson(
                "{\"success\":true,\"result\":[{\"id\":\"1\",\"type\":\"色情低俗\"},{\"id\":\"3\",\"type\":\"广告营销\"}]}",
                ReportTypeResponse.class);
        UserPreferences.put("reportType", new Gson().toJson(cached));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReportProvider provider = (ReportProvider) ARouter.getInstance().build("/service/report").navigation();
        provider.showReportDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.list_view_report);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, list.getChildCount());
        assertEquals("色情低俗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_content)).getText().toString());
        assertEquals("广告营销", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_content)).getText().toString());
    }
}
