/*
 * Exercises four shared framework pieces under Robolectric: the simple alert dialog, the result
 * object's success and error text, the header interceptor for OkHttp, and the aspect-ratio frame
 * layout. Each test builds its object directly, drives it once and checks the visible outcome, so
 * the tests share no state.
 */
package com.welnenix.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnenix.component.base.BaseResult;
import com.welnenix.component.net.HttpCommonInterceptor;
import com.welnenix.framework.R;
import com.welnenix.uikit.widget.AspectFrameLayout;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FrameworkLayerTest {

    @Test
    public void alertDialogInflatesItsLayoutAndRunsTheRightButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDialogAlert dialog = new SimpleDialogAlert(activity);
        dialog.setContent("确定删除吗?");
        dialog.setBtnRightText("删除");
        // A one-element array lets the lambda set the flag, since a lambda may only capture
        // effectively final locals.
        boolean[] clicked = {false};
        dialog.setBtnRightOnClickListener(() -> clicked[0] = true);
        dialog.show();

        assertEquals("确定删除吗?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        Button right = dialog.findViewById(R.id.btn_simple_dialog_right);
        assertEquals("删除", right.getText().toString());
        right.performClick();
        assertTrue(clicked[0]);
        // Clicking the right button is expected both to run the listener and to dismiss the
        // dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resultIsOkOnlyOnSuccessAndFallsBackToAGenericError() {
        BaseResult result = new BaseResult();
        result.msg = "密码错误";
        assertFalse(result.isOk());
        assertEquals("密码错误", result.getErr());
        // With an empty message, getErr must still return a non-empty fallback text.
        result.msg = "";
        assertFalse(result.getErr().isEmpty());
        result.success = true;
        assertTrue(result.isOk());
    }

    @Test
    public void interceptorAddsEachHeaderAndSkipsNullValues() throws Exception {
        Request[] seen = new Request[1];
        // Application interceptors run in the order added, so the second one sees the request
        // after the header interceptor has changed it, and it answers with a built 200 response so
        // no network is used.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpCommonInterceptor.Builder()
                        .addHeaderParams("Authorization", "token-1")
                        .addHeaderParams("User-Agent", null)
                        .addHeaderParams("Content-Type", "application/json;charset=UTF-8")
                        .build())
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/x").header("User-Agent", "kept").build()).execute();

        assertEquals("token-1", seen[0].header("Authorization"));
        assertEquals("application/json;charset=UTF-8", seen[0].header("Content-Type"));
        // The null value for User-Agent is skipped, so the header set on the request itself
        // survives.
        assertEquals("kept", seen[0].header("User-Agent"));
        // A header that nobody added stays absent.
        assertNull(seen[0].header("X-None"));
    }

    @Test
    public void aspectLayoutKeepsTheRatioSetWithinItsSpace() {
        AspectFrameLayout layout = new AspectFrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        layout.setAspectRatio(16 / 9.0);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals(1000, layout.getMeasuredWidth());
        // The width is exact at 1000, so the height follows the ratio: 1000 / (16 / 9) = 562.5,
        // which the layout is expected to report as 562.
        assertEquals(562, layout.getMeasuredHeight());
    }
}
