/*
 * Tests playback through MainActivity's music control and the library list, and holds the shared
 * helpers that PlayTabTest and MineTabTest use. launch resets
 * MusicLibraryNewFragment.currentMusicData and installs a ShadowMediaPlayer create listener that
 * keeps the newest MediaPlayer in the static player field. Only then does it start the app, and
 * tests read that field to see what the app loaded. saved and url query LitePal directly, so
 * assertions check what was stored, not only what is drawn.
 */
package com.welnelin.miafgequ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mogekej.mianfyiyuw.R;
import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.fragment.MusicLibraryNewFragment;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.welnelin.miafgequ.model.dialog.PlaySongListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Static so the static helpers and other test classes can reach it. Every MediaPlayer the app
     * creates overwrites it, so it refers to the most recent one.
     */
    static MediaPlayer player;
    MainActivity main;

    @Before
    public void start() {
        main = launch();
    }

    static MainActivity launch() {
        // This static field outlives a single test. A song left here by an earlier test would
        // otherwise already count as current at startup.
        MusicLibraryNewFragment.currentMusicData = null;
        // Installed before the app starts, so the first player it creates is captured too.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
        AppHost.startBackend(null);
        AppHost.prepareDevice();
        return AppHost.startApp();
    }

    static RecyclerView list(View root, int id) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so tap and the
        // row checks depend on the list being laid out first.
        return AppHost.laidOut(root.findViewById(id));
    }

    static void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.idle(0);
    }

    static int icon(View root, int id) {
        // Gives the resource id the drawable was created from, so icon states compare directly
        // with R.mipmap ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> saved(String flag) {
        List<String> names = new ArrayList<>();
        // Collects the names of songs whose given flag column equals 1, in the order LitePal
        // returns them. It gives an empty list when none match.
        for (MusicDetailData song : LitePal.where(flag + " = ?", "1").find(MusicDetailData.class)) {
            names.add(song.getName());
        }
        return names;
    }

    static String url(String name) {
        // Throws when no song of that name is saved, so callers depend on the catalog having been
        // loaded at startup.
        return LitePal.where("name = ?", name).find(MusicDetailData.class).get(0).getMp3Url();
    }

    // play/pause/resume through the bound service; MainActivity.handler gets duration and position
    @Test
    public void serviceReportsProgress() {
        List<Bundle> got = new ArrayList<>();
        Handler appHandler = MainActivity.handler;
        // Swaps the static handler to capture each bundle of progress data sent to
        // MainActivity.handler. The finally block puts the app's own handler back so later tests
        // are unaffected.
        MainActivity.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.getData());
            }
        };
        try {
            main.musicControl.play(url("夜空的星"), null);
            AppHost.idle(1600);
            assertEquals(DataSource.toDataSource(url("夜空的星")), shadowOf(player).getDataSource());
            assertTrue(main.musicControl.isPlay());
            // About 1600 ms of playing must have produced at least three progress messages.
            assertTrue(got.size() >= 3);
            Bundle last = got.get(got.size() - 1);
            assertEquals(185000, last.getInt("duration"));
            assertTrue(last.getInt("currentPosition") >= 1000);
            main.musicControl.pausePlay();
            int at = player.getCurrentPosition();
            int count = got.size();
            AppHost.idle(2000);
            assertFalse(main.musicControl.isPlay());
            // No messages arrive while paused: the count taken at the pause is unchanged 2000 ms
            // later.
            assertEquals(count, got.size());
            main.musicControl.pausePlay();
            // A second pausePlay keeps playback paused rather than toggling it back on.
            assertFalse(main.musicControl.isPlay());
            main.musicControl.resumePlay();
            AppHost.idle(600);
            assertTrue(main.musicControl.isPlay());
            // Resume continues from the paused position instead of restarting the song.
            assertTrue(player.getCurrentPosition() >= at);
            assertTrue(got.size() > count);
        } finally {
            MainActivity.handler = appHandler;
        }
    }

    // library lists type-1 songs; tapping the 2nd plays it, saves history, updates the mini-player
    @Test
    public void libraryRowPlaysAndIsHistory() {
        RecyclerView rows = list(main.getWindow().getDecorView(), R.id.rv_local_music_list);
        // One row per type-1 song saved at startup.
        assertEquals(4, rows.getAdapter().getItemCount());
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("山间清风", text(second, R.id.song_list_name));
        assertEquals("04:00", text(second, R.id.song_list_long));
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_local_profile).getVisibility());
        tap(rows, 1);
        assertEquals(DataSource.toDataSource(url("山间清风")), shadowOf(player).getDataSource());
        assertTrue(main.musicControl.isPlay());
        assertEquals(List.of("山间清风"), saved("isHistory"));
        assertEquals("山间清风", text(main.getWindow().getDecorView(), R.id.tv_float_tip_song_name));
        // While a song plays, the mini-player shows its pause icon.
        assertEquals(R.mipmap.icon_music_tips_pause, icon(main.getWindow().getDecorView(), R.id.icon_tips_play));
        main.findViewById(R.id.iv_icon_library_history).performClick();
        android.app.Activity history = AppHost.next(main, 5000);
        View root = history.getWindow().getDecorView();
        assertEquals("历史记录", text(root, R.id.tv_title));
        // The history screen lists the played song in its first row.
        assertEquals("山间清风", text(list(root, R.id.rv_list).getChildAt(0), R.id.song_list_name));
    }

    // the mini-player's button does nothing without a song, pauses, then restarts the song as history; list icon opens the dialog
    @Test
    public void miniPlayerPausesAndRestarts() {
        View root = main.getWindow().getDecorView();
        View button = main.findViewById(R.id.icon_tips_play);
        // With no song chosen, the click leaves the play icon and starts nothing.
        button.performClick();
        assertEquals(R.mipmap.icon_music_tips_play, icon(root, R.id.icon_tips_play));
        assertFalse(main.musicControl.isPlay());
        tap(list(root, R.id.rv_local_music_list), 0);
        AppHost.idle(3000);
        button.performClick();
        assertEquals(R.mipmap.icon_music_tips_play, icon(root, R.id.icon_tips_play));
        assertFalse(main.musicControl.isPlay());
        assertTrue(player.getCurrentPosition() >= 3000);
        // Clears every history flag directly in the table, so the check below can only pass if
        // restarting marks the song as history again.
        LitePal.getDatabase(MusicDetailData.class).execSQL("UPDATE MusicDetailData SET isHistory = 0");
        // From paused, this click restarts the song from its start (position under 1000 ms)
        // instead of resuming at 3000 ms.
        button.performClick();
        assertEquals(R.mipmap.icon_music_tips_pause, icon(root, R.id.icon_tips_play));
        assertTrue(main.musicControl.isPlay());
        assertTrue(player.getCurrentPosition() < 1000);
        assertEquals(List.of("晨光小路"), saved("isHistory"));
        main.findViewById(R.id.iv_float_list).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlaySongListDialog);
    }
}
