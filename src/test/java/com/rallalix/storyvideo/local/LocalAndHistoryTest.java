/*
 * Exercises the Local and History tabs and the now-playing buttons against LitePal tables that are
 * filled just before each screen opens. Each check builds a fresh main activity through tab(),
 * then acts on rows, delete buttons or the placeholder's button. It answers delete prompts through
 * confirm() and reads the PlayerActivity intent through openedList(), which checks the
 * detailsPoint and backIsYes extras. Host.start runs before every test, so each one starts with
 * the backend loaded and no playback running.
 */
package com.rallalix.storyvideo.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallalix.storyvideo.Host;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.history.HistoryDataModel;
import com.rallalix.storyvideo.main.DetailsActivity;
import com.rallalix.storyvideo.main.DetailsModel;
import com.rallalix.storyvideo.main.VideoMainActivity;
import com.rallalix.storyvideo.play.PlayerActivity;
import com.rallalix.storyvideo.play.SaveModels;
import com.rallalix.storyvideo.play.musicModel;
import com.rallalix.storyvideo.tools.localAndHistoryShow;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalAndHistoryTest {
    private VideoMainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Fills a table by reflection, so the class needs a public no-argument constructor plus
     * setStory_id(int) and setStory_name(String). Each id becomes its own row, duplicates
     * included, so 1101, 1102, 1101 saves three rows.
     */
    private static <T extends DataSupport> void save(Class<T> table, int... storyIds) throws Exception {
        for (int id : storyIds) {
            T row = table.newInstance();
            table.getMethod("setStory_id", int.class).invoke(row, id);
            table.getMethod("setStory_name", String.class).invoke(row, "story " + id);
            row.save();
        }
    }

    /** Opens the main screen on a tab and answers that tab's root view. */
    private View tab(String tag) {
        main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(tag);
        // The tab switch runs as a fragment transaction on the main looper, so the looper must be
        // idled before the fragment and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The placeholder shown over an empty list. */
    private static View placeholder(ListView list) {
        ViewGroup parent = (ViewGroup) list.getParent();
        // This assumes the placeholder is the last child of the list's parent.
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    private ArrayList<DetailsModel> openedList(int index, int backIsYes) {
        // A start may go through the activity or through the application context, so both are
        // tried. Reading the intent consumes it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(main.getApplication()).getNextStartedActivity();
        }
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(index, intent.getIntExtra("detailsPoint", -1));
        assertEquals(backIsYes, intent.getIntExtra("backIsYes", 0));
        return (ArrayList<DetailsModel>) intent.getSerializableExtra("fromDetailsDatas");
    }

    /** Local lists kept stories, opens one, deletes by story_id, then offers the playlist. */
    @Test
    public void localListsOpensAndDeletes() throws Exception {
        save(musicModel.class, 1101, 1102, 1101);
        save(SaveModels.class, 1201, 1202);
        ListView list = tab("本地").findViewById(R.id.video_local);
        // A count of three means Local lists the musicModel rows, including the duplicate 1101,
        // not the two SaveModels rows.
        assertEquals(3, list.getAdapter().getCount());
        Host.tapRow(list, 1);
        assertEquals(1102, openedList(1, 0).get(1).getStory_id());

        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteBtn).performClick();
        confirm();
        // Deleting row 0, story 1101, removes both 1101 rows, so three rows drop to one.
        assertEquals(1, DataSupport.findAll(musicModel.class).size());
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteBtn).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getCount());

        // With the list empty, the placeholder's button opens the SaveModels playlist at the saved
        // index 1, so item 1 is story 1202 and backIsYes is 428.
        Host.prefs("data").edit().putInt("index", 1).commit();
        placeholder(list).findViewById(R.id.backbutton).performClick();
        assertEquals(1202, openedList(1, 428).get(1).getStory_id());
    }

    /** History lists played stories, opens one, and its delete clears it all. */
    @Test
    public void historyListsOpensAndClears() throws Exception {
        save(HistoryDataModel.class, 1301, 1302);
        View view = tab("历史");
        ListView list = view.findViewById(R.id.video_history);
        assertEquals(2, list.getAdapter().getCount());
        Host.tapRow(list, 0);
        assertEquals(1301, openedList(0, 0).get(0).getStory_id());

        // deleteBtn1 sits on the tab view, not on a row. After confirmation the whole table is
        // empty and the list is replaced by the placeholder.
        view.findViewById(R.id.deleteBtn1).performClick();
        confirm();
        assertTrue(DataSupport.findAll(HistoryDataModel.class).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, placeholder(list).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** The placeholder shows a new content view that it is given. */
    @Test
    public void placeholderShowsANewContentView() throws Exception {
        ListView list = tab("本地").findViewById(R.id.video_local);
        localAndHistoryShow show = new localAndHistoryShow(main, list);
        // fresh starts as GONE, so seeing it VISIBLE afterwards can only come from setContextView,
        // which must also hide the error view shown just before.
        show.showByType(localAndHistoryShow.TYPE_ERROR);
        ListView fresh = new ListView(main);
        fresh.setVisibility(View.GONE);
        show.setContextView(fresh);
        assertEquals(View.VISIBLE, fresh.getVisibility());
        assertEquals(View.GONE, show.getEmptyOrErrorView().getVisibility());
    }

    /** An empty History shows the placeholder, whose button plays the saved playlist. */
    @Test
    public void emptyHistoryPlaysTheSavedPlaylist() throws Exception {
        save(SaveModels.class, 1401);
        ListView list = tab("历史").findViewById(R.id.video_history);
        placeholder(list).findViewById(R.id.backbutton).performClick();
        // No index is saved in this test, and the expected detailsPoint is 0.
        assertEquals(1401, openedList(0, 428).get(0).getStory_id());
    }

    /** The now-playing button on Home, Details, Local and History opens the saved playlist. */
    @Test
    public void nowPlayingButtonsOpenTheSavedPlaylist() throws Exception {
        save(SaveModels.class, 1501, 1502);
        Host.prefs("data").edit().putInt("index", 1).commit();
        String[][] buttons = {{"主页", "backbutton"}, {"本地", "backbutton"}, {"历史", "backbutton1"}};
        for (String[] button : buttons) {
            // Home and Local use backbutton while History uses backbutton1, so each id is looked
            // up by its field name. Each pass builds a new main activity.
            int id = R.id.class.getField(button[1]).getInt(null);
            tab(button[0]).findViewById(id).performClick();
            assertEquals(1502, openedList(1, 428).get(1).getStory_id());
        }
        // DetailsActivity gets fromMain and fromMainId extras. Its button must start the player at
        // the saved index 1 with both SaveModels rows.
        Intent album = new Intent().putExtra("fromMain", "睡前故事").putExtra("fromMainId", "11");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, album).setup().get();
        details.findViewById(R.id.backbutton).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(428, intent.getIntExtra("backIsYes", 0));
        assertEquals(1, intent.getIntExtra("detailsPoint", -1));
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("fromDetailsDatas")).size());
    }
}
