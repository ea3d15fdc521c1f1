/*
 * Tests the storage and download behaviour the player relies on: LitePal saving, finding by id and
 * deleting musicModel rows; a player opened on a story the audio host does not serve; and
 * HttpRequest.cancel stopping a download before any callback runs. The row helper saves each row
 * as soon as it is built, so rows receive ids in call order.
 */
package com.rallalix.storyvideo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.rallalix.storyvideo.Host;
import com.rallalix.storyvideo.history.HistoryDataModel;
import com.rallalix.storyvideo.main.DetailsModel;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The storage and download rules the player rests on. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndDownloadTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private static musicModel row(int storyId, int albumId, String name) {
        musicModel row = new musicModel();
        row.setStory_id(storyId);
        row.setAlbum_id(albumId);
        row.setStory_name(name);
        row.save();
        return row;
    }

    @Test
    public void storeSavesFindsByIdAndDeletesByConditions() {
        row(1, 10, "a");
        // A name containing a quote and SQL text is stored and read back unchanged.
        row(2, 10, "b'; drop table musicModel; --");
        row(2, 20, null);
        List<musicModel> all = DataSupport.findAll(musicModel.class);
        assertEquals(3, all.size());
        assertEquals("b'; drop table musicModel; --", all.get(1).getStory_name());
        // Finds rows by id; ids follow save order here, so ids 1 and 3 return the first and third
        // rows, the second being album 20 with a null name.
        List<musicModel> some = DataSupport.findAll(musicModel.class, 1, 3);
        assertEquals(2, some.size());
        assertEquals(20, some.get(1).getAlbum_id());
        assertEquals(null, some.get(1).getStory_name());

        // Placeholders take the arguments in order; only the row with story 2 and album 20
        // matches, and the return value is the number of deleted rows.
        assertEquals(1, DataSupport.deleteAll(musicModel.class, "story_id = ? and album_id = ?", "2", "20"));
        assertEquals(2, DataSupport.findAll(musicModel.class).size());
        // Without conditions every remaining row is deleted, and the count, 2, is returned.
        assertEquals(2, DataSupport.deleteAll(musicModel.class));
        assertTrue(DataSupport.findAll(musicModel.class).isEmpty());
    }

    /** A story the audio host does not serve: the dialog closes and nothing is saved or played. */
    @Test
    public void failedDownloadDismissesAndSavesNothing() {
        ArrayList<DetailsModel> missing = new ArrayList<>();
        // Story 9999 has no cover URL, and its audio URL is one the audio host does not serve.
        missing.add(new DetailsModel(9999, 11, "不存在", "0M", "", "http://audio.example/story/9999.mp3?album=11"));
        Intent intent = new Intent().putExtra("fromDetailsDatas", missing);
        Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits for the progress dialog to close after the failed download.
        Host.idleUntil(() -> !dialog.isShowing());
        assertFalse(MusicService.isplaying);
        assertTrue(DataSupport.findAll(HistoryDataModel.class).isEmpty());
    }

    @Test
    public void cancelByUrlStopsTheDownloadQuietly() throws Exception {
        File target = new File(PlayerTest.audio(1101).getPath());
        final List<String> calls = new ArrayList<>();
        // The same URL string is passed to cancel to find this download.
        String url = "http://story-api.example/covers/1101.png";
        HttpRequest.download(url, target, new FileDownloadCallback() {
            @Override
            public void onDone() {
                calls.add("done");
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }
        });
        HttpRequest.cancel(url);
        // A real-time pause gives the download thread time to act, then idling the main looper
        // runs any callback it posted; neither done nor failure may have run, and no file may be
        // written.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
        assertFalse(target.exists());
    }
}
