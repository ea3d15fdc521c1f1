/*
 * Tests the Baidu feed ads that Home and Details mix into their lists, driven by the stream_hide,
 * adNumber and baiduStreamId config values. With adNumber 3, Home places an ad after every three
 * albums: seven albums and two ads give nine rows, with the ads at positions 3 and 7. With
 * adNumber 1, Details alternates its three stories with three ads, and the ad labels run -1, -2,
 * -1. Taps on ad rows open the ad's landing page, while taps on content rows still reach the right
 * album or story. A placement the network refuses leaves the plain list.
 */
package com.rallalix.storyvideo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;
import com.rallalix.storyvideo.Host;
import com.rallalix.storyvideo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Baidu native ads mixed into the Home and Details lists. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** Each row as its title, ad rows marked "ad ". */
    private static List<String> rows(ListView list) {
        // A row counts as an ad when it has a native_title view; otherwise its title is read from
        // text_home or text_details, depending on which list it belongs to.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView ad = row.findViewById(R.id.native_title);
            rows.add(ad != null ? "ad " + ad.getText() : ((TextView) row.findViewById(
                    list.getId() == R.id.video_home ? R.id.text_home : R.id.text_details)).getText().toString());
        }
        return rows;
    }

    private static ListView withRows(ListView list, int count) {
        // Waits until the adapter exists and holds exactly count rows, and returns the list so the
        // call can wrap findViewById.
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void homeAndDetailsMixInAdsThatRecordAndClick() {
        // Host.config takes key and value pairs.
        Host.config("stream_hide", "1", "adNumber", "3", "baiduStreamId", "2058628", "banner_hide", "1");
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        ListView home = withRows(main.findViewById(R.id.video_home), 9);
        assertEquals("[睡前故事, 童话故事, 成语故事, ad 百度推广 2058628-1, 寓言故事, 国学启蒙, 科普故事, "
                + "ad 百度推广 2058628-2, 动物故事]", rows(home).toString());
        // Once stream ads are on, the Home banner is hidden even though banner_hide is "1".
        assertEquals(View.GONE, main.findViewById(R.id.bannerParent).getVisibility());
        // The adapter's private "video" list holds albums and ad responses in row order, so index
        // 7 is the second ad's response object.
        XAdNativeResponse ad = (XAdNativeResponse) ((ArrayList<?>) getField(home.getAdapter(), "video")).get(7);
        assertTrue(ad.getImpressions() > 0);
        Host.tapRow(home, 7);
        // The landing page is started from the application context, not from the activity.
        Intent landing = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("http://ads.example/landing?place=2058628&ad=2", landing.getDataString());
        // Row 8 comes after two ad rows but still opens the seventh album, so ads do not shift
        // album data.
        Host.tapRow(home, 8);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("动物故事", details.getStringExtra("fromMain"));
        assertEquals("17", details.getStringExtra("fromMainId"));

        Host.config("adNumber", "1");
        // Reuses the Details intent from the tap, keeping fromMain and overriding fromMainId to
        // album 11.
        DetailsActivity album = Robolectric.buildActivity(DetailsActivity.class, details.putExtra("fromMainId", "11")).setup().get();
        ListView stories = withRows(album.findViewById(R.id.video_details), 6);
        assertEquals("[小兔子乖乖, ad 百度推广 2058628-1, 三只小猪, ad 百度推广 2058628-2, 龟兔赛跑, ad 百度推广 2058628-1]",
                rows(stories).toString());
        Host.tapRow(stories, 4);
        // Row 4 is the third story, and the player gets index 2, its place in the story list
        // without ads.
        assertEquals(2, shadowOf(album).getNextStartedActivity().getIntExtra("detailsPoint", -1));
        Host.tapRow(stories, 5);
        assertEquals("http://ads.example/landing?place=2058628&ad=1",
                shadowOf(album.getApplication()).getNextStartedActivity().getDataString());
    }

    /** A placement the ad network refuses is asked for three times more, then leaves the plain list; the banner stays closed. */
    @Test
    public void refusedPlacementLeavesThePlainList() {
        // baiduStreamId "0" is a placement the ad network refuses.
        Host.config("stream_hide", "1", "adNumber", "2", "baiduStreamId", "0", "banner_hide", "1");
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        ListView home = withRows(main.findViewById(R.id.video_home), 7);
        // Runs the looper's pending tasks so that all retries happen before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(7, home.getAdapter().getCount());
        // Four log entries under the ListViewActivity tag: the first request plus three retries.
        assertEquals(4, ShadowLog.getLogsForTag("ListViewActivity").size());
        assertEquals(View.GONE, main.findViewById(R.id.bannerParent).getVisibility());
        // With no ad rows, row 6 is the last album, id 17.
        Host.tapRow(home, 6);
        assertEquals("17", shadowOf(main).getNextStartedActivity().getStringExtra("fromMainId"));
    }

    private static Object getField(Object target, String name) {
        // ReflectionHelpers reads the field by name, including private fields.
        return org.robolectric.util.ReflectionHelpers.getField(target, name);
    }
}
