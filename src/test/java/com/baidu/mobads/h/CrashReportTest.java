/*
 * Checks under Robolectric that a crash saved in SharedPreferences is logged once when the main
 * activity starts and is then removed. It also checks what the two log tags hold after r runs with
 * a null argument.
 */
package com.baidu.mobads.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallalix.storyvideo.Host;
import com.rallalix.storyvideo.main.VideoMainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A crash that an earlier run saved is reported once with its source and ad when the app starts, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAppsStartReportsASavedCrashThenClearsIt() throws Exception {
        Host.start();
        SharedPreferences prefs = context.getSharedPreferences(q.PREFS, Context.MODE_PRIVATE);
        // The three keys are written with commit(), so the write has finished before the activity
        // starts.
        prefs.edit().putString("key_crash_trace", "java.lang.NullPointerException at Feed.java:12")
                .putString("key_crash_source", "feed").putString("key_crash_ad", "ad-7").commit();
        Robolectric.buildActivity(VideoMainActivity.class).setup();
        // Waiting until the whole preference file is empty shows that all three keys were cleared.
        // By then the report must already be logged as one entry, with source and ad on the first
        // line and the trace after it.
        Host.idleUntil(() -> prefs.getAll().isEmpty());
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("BaiduCrashReport");
        assertEquals(1, reports.size());
        assertEquals("source=feed ad=ad-7\njava.lang.NullPointerException at Feed.java:12", reports.get(0).msg);
        // A second start after the clear must add no report. The 300 ms sleep gives any background
        // work time to log before the count is checked.
        Robolectric.buildActivity(VideoMainActivity.class).setup();
        Thread.sleep(300);
        assertEquals(1, ShadowLog.getLogsForTag("BaiduCrashReport").size());
    }

    @Test
    public void errorsAreLogged() {
        new r(null).run();
        assertTrue(ShadowLog.getLogsForTag("BaiduCrashReport").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("BaiduMobAds").get(0).throwable instanceof NullPointerException);
    }
}
