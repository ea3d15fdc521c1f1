/*
 * Checks, under Robolectric, when ApplistDialog.listDialog allows the promo dialog and how the two
 * XML readers fill their data objects. Each promo test first writes a stored state through
 * Host.config: an id, an active count and a lastTime some seconds in the past. It then asks
 * listDialog about alerts built by the alert helper, changing one field at a time so that each
 * assertion isolates one rule.
 */
package com.rallalix.storyvideo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rallalix.storyvideo.Host;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the startup config and the promo dialog rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an alert from strings, in the order enabled flag, id, n_active_gt threshold, interval
     * in seconds and showOnceMore flag.
     */
    private static applistData alert(String enabled, String id, String activeGt, String interval, String onceMore) {
        applistData data = new applistData();
        data.setEnabled(enabled);
        data.setId(id);
        data.setN_active_gt(activeGt);
        data.setInterval_sec(interval);
        data.setShowOnceMore(onceMore);
        return data;
    }

    /**
     * Writes the stored id, the active count and a lastTime that lies secondsAgo before now, in
     * the yyyy-MM-dd HH:mm:ss form. For example, 120 gives a time two minutes back.
     */
    private static void stored(String id, String activeCount, long secondsAgo) {
        Host.config("id", id, "n_active_gt", activeCount, "lastTime",
                ApplistDialog.dateToString(new Date(System.currentTimeMillis() - secondsAgo * 1000), "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void promoNeedsEnabledIntervalAndActiveCount() {
        ApplistDialog rules = new ApplistDialog();
        // The stored state is id 3, count 5, last shown 120 s ago. An alert with id 4, threshold 2
        // and interval 60 passes, because 120 > 60 and 5 > 2.
        stored("3", "5", 120);
        assertTrue(rules.listDialog(context, alert("1", "4", "2", "60", "0")));
        assertFalse("disabled", rules.listDialog(context, alert("0", "4", "2", "60", "0")));
        // An interval of 300 s is longer than the 120 s that have passed.
        assertFalse("interval not passed", rules.listDialog(context, alert("1", "4", "2", "300", "0")));
        // A threshold of 5 is not below the stored count of 5.
        assertFalse("active count not above", rules.listDialog(context, alert("1", "4", "5", "60", "0")));
        // A lastTime of "0" must block the dialog even though every other field passes.
        Host.config("lastTime", "0");
        assertFalse("never shown before", rules.listDialog(context, alert("1", "4", "2", "60", "0")));
    }

    @Test
    public void promoForASeenIdOnlyWithShowOnceMore() {
        ApplistDialog rules = new ApplistDialog();
        stored("4", "5", 120);
        // The alert id 4.0 is treated as the stored id 4, so without showOnceMore the dialog is
        // refused.
        assertFalse(rules.listDialog(context, alert("1", "4.0", "2", "60", "0")));
        assertTrue(rules.listDialog(context, alert("1", "4", "2", "60", "1")));
    }

    @Test
    public void readersLeaveMissingElementsNull() {
        // The alert has no <enabled> element and the message has no <stream_hide> element. Each
        // reader takes only its own section of the same document.
        String xml = "<config><alert><id>9</id><title>T</title></alert>"
                + "<message><adNumber>4</adNumber><banner_hide>1</banner_hide></message></config>";
        applistData alert = new XMLUtils<applistData>().readXML(xml, new applistData());
        assertEquals("9", alert.getId());
        assertEquals("T", alert.getTitle());
        assertNull(alert.getEnabled());
        ApplistShareTextMessage message = new XMLUtilsShareText<ApplistShareTextMessage>().readXML(xml, new ApplistShareTextMessage());
        assertEquals("4", message.getAdNumber());
        assertEquals("1", message.getBanner_hide());
        assertNull(message.getStream_hide());
    }
}
