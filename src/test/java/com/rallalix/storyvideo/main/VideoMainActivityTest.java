/*
 * Checks that the manifest's application class and launcher activity start, and that the main
 * screen builds its tab host with three tabs, Home selected and the Home title shown. Each tab is
 * looked up by its tag, and its indicator's label must read the same text as the tag.
 */
package com.rallalix.storyvideo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.rallalix.storyvideo.Host;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.tools.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** The manifest's application and launcher start; Home is selected among three tabs. */
    @Test
    public void startsFromTheManifestWithThreeTabs() {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        // The launcher intent is resolved from the package manager, so it reflects the manifest's
        // launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(VideoMainActivity.class.getName(), launch.getComponent().getClassName());

        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, launch).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        ShadowTabHost shadow = shadowOf(tabs);
        for (String tab : new String[]{"主页", "本地", "历史"}) {
            // The tab spec is found by tag, and its indicator view holds the label in
            // R.id.textview.
            TextView label = shadowOf(shadow.getSpecByTag(tab)).getIndicatorAsView().findViewById(R.id.textview);
            assertEquals(tab, label.getText().toString());
        }
        assertEquals("主页", tabs.getCurrentTabTag());
        assertEquals("首页", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(main.findViewById(R.id.bannerParent));
    }
}
