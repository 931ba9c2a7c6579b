/*
 * Owns one MediaPlayer for the service's whole life and exposes it through the MusicControl
 * binder. play() resets the player and prepares the new source synchronously before starting, so
 * the previous song stops first. Starting or resuming schedules progressTask on the main looper.
 * It reposts itself only while the player is playing, so a pause ends the reports and resumePlay
 * starts them again.
 */
package com.welnelin.miafgequ.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.model.MusicDetailData;

import java.io.IOException;

/**
 * Plays one song at a time and, while playing, reports its duration and position to
 * MainActivity.handler every 500 ms.
 */
public class MusicService extends Service {
    private MediaPlayer player;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Checked on each run: once playback stops, the task does not repost, so nothing is
            // sent while paused.
            if (player.isPlaying()) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                // Both values are in milliseconds, for example 185000 for a 185 s song.
                bundle.putInt("duration", player.getDuration());
                bundle.putInt("currentPosition", player.getCurrentPosition());
                msg.setData(bundle);
                MainActivity.handler.sendMessage(msg);
                progressHandler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicControl();
    }

    private void startProgress() {
        // Removing first leaves exactly one pending task, so repeated play or resume calls do not
        // multiply the rate of updates.
        progressHandler.removeCallbacks(progressTask);
        progressHandler.post(progressTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the reports before the player is released.
        progressHandler.removeCallbacks(progressTask);
        player.release();
    }

    public class MusicControl extends Binder {

        public void play(String url, MusicDetailData song) {
            try {
                // reset() allows a new data source from any state, and prepare() blocks until the
                // source is ready. On IOException the error is only logged and no progress is
                // started.
                player.reset();
                player.setDataSource(url);
                player.prepare();
                player.start();
                startProgress();
            } catch (IOException e) {
                Log.e("MusicService", "cannot play " + url, e);
            }
        }

        public void pausePlay() {
            if (player.isPlaying()) {
                player.pause();
            }
        }

        public void resumePlay() {
            player.start();
            startProgress();
        }

        public boolean isPlay() {
            return player.isPlaying();
        }
    }
}
