/*
 * Exercises the play tab of MainActivity: the song-list dialog, play/pause, favourite, download,
 * play mode, next/previous and the countdown timer. Each test starts from PlaybackTest.launch(),
 * which clears the current song and captures the created MediaPlayer in PlaybackTest.player.
 * Results are read back through three channels: view text and icons, the LitePal flags returned by
 * saved, and that player's data source. Downloads are compared byte for byte with a classpath
 * resource. Dialogs are fetched with ShadowDialog.getLatestDialog, so the click that opens one
 * must come just before it is read.
 */
package com.welnelin.miafgequ;

import static com.welnelin.miafgequ.PlaybackTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.hfd.common.dialog.PublicTextDialog;
import com.mogekej.mianfyiyuw.R;
import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.model.dialog.PlaySongListDialog;
import com.welnelin.miafgequ.model.dialog.TimeCountDownDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTabTest {
    MainActivity main;
    View root;

    @Before
    public void start() {
        main = launch();
        root = main.getWindow().getDecorView();
    }

    /**
     * After the click, lets queued work run so views and the player reflect it before an
     * assertion.
     */
    void click(int id) {
        main.findViewById(id).performClick();
        AppHost.idle(0);
    }

    void playTab() {
        // Switches tabs by label rather than by position, unlike MainScreenTest.select.
        AppHost.tab(main, "播放");
        AppHost.idle(0);
    }

    PlaySongListDialog songList() {
        click(R.id.iv_songlist);
        // Takes the latest dialog shown, so the cast only holds if the click above is what opened
        // it.
        return (PlaySongListDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Removes any file left from an earlier run, so downloaded waits on a file this test writes.
     * The File returned is where the app is expected to save the song.
     */
    static File fresh(String name) {
        File file = new File("/storage/emulated/0/Download/" + name + ".mp3");
        file.delete();
        return file;
    }

    void downloaded(File file, String song) throws Exception {
        // Expected bytes come from the classpath resource under /backend/ with the given name.
        byte[] want = getClass().getResourceAsStream("/backend/" + song).readAllBytes();
        // Waits until the length matches rather than just until the file exists, since a file
        // appears before all its bytes are written. The byte comparison then catches a file of the
        // right size with the wrong content.
        AppHost.idleUntil(() -> file.length() == want.length, 5000);
        assertArrayEquals(want, Files.readAllBytes(file.toPath()));
        file.delete();
    }

    static void grant() {
        // Only the tests that expect a download to succeed call this. noSongOrNoPermission leaves
        // the permission missing on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    String playing() {
        return text(root, R.id.tv_song_name);
    }

    // the dialog counts and lists type-1 songs by index, downloads one, plays a tapped row and hands it over
    @Test
    public void songListDialogDownloadsAndPlays() throws Exception {
        playTab();
        PlaySongListDialog dialog = songList();
        View sheet = dialog.getWindow().getDecorView();
        // 4 is the number of type-1 catalog songs, the same count StartupTest expects to be saved.
        assertEquals("4", text(sheet, R.id.tv_total_song));
        RecyclerView rows = list(sheet, R.id.rv_songlist);
        // Adapter position 3 is the last of the four rows. Its index label counts from 1, so it
        // reads 4.
        View last = rows.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("4", text(last, R.id.song_list_index));
        assertEquals("海边的约定", text(last, R.id.song_list_name));
        // The same icon id is visible on library rows (see libraryRowPlaysAndIsHistory) but must
        // be hidden in the dialog.
        assertEquals(View.GONE, last.findViewById(R.id.iv_local_profile).getVisibility());
        grant();
        File file = fresh("海边的约定");
        last.findViewById(R.id.iv_download_icon).performClick();
        // song4.mp3 is the resource matching the fourth row's song.
        downloaded(file, "song4.mp3");
        assertEquals(List.of("海边的约定"), saved("isDownload"));
        // Tapping row 2 must close the dialog, load that song into the player and make it the only
        // history entry, so the download above marked nothing as history.
        tap(rows, 2);
        assertFalse(dialog.isShowing());
        assertEquals(DataSource.toDataSource(url("夜空的星")), shadowOf(player).getDataSource());
        assertEquals(List.of("夜空的星"), saved("isHistory"));
        assertEquals("夜空的星", playing());
        assertEquals("夜空的星", text(root, R.id.tv_float_tip_song_name));
        // Previous after playing row 2 gives row 1, showing that the dialog pick became the
        // current position in the list.
        click(R.id.iv_preview);
        assertEquals("山间清风", playing());
        assertEquals(DataSource.toDataSource(url("山间清风")), shadowOf(player).getDataSource());
    }

    // the play tab shows the library's song; play/pause, favourite, download, mode and timer
    @Test
    public void playTabControls() throws Exception {
        // Plays the second library song before switching tabs, so the play tab must pick up a song
        // chosen elsewhere.
        tap(list(root, R.id.rv_local_music_list), 1);
        playTab();
        assertEquals("山间清风", playing());
        assertEquals("04:00", text(root, R.id.tv_song_time_right));
        // After 12000 ms of simulated time the bar holds the position in milliseconds. It is
        // updated from periodic progress messages, so it may trail the player, but by under 500
        // ms.
        AppHost.idle(12000);
        int at = ((NumberProgressBar) root.findViewById(R.id.npb)).getProgress();
        assertTrue(at > 0 && player.getCurrentPosition() - at < 500);
        // The left time comes from the same milliseconds as minutes and seconds. For example, at =
        // 12300 gives 12300 / 60000 = 0 and 12300 / 1000 % 60 = 12, so the text reads 00:12.
        assertEquals(String.format("%02d:%02d", at / 60000, at / 1000 % 60), text(root, R.id.tv_song_time_left));
        // The state is checked before each click. It is playing at i = 0, paused after the first
        // click (i = 1), and playing again at i = 2. The third click leaves playback paused for
        // the rest of the test.
        for (int i = 0; i < 3; i++) {
            boolean on = i != 1;
            assertEquals(on ? R.mipmap.icon_play_or_pasue : R.mipmap.icon_pause_or_play, icon(root, R.id.iv_pause));
            assertEquals(on, main.musicControl.isPlay());
            assertEquals(on ? 1 : 0, main.isPlay);
            click(R.id.iv_pause);
        }
        // Favourite toggles: the first click sets the database flag and the red icon, and the
        // second click clears both.
        click(R.id.iv_music_collect);
        assertEquals(R.mipmap.icon_song_favorite_red, icon(root, R.id.iv_music_collect));
        assertEquals(List.of("山间清风"), saved("isCollection"));
        click(R.id.iv_music_collect);
        assertEquals(R.mipmap.icon_song_favorite, icon(root, R.id.iv_music_collect));
        assertEquals(List.of(), saved("isCollection"));
        grant();
        File file = fresh("山间清风");
        click(R.id.iv_music_download);
        downloaded(file, "song2.mp3");
        assertEquals(List.of("山间清风"), saved("isDownload"));
        // Three clicks must show these three icons in this order; changing the app's mode sequence
        // means changing this array.
        for (int mode : new int[]{R.mipmap.icon_play_mode_2, R.mipmap.icon_play_mode_1, R.mipmap.icon_play_mode_3}) {
            click(R.id.iv_mode);
            assertEquals(mode, icon(root, R.id.iv_mode));
        }
        click(R.id.iv_time_countdown);
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(timer instanceof TimeCountDownDialog);
        View sheet = timer.getWindow().getDecorView();
        // Choosing 15 minutes shows 15:00 at once and 14:59 after one simulated second.
        AppHost.click(timer, "15分钟");
        assertEquals("15:00后关闭", text(sheet, R.id.tv_title));
        AppHost.idle(1000);
        assertEquals("14:59后关闭", text(sheet, R.id.tv_title));
        // 关闭 cancels the countdown and puts the plain 定时关闭 title back.
        AppHost.click(timer, "关闭");
        assertEquals("定时关闭", text(sheet, R.id.tv_title));
    }

    // next walks the type-1 list and stops at its end; previous plays the song before the current
    // one and stops at the first; after a pick in the song list, next plays the song after it, and
    // after a pause next shows the new song playing
    @Test
    public void nextAndPreviousStop() {
        playTab();
        // Previous with no song chosen changes nothing and keeps the placeholder name.
        click(R.id.iv_preview);
        assertEquals("未选择歌曲", playing());
        String[] names = {"晨光小路", "山间清风", "夜空的星", "海边的约定"};
        // Starting from no song, next plays the first catalog song and then each following one,
        // with the mini-player name keeping up.
        for (String name : names) {
            click(R.id.iv_next);
            assertEquals(name, playing());
            assertEquals(name, text(root, R.id.tv_float_tip_song_name));
        }
        // Lets the last song play 2000 ms. The position check after next then shows that next at
        // the end of the list did not start a new song.
        AppHost.idle(2000);
        click(R.id.iv_next);
        assertTrue(player.getCurrentPosition() >= 2000);
        // i runs 2, 1, 0, so previous walks back through names[2], names[1] and names[0].
        for (int i = 2; i >= 0; i--) {
            click(R.id.iv_preview);
            assertEquals(names[i], playing());
        }
        AppHost.idle(2000);
        click(R.id.iv_preview);
        assertEquals("晨光小路", playing());
        // As at the end of the list, a position of at least 2000 shows that previous on the first
        // song kept playing it.
        assertTrue(player.getCurrentPosition() >= 2000);
        click(R.id.iv_music_collect);
        assertEquals(List.of("晨光小路"), saved("isCollection"));
        click(R.id.iv_next);
        assertEquals("山间清风", playing());
        // Picking row 0 in the dialog makes it current again, so the following next plays row 1.
        tap(list(songList().getWindow().getDecorView(), R.id.rv_songlist), 0);
        assertEquals("晨光小路", playing());
        click(R.id.iv_next);
        assertEquals("山间清风", playing());
        // Next is pressed while paused. The icon must return to the playing one, and one more
        // click must pause, which proves playback really resumed.
        click(R.id.iv_pause);
        click(R.id.iv_next);
        assertEquals("夜空的星", playing());
        assertEquals(R.mipmap.icon_play_or_pasue, icon(root, R.id.iv_pause));
        click(R.id.iv_pause);
        assertFalse(main.musicControl.isPlay());
    }

    // with no song chosen favourite and download only toast; without the permission the dialog only asks
    @Test
    public void noSongOrNoPermission() {
        playTab();
        // With no song chosen, both clicks only toast. That gives a count of 2 and nothing saved.
        click(R.id.iv_music_collect);
        click(R.id.iv_music_download);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请先选择歌曲", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), saved("isCollection"));
        View row = list(songList().getWindow().getDecorView(), R.id.rv_songlist).findViewHolderForAdapterPosition(0).itemView;
        File file = fresh("晨光小路");
        // grant() was not called, so the download click only shows a PublicTextDialog: no file is
        // written and no song is flagged.
        row.findViewById(R.id.iv_download_icon).performClick();
        AppHost.idle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PublicTextDialog);
        assertFalse(file.exists());
        assertEquals(List.of(), saved("isDownload"));
    }

    // the timer pads minutes and seconds, restarts on a new choice and 关闭 stops it
    @Test
    public void timerFormatsAndStops() {
        playTab();
        click(R.id.iv_time_countdown);
        Dialog timer = ShadowDialog.getLatestDialog();
        View sheet = timer.getWindow().getDecorView();
        AppHost.click(timer, "15分钟");
        // 15 minutes is 900 s; minus 301 s that leaves 599 s, which shows as 09:59, proving
        // minutes under 10 are zero-padded.
        AppHost.idle(301000);
        assertEquals("09:59后关闭", text(sheet, R.id.tv_title));
        // A new choice restarts from the full 90 minutes instead of the time left, so one second
        // later the title reads 89:59.
        AppHost.click(timer, "90分钟");
        AppHost.idle(1000);
        assertEquals("89:59后关闭", text(sheet, R.id.tv_title));
        AppHost.click(timer, "关闭");
        // Waiting 3 s after 关闭 checks that the stopped countdown does not tick the title again.
        AppHost.idle(3000);
        assertEquals("定时关闭", text(sheet, R.id.tv_title));
    }
}
