package com.rallalix.storyvideo.play;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * 后台播放服务。The player and its state are static, so every instance, the bound one and the
 * one PlayerActivity creates before binding, sees the same running playback.
 */
public class MusicService extends Service {
    public static MediaPlayer mp = new MediaPlayer();
    public static boolean isplaying = false;
    private final IBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void playOrPause(String path) {
        play(path);
    }

    public void playOrPause1(String path) {
        play(path);
    }

    public void nextMusic(String path) {
        play(path);
    }

    public void preMusic(String path) {
        play(path);
    }

    /**
     * Pauses a running story, or resumes a paused one.
     */
    public void isPause() {
        if (mp.isPlaying()) {
            mp.pause();
            isplaying = false;
        } else {
            mp.start();
            isplaying = true;
        }
    }

    private void play(String path) {
        try {
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
            isplaying = true;
        } catch (Exception e) {
            isplaying = false;
            Log.e("MusicService", "cannot play " + path, e);
        }
    }
}
