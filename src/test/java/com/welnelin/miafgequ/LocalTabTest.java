/*
 * Tests the import tab's local-music scan against AppHost's fake media provider, whose query
 * throws without READ_MEDIA_AUDIO. open() can grant that permission, fills the device's audio
 * rows, starts the app, opens the import tab and taps scan. The first test follows a scan through
 * playback, history storage, and a rescan with scrolling, then restarts with the permission held
 * and then denied. The second checks that without the permission a prompt appears and the empty
 * state stays.
 */
package com.welnelin.miafgequ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hfd.common.dialog.PublicTextDialog;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mogekej.mianfyiyuw.R;
import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.model.MusicDetailData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalTabTest {
    /**
     * Path of the second row, used by both the playback check and the history check.
     */
    static final String TWO = "/storage/emulated/0/Music/two.mp3";

    static MainActivity open(boolean granted, Object[]... rows) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        }
        // Cleared because deviceAudio is static and would otherwise keep rows from an earlier
        // test.
        AppHost.deviceAudio.clear();
        for (Object[] row : rows) {
            AppHost.deviceAudio.add(row);
        }
        AppHost.startBackend(null);
        AppHost.prepareDevice();
        MainActivity main = AppHost.startApp();
        AppHost.tab(main, "导入");
        main.findViewById(R.id.iv_scan_local_music).performClick();
        return main;
    }

    static String shown(Activity a) {
        return AppHost.describe(a.findViewById(R.id.ll_show_local_music));
    }

    // the scan lists the device's audio and a tap plays; after a rescan and a scroll each row
    // keeps its number and ad slot; a later start scans at once while the permission is held, else
    // shows the empty state
    @Test
    public void scanListsDeviceAudioAndTapPlaysIt() {
        MainActivity main = open(true, new Object[]{"本地一", "/storage/emulated/0/Music/one.mp3", 185432},
                new Object[]{"本地二", TWO, 240000});
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_local_music).getVisibility());
        // Durations in ms are shown as mm:ss: 185432 ms is 185 s, shown as 03:05, and 240000 ms is
        // 04:00.
        assertTrue(shown(main), shown(main).matches("(?s).*本地一 \\| 03:05 .*本地二 \\| 04:00 .*"));
        DataSource[] played = new DataSource[1];
        // Replaces the decode hook so the test can capture which source the player was given.
        ShadowMediaPlayer.setMediaInfoProvider(s -> {
            played[0] = s;
            return new ShadowMediaPlayer.MediaInfo(240000, 0);
        });
        RecyclerView list = (RecyclerView) ((ViewGroup) main.findViewById(R.id.ll_show_local_music)).getChildAt(0);
        // Position 1 is the second row, the song at TWO.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(DataSource.toDataSource(TWO), played[0]);
        assertTrue(main.musicControl.isPlay());
        assertEquals("本地二", main.floatSongName.getText().toString());
        assertEquals(R.mipmap.icon_music_tips_pause,
                shadowOf(((ImageView) main.findViewById(R.id.icon_tips_play)).getDrawable()).getCreatedFromResId());
        // Playing a song stores it in the LitePal database with isHistory = 1.
        assertEquals(TWO, LitePal.where("isHistory = ?", "1").find(MusicDetailData.class).get(0).getMp3Url());
        for (int k = 3; k <= 12; k++) {
            // Adds ten 1-second rows, numbered 3 to 12, so the rescan lists 12 songs.
            AppHost.deviceAudio.add(new Object[]{k == 3 ? "本地三" : "本地" + k, "/storage/emulated/0/Music/" + k + ".mp3", 1000});
        }
        main.findViewById(R.id.iv_scan_local_music).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 200);
        // Scrolling to the end and back makes rows bind to new positions before the checks below.
        list.scrollBy(0, 5000);
        list.scrollBy(0, -5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int number = list.getChildAdapterPosition(row) + 1;
            assertEquals(String.valueOf(number), PlaybackTest.text(row, R.id.song_list_index));
            // Every third 1-based row number shows the ad slot (3, 6, 9, 12) and all other rows
            // hide it.
            assertEquals(number % 3 == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.native_ad_view).getVisibility());
        }
        // With the permission still granted, a new start lists the rows without a tap on scan;
        // 1000 ms is shown as 00:01.
        Activity later = AppHost.next(AppHost.welcome(), 20000);
        AppHost.tab(later, "导入");
        assertTrue(shown(later).contains("本地三 | 00:01"));
        // After the permission is denied, a new start shows the empty state instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Activity revoked = AppHost.next(AppHost.welcome(), 20000);
        AppHost.tab(revoked, "导入");
        assertEquals(View.VISIBLE, revoked.findViewById(R.id.ll_no_local_music).getVisibility());
    }

    @Test
    public void scanWithoutPermissionPromptsAndScansNothing() {
        MainActivity main = open(false, new Object[]{"本地一", "/a", 185432});
        // Without the permission, both a text dialog and a notification asking for storage
        // permission are showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PublicTextDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BaseDialog.getRunningDialogList().stream().anyMatch(d -> d instanceof PopNotification
                && d.isShow() && "此功能需要存储权限是否同意".equals(((PopNotification) d).getMessage().toString())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_local_music).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_show_local_music).getVisibility());
    }
}
