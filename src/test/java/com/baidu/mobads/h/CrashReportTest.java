package com.baidu.mobads.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J21: a saved crash is reported once with its source and ad, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportsASavedCrashThenClearsIt() {
        SharedPreferences prefs = context.getSharedPreferences(q.PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("key_crash_trace", "java.lang.NullPointerException at Feed.java:12")
                .putString("key_crash_source", "feed").putString("key_crash_ad", "ad-7").commit();
        q store = new q(context);
        new r(store).run();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("BaiduCrashReport");
        assertEquals(1, reports.size());
        assertEquals("source=feed ad=ad-7\njava.lang.NullPointerException at Feed.java:12", reports.get(0).msg);
        assertTrue(prefs.getAll().isEmpty());
        new r(store).run();
        assertEquals(1, ShadowLog.getLogsForTag("BaiduCrashReport").size());
    }

    @Test
    public void errorsAreLogged() {
        new r(null).run();
        assertTrue(ShadowLog.getLogsForTag("BaiduCrashReport").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("BaiduMobAds").get(0).throwable instanceof NullPointerException);
    }
}
