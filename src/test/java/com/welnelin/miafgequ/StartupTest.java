/*
 * Checks what startup does with the catalog fetched from the backend. Agreeing saves only the
 * type-1 songs with mm:ss durations and opens MainActivity. Refusing finishes the welcome screen
 * without starting anything. A stopped or failing backend still reaches MainActivity, with no
 * songs saved. Tests that break the backend repair it in finally, since AppHost.backend is shared
 * with later tests.
 */
package com.welnelin.miafgequ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.activity.WelcomeActivity;
import com.welnelin.miafgequ.model.MusicDetailData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private static List<MusicDetailData> songs(String type) {
        return LitePal.where("type = ?", type).find(MusicDetailData.class);
    }

    // agree, the type-1 catalog is saved with formatted durations, MainActivity opens
    @Test
    public void agreeSavesCatalogAndOpensMain() {
        AppHost.startBackend(null);
        AppHost.prepareDevice();
        assertNotNull(AppHost.startApp());
        List<MusicDetailData> saved = songs("1");
        assertEquals(4, saved.size());
        assertEquals(0, LitePal.where("type <> ?", "1").find(MusicDetailData.class).size());
        assertEquals("晨光小路", saved.get(0).getName());
        // Durations are stored as zero-padded minutes and seconds, so the first song reads 03:05
        // and the second 04:00.
        assertEquals("03:05", saved.get(0).getMp3Time());
        assertEquals("04:00", saved.get(1).getMp3Time());
    }

    @Test
    public void disagreeFinishesEveryActivity() {
        AppHost.startBackend(null);
        WelcomeActivity welcome = AppHost.welcome();
        AppHost.click(ShadowDialog.getLatestDialog(), "不同意");
        assertTrue(welcome.isFinishing());
        // Refusing starts no further activity, such as MainActivity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void unreachableBackendStillOpensMain() {
        AppHost.startBackend(null);
        AppHost.prepareDevice();
        // The backend is taken down before the app starts. startApp must still return
        // MainActivity, and the catalog stays empty.
        AppHost.backend.stop();
        AppHost.backend = null;
        try {
            assertTrue(AppHost.startApp() instanceof MainActivity);
            assertEquals(0, songs("1").size());
        } finally {
            // Restarted in finally so later tests find a running backend even when an assertion
            // above fails.
            AppHost.startBackend(null);
        }
    }

    @Test
    public void failedCatalogToastsAndOpensMain() {
        AppHost.startBackend(null);
        AppHost.prepareDevice();
        // Makes only the catalog request fail. The app must still open, show the failure toast and
        // save no songs.
        AppHost.backend.failMusicData = true;
        try {
            assertNotNull(AppHost.startApp());
        } finally {
            AppHost.backend.failMusicData = false;
        }
        assertTrue(ShadowToast.showedToast("获取数据失败"));
        assertEquals(0, songs("1").size());
    }
}
