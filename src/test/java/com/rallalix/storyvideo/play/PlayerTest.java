/*
 * Tests PlayerActivity and MusicService: downloading and playing, seeking, play/pause, next and
 * previous, the three play modes, the interstitial count, keeping a story for Local, playback
 * after the player closes, and back handling while a download runs. The helpers build three
 * stories, 1101 to 1103, in album 11, and mark a story as downloaded by creating an empty file at
 * the audio path the player checks. Playback state is read from MusicService's static fields
 * isplaying and mp, which stay in place between players within a test. Where timing matters, the
 * main looper is advanced by simulated time, while waits on download files use real time.
 */
package com.rallalix.storyvideo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallalix.storyvideo.Host;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.history.HistoryDataModel;
import com.rallalix.storyvideo.main.DetailsModel;
import com.rallalix.storyvideo.tools.CircleNetworkImageView;
import com.rallalix.storyvideo.tools.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    static ArrayList<DetailsModel> stories() {
        ArrayList<DetailsModel> list = new ArrayList<>();
        String[] names = {"小兔子乖乖", "三只小猪", "龟兔赛跑"};
        for (int i = 0; i < names.length; i++) {
            // Index 0, 1 and 2 give story ids 1101, 1102 and 1103, with matching cover and audio
            // URLs.
            int id = 1101 + i;
            list.add(new DetailsModel(id, 11, names[i], "0.7M", "http://story-api.example/covers/" + id + ".png",
                    "http://audio.example/story/" + id + ".mp3?album=11"));
        }
        return list;
    }

    static File audio(int storyId) {
        // A story counts as on the device when this file exists, childvideo/<id>.mp3 under
        // external storage.
        return new File(Environment.getExternalStorageDirectory(), "childvideo/" + storyId + ".mp3");
    }

    static void downloaded(int storyId) throws IOException {
        audio(storyId).getParentFile().mkdirs();
        // Creates an empty file, so a real download can be told apart by a length above zero.
        new FileOutputStream(audio(storyId)).close();
    }

    static ActivityController<PlayerActivity> player(int index, int backIsYes) {
        Intent intent = new Intent().putExtra("fromDetailsDatas", stories()).putExtra("detailsPoint", index);
        // The backIsYes extra is added only when it is nonzero, so 0 leaves it out.
        if (backIsYes != 0) {
            intent.putExtra("backIsYes", backIsYes);
        }
        // Returns the controller instead of the activity so tests can pause, stop and destroy it.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    static String title(PlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title1)).getText().toString();
    }

    static int icon(PlayerActivity player, int id) {
        // Resource id the button's current drawable was created from, used to check which icon
        // shows.
        return shadowOf(((ImageButton) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A new story downloads through the signed URL with a progress dialog, then plays. */
    @Test
    public void downloadsThenPlaysAndShowsTheStory() {
        PlayerActivity player = player(1, 0).get();
        // Waits for the service to report playing, which happens only after the download finishes.
        Host.idleUntil(() -> MusicService.isplaying);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomProgressDialog);
        // The progress dialog was a CustomProgressDialog and is closed once the download ends.
        assertFalse(dialog.isShowing());
        assertTrue(audio(1102).length() > 0);
        // Playing a story stores a history row for it.
        assertEquals(1102, DataSupport.findAll(HistoryDataModel.class).get(0).getStory_id());
        assertEquals("三只小猪", title(player));

        CircleNetworkImageView cover = player.findViewById(R.id.play_bigImage);
        assertEquals(10, cover.getBorderWidth());
        assertEquals(Color.WHITE, cover.getBorderColor());
        // The screen background becomes a BitmapDrawable once the cover has loaded.
        Host.idleUntil(() -> player.findViewById(R.id.activity_player).getBackground() instanceof BitmapDrawable);

        // After 2500 ms of simulated play the time reads 0:02, and the total of 1:35 matches a bar
        // maximum of 95000 ms (95 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("1:35", ((TextView) player.findViewById(R.id.MusicTotal)).getText().toString());
        assertEquals("0:02", ((TextView) player.findViewById(R.id.MusicTime)).getText().toString());
        SeekBar bar = player.findViewById(R.id.MusicSeekBar);
        assertEquals(95000, bar.getMax());
        bar.setProgress(60000);
        // setProgress alone reports fromUser as false, so the listener is called with true to act
        // like a user drag; after idling, the player has seeked to 60000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, MusicService.mp.getCurrentPosition());
        assertEquals(R.drawable.button_pause, icon(player, R.id.play_playbutton));
    }

    /** A story already on the device plays at once; play/pause toggles. */
    @Test
    public void playsADownloadedStoryAtOnceAndToggles() throws IOException {
        downloaded(1101);
        PlayerActivity player = player(0, 0).get();
        assertTrue(MusicService.isplaying);
        // Since the file already exists, no progress dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
        player.findViewById(R.id.play_playbutton).performClick();
        assertFalse(MusicService.mp.isPlaying());
        // The play icon is checked only after 200 ms of simulated time, once the pause has been
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.drawable.button_play, icon(player, R.id.play_playbutton));
        player.findViewById(R.id.play_playbutton).performClick();
        assertTrue(MusicService.mp.isPlaying());
    }

    /** Next and previous wrap around the list. */
    @Test
    public void nextAndPreviousWrapAround() throws IOException {
        // All three stories exist locally, so next and previous play without downloading.
        for (int id = 1101; id <= 1103; id++) {
            downloaded(id);
        }
        PlayerActivity player = player(2, 0).get();
        // From the last index, 2, next wraps to 0, and the new index is saved under "index" in the
        // "data" preferences.
        player.findViewById(R.id.play_playnext).performClick();
        assertEquals("小兔子乖乖", title(player));
        assertEquals(0, Host.prefs("data").getInt("index", -1));
        // From index 0, previous wraps back to the last story.
        player.findViewById(R.id.play_playprevious).performClick();
        assertEquals("龟兔赛跑", title(player));
        assertTrue(MusicService.mp.isPlaying());
    }

    /** The mode button cycles sequential, single, random, with icon and toast. */
    @Test
    public void modeButtonCycles() throws IOException {
        downloaded(1101);
        PlayerActivity player = player(0, 0).get();
        // Successive clicks from the starting sequential mode give single, then random, then
        // sequential again, each with its toast and icon at the same index.
        String[] toasts = {"单曲循环", "随机播放", "顺序播放"};
        int[] icons = {R.drawable.button_playmode_repeat_single, R.drawable.button_playmode_repeat,
                R.drawable.button_playmode_sequential};
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.play_mode).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], icon(player, R.id.play_mode));
        }
    }

    private static void finishStory() {
        // 1100 ms is longer than the 1000 ms every source lasts here, so the story reaches its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** At the end of a story, sequential plays the next, single the same again. */
    @Test
    public void endOfStoryFollowsTheMode() throws IOException {
        // Every media source reports a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (int id = 1101; id <= 1103; id++) {
            downloaded(id);
        }
        ActivityController<PlayerActivity> sequential = player(0, 0);
        finishStory();
        assertEquals("三只小猪", title(sequential.get()));
        assertTrue(MusicService.mp.isPlaying());
        // The first player is destroyed before the second opens, while the static service state
        // carries on.
        sequential.pause().stop().destroy();

        PlayerActivity single = player(0, 0).get();
        // One click switches to single mode, so the end of the story replays the same one.
        single.findViewById(R.id.play_mode).performClick();
        finishStory();
        assertEquals("小兔子乖乖", title(single));
        assertTrue(MusicService.mp.isPlaying());
    }

    /** In random mode the end of a story plays a random one, downloading it if needed. */
    @Test
    public void randomModePlaysARandomStory() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        downloaded(1101);
        PlayerActivity player = player(0, 0).get();
        // Two clicks switch to random mode.
        player.findViewById(R.id.play_mode).performClick();
        player.findViewById(R.id.play_mode).performClick();
        // Counts history rows so a newly played story shows up as one more.
        int before = DataSupport.findAll(HistoryDataModel.class).size();
        finishStory();
        // The random choice is read back from the saved index, and the title must match that
        // story.
        int index = Host.prefs("data").getInt("index", -1);
        assertEquals(stories().get(index).getStory_name(), title(player));
        // A story that was not on the device must be downloaded first, which adds both the file
        // and a history row.
        Host.idleUntil(() -> audio(1101 + index).exists()
                && DataSupport.findAll(HistoryDataModel.class).size() == before + 1);
        assertTrue(MusicService.mp.isPlaying());
    }

    /** Every adNumber-th open or change shows the interstitial, with the banner closed meanwhile. */
    @Test
    public void interstitialEveryAdNumberTimes() throws IOException {
        downloaded(1101);
        downloaded(1102);
        // With adNumber 2 and the count preset to 1, opening the player raises the count to 2, a
        // multiple of 2, so the interstitial shows; next makes it 3 with no ad, and previous makes
        // it 4 with a new ad.
        Host.config("isAdHide", "1", "adNumber", "2", "banner_hide", "1");
        Host.prefs("insertCount").edit().putInt("count", 1).commit();
        PlayerActivity player = player(0, 0).get();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(2, Host.prefs("insertCount").getInt("count", 0));
        // The banner stays hidden while the interstitial shows and reappears after it is dismissed
        // and the looper idles.
        assertEquals(android.view.View.GONE, player.findViewById(R.id.bannerParent).getVisibility());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.bannerParent).getVisibility());
        player.findViewById(R.id.play_playnext).performClick();
        assertEquals(ad, ShadowDialog.getLatestDialog());
        player.findViewById(R.id.play_playprevious).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The download button asks, then keeps the story for Local; a second time it says so. */
    @Test
    public void keepsTheStoryForLocal() throws IOException {
        downloaded(1101);
        PlayerActivity player = player(0, 0).get();
        player.findViewById(R.id.play_download).performClick();
        // The download button first asks for confirmation; the positive button saves a musicModel
        // row.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1101, DataSupport.findAll(musicModel.class).get(0).getStory_id());
        // A second click only shows a toast, and the row count stays at one.
        player.findViewById(R.id.play_download).performClick();
        assertEquals("已经下载过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataSupport.findAll(musicModel.class).size());
    }

    /** The service keeps playing after the player closes; a new player shows it as is. */
    @Test
    public void playbackOutlivesThePlayer() throws IOException {
        downloaded(1101);
        ActivityController<PlayerActivity> first = player(0, 0);
        // Opening the player starts MusicService.
        Intent service = shadowOf(first.get()).getNextStartedService();
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());
        // Lets 3000 ms of simulated playback pass before the player closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        first.pause().stop().destroy();
        // Destroying the player removes its pending progress runnable from the handler.
        assertFalse(first.get().handler.hasCallbacks(first.get().runnable));
        assertTrue(MusicService.mp.isPlaying());
        int position = MusicService.mp.getCurrentPosition();

        // Opened with backIsYes 428, the new player shows the current playback instead of
        // restarting it: the position does not go back, the time reads 0:03 and the pause icon
        // shows.
        PlayerActivity again = player(0, 428).get();
        assertTrue(MusicService.mp.isPlaying());
        assertTrue(MusicService.mp.getCurrentPosition() >= position);
        assertEquals("0:03", ((TextView) again.findViewById(R.id.MusicTime)).getText().toString());
        assertEquals(R.drawable.button_pause, icon(again, R.id.play_playbutton));
        // SaveModels holds the player's three story names, in list order.
        assertEquals(Arrays.asList("小兔子乖乖", "三只小猪", "龟兔赛跑"), savedNames());
    }

    static ArrayList<String> savedNames() {
        ArrayList<String> names = new ArrayList<>();
        for (SaveModels model : DataSupport.findAll(SaveModels.class)) {
            names.add(model.getStory_name());
        }
        return names;
    }

    /** The back button cancels the download and closes the player. */
    @Test
    public void backButtonCancelsTheDownload() {
        PlayerActivity player = player(0, 0).get();
        // Closing the player during the first download stops it, so after 500 ms nothing plays and
        // no history row exists.
        player.findViewById(R.id.backBtn).performClick();
        assertTrue(player.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(MusicService.isplaying);
        assertTrue(DataSupport.findAll(HistoryDataModel.class).isEmpty());
    }

    /** Waits until a story's download has written bytes and reported its progress. */
    private static void waitForFirstBytes(int storyId) throws InterruptedException {
        // The download writes to a ".part" file next to the target; it is polled in real time for
        // up to 10 s, because the download runs off the main looper.
        File part = new File(audio(storyId).getPath() + ".part");
        for (long end = System.currentTimeMillis() + 10000; part.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // A short real pause, then idling the main looper, lets the progress callbacks posted by
        // the download run.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back key closes the player only when no download is running. */
    @Test
    public void backKeyWaitsForARunningDownload() throws Exception {
        PlayerActivity player = player(0, 0).get();
        waitForFirstBytes(1101);
        // Calls onKeyDown directly with a back key-down event.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isFinishing());

        // Story 1102 is already on the device, so this player starts no download and the back key
        // finishes it.
        downloaded(1102);
        PlayerActivity idle = player(1, 0).get();
        idle.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(idle.isFinishing());
    }

    /** Once a download has failed partway, the back key closes the player again. */
    @Test
    public void backKeyClosesAfterAFailedDownload() throws Exception {
        PlayerActivity player = player(0, 0).get();
        waitForFirstBytes(1101);
        // Dropping connections makes the running download fail partway; the wait ends when the
        // progress dialog closes.
        Host.dropConnections();
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed download leaves no file at the final path.
        assertFalse(audio(1101).exists());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }
}
