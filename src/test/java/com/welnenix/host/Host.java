/*
 * Shared Robolectric helpers that drive the app as a device would. They start Backend once and
 * hand its URL to the app, advance the paused main looper while background threads get real time,
 * and turn intents the app starts into created and resumed activities. They also draw screens to
 * PNG files. Activities are tracked per application object in opened, so a later test drops an
 * earlier test's controllers. Callers wait with idleUntil or idleFor after any action whose effect
 * arrives on the main thread.
 */
package com.welnenix.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnenix.component.net.RetrofitServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric host parts shared by the start command and the tests: the backend stand-in, waiting
 * for replies, following started activities and taking screenshots.
 */
public final class Host {
    /**
     * Static, so once started it is reused by every later call in the same loaded class.
     */
    private static Backend backend;
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The application object that the entries of opened were created under; a different one means
     * a new test has begun.
     */
    private static Object openedIn;

    private Host() {
    }

    /**
     * Starts the backend stand-in once and points the app's base URL setting at it. ARouter keeps the
     * context of the first test's application; it is pointed at this test's application.
     */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("app.base.url", backend.url());
        }
        try {
            // Done on every call, not only the first, since each test brings a new application
            // object.
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /** Runs the main looper, and its clock, until the condition holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // The ten-second limit is wall time, not looper time: each round advances the looper clock
        // 50 ms, then sleeps 20 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after the first idle, so even one that already holds
            // costs a 50 ms clock step.
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** True while no request of the app waits for its reply. */
    public static boolean quiet() {
        try {
            Field retrofit = RetrofitServiceManager.class.getDeclaredField("mRetrofit");
            retrofit.setAccessible(true);
            // For a Retrofit built on OkHttp, callFactory() is its OkHttpClient; the cast requires
            // that.
            Object client = ((Retrofit) retrofit.get(RetrofitServiceManager.Companion.getInstance())).callFactory();
            return ((OkHttpClient) client).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's clock run for the given time, delivering what falls due. */
    public static void idleFor(long millis) {
        // Steps of 100 ms, rounding up: idleFor(250) runs three steps and advances the clock 300
        // ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Creates and resumes the activity that the app last started, as the system would. */
    public static Activity next() {
        // getNextStartedActivity() removes the intent from Robolectric's queue, so each started
        // activity is returned once; the result is null when the app started nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Creates and resumes the activity the intent names. */
    public static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component, whose class is loaded by name.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            if (openedIn != RuntimeEnvironment.getApplication()) opened.clear(); // an earlier test's, gone with it
            openedIn = RuntimeEnvironment.getApplication();
            opened.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the activities that next() and start() created in this test, so that they hear nothing of a later one. */
    public static void closeAll() {
        // Controllers that belong to another application are not closed, only forgotten.
        if (openedIn == RuntimeEnvironment.getApplication()) for (ActivityController<?> screen : opened) screen.close();
        opened.clear();
    }

    /** Runs the action and returns the text of the toast it leads to, waiting for a reply if needed. */
    public static String toast(Runnable action) {
        // Reset first, so that a toast left from an earlier action cannot satisfy the wait.
        ShadowToast.reset();
        action.run();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // If no toast came within ten seconds, idleUntil's false result is ignored and whatever
        // ShadowToast reports is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first text view under v showing exactly this text, or null. */
    public static View withText(View v, String text) {
        // Depth-first with the parent before its children, so the first match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws the view, a window's decor view for a dialog, into target/screens/NAME.png. */
    public static File screenshot(View root, String name) throws IOException {
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects zero, so each
        // side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an existing file of the same name is
        // overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
