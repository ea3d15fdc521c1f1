/*
 * Robolectric tests that follow the browsing path: the startup config saved to shared preferences,
 * the promo dialog, the welcome-ad screen, the Home album list, an album's story list and the
 * banner. Every test calls Host.start first, then builds activities with Robolectric and checks
 * the intents they start, the dialogs they show and their views. Work that completes later is
 * awaited by passing a condition to Host.idleUntil before asserting. The rows helper renders every
 * adapter position into text, and the details helper opens DetailsActivity with the same two
 * extras a Home tap sends.
 */
package com.rallalix.storyvideo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalix.storyvideo.Host;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.history.HistoryAdapter;
import com.rallalix.storyvideo.play.PlayerActivity;
import com.rallalix.storyvideo.tools.CustomDialog;
import com.rallalix.storyvideo.tools.splashScreen;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * JUnit runs this before each test method, so each test starts after Host.start.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private VideoMainActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its startup work has begun when it is returned.
        return Robolectric.buildActivity(VideoMainActivity.class).setup().get();
    }

    /**
     * Renders each adapter position, not only the rows the ListView has laid out, and gathers
     * every text Host.texts finds in each row.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so no earlier row's text
            // leaks in; a story row yields two entries, such as "小兔子乖乖" and "0.7M".
            Host.texts(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /** The startup config is stored in applistData; each create counts a launch. */
    @Test
    public void storesTheStartupConfigAndCountsLaunches() {
        launch();
        SharedPreferences prefs = Host.prefs("applistData");
        // The stored values are only read once adNumber has appeared, since the config is not yet
        // saved when launch returns.
        Host.idleUntil(() -> prefs.contains("adNumber"));
        assertEquals("7", prefs.getString("id", null));
        assertEquals("60", prefs.getString("interval_sec", null));
        assertEquals("3", prefs.getString("adNumber", null));
        assertEquals("1", prefs.getString("banner_hide", null));
        assertEquals("1", prefs.getString("splashEnable", null));
        assertEquals("0", prefs.getString("isAdHide", null));
        assertEquals("0", prefs.getString("stream_hide", null));
        assertEquals("2058628", prefs.getString("baiduStreamId", null));
        assertEquals("e866cfb0", prefs.getString("baiduPublisherId", null));
        assertEquals("0", prefs.getString("isXmClose", null));
        // lastTime is stored in the pattern yyyy-MM-dd HH:mm:ss, the same pattern the promo test
        // writes.
        assertTrue(prefs.getString("lastTime", "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The launch counter is kept as a string: the first create stores "1", and the second
        // launch in this test raises it to "2".
        assertEquals("1", prefs.getString("n_active_gt", null));
        launch();
        assertEquals("2", prefs.getString("n_active_gt", null));
    }

    /** When the rules allow, the promo dialog shows; its action opens jumpURL, cancel dismisses. */
    @Test
    public void promoDialogOpensItsLinkOrIsDismissed() {
        // 7200000 ms is two hours (2 × 3600 × 1000), written in the lastTime pattern so the stored
        // last time lies two hours back.
        String twoHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 7200000));
        Host.config("lastTime", twoHoursAgo);
        VideoMainActivity main = launch();
        // Waits until the latest dialog is a CustomDialog, the type the promo uses.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新故事上线", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("快来听听新的睡前故事吧", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
        TextView action = dialog.findViewById(R.id.positiveButton);
        assertEquals("去看看", action.getText().toString());
        // The positive button starts an ACTION_VIEW intent on the promo link from the main
        // activity.
        action.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://promo.example/new-stories", opened.getDataString());
        // The same dialog instance is then closed through its negative button.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    /** With isXmClose 1 the welcome-ad screen opens and finishes when the ad closes. */
    @Test
    public void welcomeAdScreenFinishesWhenTheAdCloses() {
        // With isXmClose set to "1", creating the main activity starts splashScreen.
        Host.config("isXmClose", "1");
        VideoMainActivity main = launch();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(splashScreen.class.getName(), intent.getComponent().getClassName());
        // The splash is built from the intent the main activity started, so it receives whatever
        // extras that intent carries.
        splashScreen splash = Robolectric.buildActivity(splashScreen.class, intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.isFinishing());
        // Advances the main looper by 3000 ms of simulated time; within that time the ad dialog
        // must close and the splash must finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Home lists the albums; a tap opens Details with the album's title and id. */
    @Test
    public void homeListsAlbumsAndOpensOne() {
        VideoMainActivity main = launch();
        ListView list = main.findViewById(R.id.video_home);
        // Row 1 is the second album, so the tap must send that album's title and id, "童话故事" and
        // "12".
        Host.tapRow(list, 1);
        assertEquals("[睡前故事, 童话故事, 成语故事, 寓言故事, 国学启蒙, 科普故事, 动物故事]", rows(list).toString());
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("童话故事", details.getStringExtra("fromMain"));
        assertEquals("12", details.getStringExtra("fromMainId"));
    }

    /** A failed request shows the retry view, and retry loads the list. */
    @Test
    public void homeRetriesAfterANetworkError() {
        // With the network off, the first request fails and the retry view is added.
        Host.online(false);
        VideoMainActivity main = launch();
        // re_btn is looked up only after it exists, because the retry view appears only once the
        // request has failed.
        Host.idleUntil(() -> main.findViewById(R.id.re_btn) != null);
        ListView list = main.findViewById(R.id.video_home);
        View retry = main.findViewById(R.id.re_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Going back online before the click means the retry request succeeds, and the wait ends
        // once all seven albums are in the adapter.
        Host.online(true);
        retry.performClick();
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        assertEquals(View.VISIBLE, list.getVisibility());
        // On success the retry button's parent container is hidden, not only the button.
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
    }

    private DetailsActivity details(String title, String albumId) {
        // Uses the same extra keys, fromMain and fromMainId, that a Home tap puts on the Details
        // intent.
        Intent intent = new Intent().putExtra("fromMain", title).putExtra("fromMainId", albumId);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /** Details lists the album's stories; a tap opens the player there; back finishes. */
    @Test
    public void detailsListsStoriesAndOpensThePlayer() {
        DetailsActivity details = details("睡前故事", "11");
        assertEquals("睡前故事", ((TextView) details.findViewById(R.id.tv_title3)).getText().toString());
        ListView list = details.findViewById(R.id.video_details);
        // Taps the third story, so the player receives index 2 and the whole story list.
        Host.tapRow(list, 2);
        assertEquals("[小兔子乖乖, 0.7M, 三只小猪, 0.9M, 龟兔赛跑, 0.6M]", rows(list).toString());
        Intent player = shadowOf(details).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("detailsPoint", -1));
        // The list travels as a Serializable extra; index 2 of it is story 1103, the one tapped.
        ArrayList<DetailsModel> stories = (ArrayList<DetailsModel>) player.getSerializableExtra("fromDetailsDatas");
        assertEquals(1103, stories.get(2).getStory_id());
        // The back button finishes the Details activity.
        details.findViewById(R.id.backBtn).performClick();
        assertTrue(details.isFinishing());
    }

    /** An album request that fails shows the retry view over the list. */
    @Test
    public void detailsShowsRetryOnError() {
        Host.online(false);
        DetailsActivity details = details("睡前故事", "11");
        // The retry view exists only after the failed album request, so the lookup waits for it.
        Host.idleUntil(() -> details.findViewById(R.id.re_btn) != null);
        assertEquals(View.GONE, details.findViewById(R.id.video_details).getVisibility());
    }

    /** A recycled story row bound to a story without a cover drops the last story's cover. */
    @Test
    public void recycledRowsDropTheLastCover() {
        DetailsActivity details = details("睡前故事", "11");
        ListView list = details.findViewById(R.id.video_details);
        ArrayList<DetailsModel> stories = new ArrayList<>();
        // The first story has a cover URL and the second has an empty one, so binding the second
        // into the first's row must replace the loaded cover.
        stories.add(new DetailsModel(1101, 11, "小兔子乖乖", "0.7M", "http://story-api.example/covers/1101.png", ""));
        stories.add(new DetailsModel(1102, 11, "三只小猪", "0.9M", "", ""));
        // The same check runs on DetailsAdapter and then on HistoryAdapter, each set on the same
        // list in turn.
        for (BaseAdapter adapter : new BaseAdapter[]{new DetailsAdapter(details, stories), new HistoryAdapter(details, stories)}) {
            list.setAdapter(adapter);
            // The image loader hands on its answers 100 ms apart; a loaded cover comes from no resource.
            Host.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return list.getChildCount() > 0 && cover(list.getChildAt(0).findViewById(R.id.image_details)) == -1;
            });
            View row = list.getChildAt(0);
            // Passes row 0's view as convertView for position 1, as a ListView does when it
            // recycles, and the cover must fall back to ic_launcher.
            adapter.getView(1, row, list);
            assertEquals(R.mipmap.ic_launcher, cover(row.findViewById(R.id.image_details)));
        }
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, or -1 when the drawable
     * did not come from a resource, such as a loaded cover.
     */
    private static int cover(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** With banner_hide 1 the banner shows on main and details; otherwise the player closes it. */
    @Test
    public void bannerFollowsBannerHide() {
        // banner_hide "1" must show the banner on both Home and Details.
        Host.config("banner_hide", "1");
        assertEquals(View.VISIBLE, launch().findViewById(R.id.bannerParent).getVisibility());
        assertEquals(View.VISIBLE, details("睡前故事", "11").findViewById(R.id.bannerParent).getVisibility());
        // With banner_hide "0", even a player opened on an empty story list hides its banner.
        Host.config("banner_hide", "0");
        Intent intent = new Intent().putExtra("fromDetailsDatas", new ArrayList<DetailsModel>());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.bannerParent).getVisibility());
    }
}
