package com.rallalix.storyvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import com.rallalix.storyvideo.play.MusicService;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the host gives the app under Robolectric: the backend stand-in as the HTTP proxy, the
 * media durations that a device would decode, the running MusicService for bindService, and a main looper that runs while network answers
 * arrive.
 */
public final class Host {
    private static BackendServer backend;

    public static synchronized void start() throws IOException {
        File data = new File(System.getProperty("story.data", "stubs/backend/stories.json"));
        if (backend == null) {
            backend = BackendServer.startAsProxy(data);
        }
        backend.load(data);
        online(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
        // Animations off, as a device's developer setting allows: else each idle() runs the
        // player's endless cover rotation once, moving the clock 20 s.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // A fresh device: no playback left running by an earlier test in this JVM.
        MusicService.mp.reset();
        MusicService.isplaying = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
    }

    /** Cuts every open connection to the backend, as a failing network would; the next start makes a new one. */
    public static synchronized void dropConnections() {
        backend.stop();
        backend = null;
    }

    /** Points the proxy at the backend, or at a closed port so every request fails. */
    public static void online(boolean up) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(up ? backend.getPort() : 9));
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Sets applistData values as an earlier startup config left them, and the backend's startup
     * config to the same values, so a config that arrives mid-test agrees.
     */
    public static void config(String... keysAndValues) {
        SharedPreferences.Editor editor = prefs("applistData").edit();
        JsonObject message = backend.getData().getAsJsonObject("message");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
            if (message.has(keysAndValues[i])) {
                message.addProperty(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        editor.commit();
    }

    /** Taps a list row as a person would, once the list has rows. */
    public static void tapRow(ListView list, int position) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
