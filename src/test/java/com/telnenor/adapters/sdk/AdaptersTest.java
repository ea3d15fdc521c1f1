/*
 * Drives each ad-network adapter through the MMUAdapterCenter the way the aggregator does, and
 * checks the strings the center records in its events list. The recorded strings are success,
 * ready, show, click, close and failure with a reason. A test builds an adapter from a Ration of
 * network type and JSON key set, calls handle, and then runs the main looper until the expected
 * number of events exists. The stub SDKs answer only on that looper. Banners are checked in the
 * container view, and interstitials in the latest dialog Robolectric has seen.
 */
package com.telnenor.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rallalix.storyvideo.Host;
import com.taobao.newxp.network.SDKEntity;
import com.telnenor.adapters.MMUAdapter;
import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUSize;
import com.telnenor.mobile.sdk.MMUAdapterCenter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The network adapters as the aggregator creates and drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Each row is a network type and the JSON key set its adapter reads. The order matters: index
     * 2 is JallaTix, which later tests use directly.
     */
    private static final String[][] NETWORKS = {
            {"Domob", "{\"PublisherId\":\"56OJyM1ouMGoULfJaL\",\"PlacementId\":\"16TLwebvAchkAY6iOMFiLwWs\"}"},
            {"SmartMAD", "{\"AppID\":\"8a9b7c\",\"AdSpaceID\":\"90001234\"}"},
            {"JallaTix", "{\"PublisherID\":\"jt-pub-1\",\"slotToken\":\"jt-slot-9\"}"}};
    private Activity activity;
    private FrameLayout container;
    private MMUAdapterCenter center;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // A new center per test, so the events list starts empty.
        center = new MMUAdapterCenter(activity, container, MMUSize.MMUBanner);
    }

    private MMUAdapter handled(String type, String netset, boolean interstitial) throws Exception {
        MMUAdapter adapter = center.createAdapter(new SDKEntity.Ration(type, netset), interstitial);
        adapter.handle();
        return adapter;
    }

    private void waitFor(int events) {
        // Runs main-looper work until the count is reached. The network answers are posted to that
        // looper, so nothing arrives without this.
        Host.idleUntil(() -> center.events.size() >= events);
    }

    /** The view that holds a network's ad, as the user sees it in the slot. */
    private static View adIn(View view) {
        // Descends through first children until it reaches a view with a click listener or a leaf.
        // Clicking that view is what fires the network's click callback.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 && !view.hasOnClickListeners()) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view;
    }

    @Test
    public void bannersShowReportAndTakeClicks() throws Exception {
        // The container and the events are reset on each pass, so the indexes 0 to 2 refer to the
        // current network only.
        for (int i = 0; i < NETWORKS.length; i++) {
            container.removeAllViews();
            center.events.clear();
            MMUAdapter adapter = handled(NETWORKS[i][0], NETWORKS[i][1], false);
            waitFor(1);
            assertEquals("success " + NETWORKS[i][0], center.events.get(0));
            assertEquals(1, container.getChildCount());
            adIn(container.getChildAt(0)).performClick();
            assertEquals("click " + NETWORKS[i][0], center.events.get(1));
            // A timeout after a success is still reported as a failure event.
            adapter.requestTimeOut();
            assertEquals("failure " + NETWORKS[i][0] + ": ad request timeout", center.events.get(2));
        }
        JallaTixAdapter jallaTix = (JallaTixAdapter) handled("JallaTix", NETWORKS[2][1], false);
        // The three events of the last loop pass remain, so the new success is the fourth.
        waitFor(4);
        // The container still holds the last loop's ad, so the newest wrapper is its last child.
        RelativeLayout wrapper = (RelativeLayout) container.getChildAt(container.getChildCount() - 1);
        jallaTix.clearCache();
        assertEquals(0, ((ViewGroup) wrapper.getChildAt(0)).getChildCount());
    }

    @Test
    public void bannersReportNetworkErrors() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the stub SDKs refuse every request as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        String[] expected = {"failure Domob: ad request fail code is NETWORK_ERROR",
                "failure SmartMAD: ad request fail code is NETWORK_ERROR",
                "failure JallaTix: ad request fail msg is network error"};
        for (int i = 0; i < NETWORKS.length; i++) {
            handled(NETWORKS[i][0], NETWORKS[i][1], false);
            // The events are not cleared, so network i adds event i and the wait is for i + 1.
            waitFor(i + 1);
            assertEquals(expected[i], center.events.get(i));
        }
    }

    @Test
    public void keyErrorsFailAtOnce() throws Exception {
        // The missing PlacementId fails while the keys are parsed, before any request, so the
        // event exists without waiting.
        handled("Domob", "{\"PublisherId\":\"p\"}", false);
        assertEquals("failure Domob: ad request Exception msg is No value for PlacementId", center.events.get(0));
        handled("JallaTix", "{\"PublisherID\":\"\",\"slotToken\":\"s\"}", false);
        assertEquals("failure JallaTix: ad request fail msg is PublisherID is null", center.events.get(1));
        // Only the prefix is checked, because the text comes from the JSON exception raised for
        // the missing AdSpaceID.
        handled("SmartMAD", "{\"AppID\":\"a\"}", true);
        assertTrue(center.events.get(2).startsWith("failure SmartMAD: ad request Exception msg is "));
        // An empty PlacementId gets past parsing, and the SDK refuses it later on the looper as
        // INVALID_KEY.
        handled("Domob", "{\"PublisherId\":\"p\",\"PlacementId\":\"\"}", false);
        waitFor(4);
        assertEquals("failure Domob: ad request fail code is INVALID_KEY", center.events.get(3));
        // Running past the request timeout must add no further failure to the four that were
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MMUAdapter.TIMEOUT_MILLIS + 1000));
        assertEquals(4, center.events.size());
    }

    @Test
    public void interstitialsPreloadShowCloseAndTakeClicks() throws Exception {
        for (String[] network : NETWORKS) {
            center.events.clear();
            MMUInterstitalAdapter adapter = (MMUInterstitalAdapter) handled(network[0], network[1], true);
            waitFor(1);
            assertEquals("ready " + network[0], center.events.get(0));
            adapter.showInterstitialAd();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            assertEquals("show " + network[0], center.events.get(1));
            adIn(ad.getWindow().getDecorView()).performClick();
            assertEquals("click " + network[0], center.events.get(2));
            ad.dismiss();
            // The close event is checked only after the main looper runs the work queued by
            // dismiss.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("close " + network[0], center.events.get(3));
        }
    }

    @Test
    public void interstitialsFailWithoutAnActivity() throws Exception {
        // A center without an activity, so each interstitial adapter must fail at once, with no
        // looper run.
        center = new MMUAdapterCenter(null, container, MMUSize.MMUBanner);
        for (int i = 0; i < NETWORKS.length; i++) {
            handled(NETWORKS[i][0], NETWORKS[i][1], true);
            assertEquals("failure " + NETWORKS[i][0] + ": activity is null", center.events.get(i));
        }
    }

    @Test
    public void jallaTixPosterSizeOption() throws Exception {
        int[] widths = new int[2];
        // Each size gets a fresh adapter, and the size is set before handle.
        for (JallaTixInterstitialAdapter.JallaTixAdSize size : JallaTixInterstitialAdapter.JallaTixAdSize.values()) {
            JallaTixInterstitialAdapter adapter = (JallaTixInterstitialAdapter) center.createAdapter(
                    new SDKEntity.Ration("JallaTix", NETWORKS[2][1]), true);
            adapter.setJallaTixAdSize(size);
            adapter.handle();
            // Waits for one event beyond those already recorded, which is the ready of this
            // adapter.
            waitFor(center.events.size() + 1);
            adapter.showInterstitialAd();
            // The widths array holds one slot per size ordinal, so the enum is expected to have
            // two values.
            widths[size.ordinal()] = ShadowDialog.getLatestDialog().getWindow().getAttributes().width;
        }
        // The first size is 300 dp converted to pixels. For example, density 1.5 gives 450.
        assertEquals((int) (300 * activity.getResources().getDisplayMetrics().density), widths[0]);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, widths[1]);
    }
}
