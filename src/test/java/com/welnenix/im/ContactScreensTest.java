package com.welnenix.im;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnenix.app.im.R;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.common.entity.UserInfoEntity;
import com.welnenix.host.Host;
import com.welnenix.im.ui.activity.MyAttentionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.welnenix.main.ui.activity.MainActivity;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;

/** The IM screens open from the main page's address tab. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    @Test
    public void myAttentionOpensFromTheAddressTab() throws Exception {
        Backend backend = Host.backend();
        Request signin = new Request.Builder().url(backend.url() + "security/signin").post(RequestBody.create(MediaType.parse("application/json"),
                "{areaNumber:'+86',identifier:'13800000000',credential:'123456',identifyType:'pass'}")).build();
        try (Response res = new OkHttpClient().newCall(signin).execute()) {
            JsonObject info = JsonParser.parseString(res.body().string()).getAsJsonObject().getAsJsonObject("result");
            UserPreferences.putUserInfo(new Gson().fromJson(info, UserInfoEntity.class));
        }
        LocalBroadCastManager.Companion.getInstance(RuntimeEnvironment.getApplication()).sendBroadCast("login_success");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.vp_main)).setCurrentItem(3);
        Host.idleFor(100);
        main.get().findViewById(R.id.rl_my_attention).performClick();
        Activity screen = Host.next();
        assertTrue(screen instanceof MyAttentionActivity);
        assertTrue(shows(screen.findViewById(R.id.title_bar), "我的关注"));
        main.pause().stop().destroy();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
