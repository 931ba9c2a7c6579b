/*
 * Covers the "mine" tab and the activities its rows open. The first test builds its state through
 * the UI: one song is played from the library list and favourited on the play tab. It then checks
 * the three counters and opens each row in turn, closing list screens before the next row is
 * clicked. The second test builds MineFragmentActivity directly from an intent extra, with a song
 * written straight to the database. open reaches the activity a click started, and screen turns
 * that activity's whole view tree into text for contains/startsWith checks.
 */
package com.welnelin.miafgequ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mogekej.mianfyiyuw.R;
import com.welnelin.miafgequ.activity.AboutActivity;
import com.welnelin.miafgequ.activity.FeedbackActivity;
import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.activity.MineFragmentActivity;
import com.welnelin.miafgequ.model.MusicDetailData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Writes one song straight to the LitePal table with its history and favourite flags. LitePal
     * must already be initialised, which is why the caller calls initLitePal first.
     */
    private static void song(String name, int history, int collection) {
        MusicDetailData song = new MusicDetailData();
        song.setName(name);
        song.setIsHistory(history);
        song.setIsCollection(collection);
        song.save();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity open(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Returns the activity started by the row's click, as found by AppHost.next against main.
        return AppHost.next(main, 5000);
    }

    private static String screen(Activity a) {
        return AppHost.describe(a.getWindow().getDecorView());
    }

    // counts of a song played on the library tab and favourited on the play tab, the three
    // lists, About, the two web pages and feedback
    @Test
    public void mineTabOpensListsAndPages() {
        MainActivity main = PlaybackTest.launch();
        PlaybackTest.tap(PlaybackTest.list(main.getWindow().getDecorView(), R.id.rv_local_music_list), 1);
        MainScreenTest.select(main, 1);
        main.findViewById(R.id.iv_music_collect).performClick();
        MainScreenTest.select(main, 3);
        // One song was played and favourited, so history and favourites both read 1 and downloads
        // stay at 0.
        assertEquals("1首", text(main, R.id.tv_history_num));
        assertEquals("1首", text(main, R.id.tv_collection_num));
        assertEquals("0首", text(main, R.id.tv_num_song_download));
        int[] rows = {R.id.ll_my_history, R.id.ll_my_collection, R.id.ll_my_download};
        String[] titles = {"历史记录", "我的收藏", "我的下载"};
        for (int i = 0; i < 3; i++) {
            Activity list = open(main, rows[i]);
            assertTrue(list instanceof MineFragmentActivity);
            assertEquals(titles[i], text(list, R.id.tv_title));
            // The played song appears in history (i = 0) and favourites (i = 1) but not in
            // downloads (i = 2). Only downloads shows the empty-state picture instead.
            assertEquals(i < 2, screen(list).contains("山间清风"));
            assertEquals(i == 2, list.findViewById(R.id.no_history_picture).isShown());
            // Each list is finished through its own back button before the next row is clicked, so
            // the next open finds the activity that row started.
            list.findViewById(R.id.iv_back).performClick();
            assertTrue(list.isFinishing());
        }
        Activity about = open(main, R.id.ll_about);
        assertTrue(about instanceof AboutActivity);
        assertTrue(screen(about).startsWith("关于我们"));
        assertEquals("版本号：V1.0.0  皖ICP备2021003538号-62A", text(about, R.id.tv_app_viersion_name));
        int[] webRows = {R.id.ll_user_agreement, R.id.ll_user_privacy};
        String[] webTitles = {"用户协议", "隐私政策"};
        // Paired by index with webRows: the agreement row must load the first address and the
        // privacy row the second.
        String[] urls = {"http://docs-02.site.example/prod-api/privacy/index/0236",
                "http://docs-01.site.example/prod-api/privacy/index/0235"};
        for (int i = 0; i < 2; i++) {
            Activity web = open(main, webRows[i]);
            assertTrue(screen(web).startsWith(webTitles[i]));
            // getLastLoadedUrl reports the address passed to the WebView's load call, so the
            // request is checked without fetching the page.
            assertEquals(urls[i], shadowOf((android.webkit.WebView) web.findViewById(
                    com.hfd.common.R.id.base_web_view)).getLastLoadedUrl());
        }
        assertTrue(open(main, R.id.ll_user_feedback) instanceof FeedbackActivity);
    }

    // a title that names no list leaves the empty picture and no list
    @Test
    public void unknownTitleLeavesEmptyPicture() {
        // The song is saved before any activity exists, so LitePal is initialised here first.
        JXJLApplication.getInstance().initLitePal();
        // This song is marked both as history and as favourite. An empty screen below therefore
        // cannot come from an empty table.
        song("旧歌甲", 1, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineFragmentActivity.class);
        // The title extra is the only input deciding which list is shown; this value matches none
        // of the three list titles.
        Activity list = Robolectric.buildActivity(MineFragmentActivity.class, intent.putExtra("title", "其他")).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_history_picture).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rv_list).getVisibility());
    }
}
