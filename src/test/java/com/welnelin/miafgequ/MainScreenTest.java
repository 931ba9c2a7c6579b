/*
 * Drives the main screen under Robolectric. Each test launches the app through AppHost, then
 * clicks the bottom navigation tabs and checks labels, icons, visible fragments, and the banner
 * and mini-player slots. The four arrays are parallel and indexed by tab position, so TABS[i],
 * NORMAL[i], SELECT[i] and FRAGMENTS[i] all describe tab i and must stay in the navigation bar's
 * order. The static tab and select helpers are also called from MineTabTest.
 */
package com.welnelin.miafgequ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mogekej.mianfyiyuw.R;
import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.fragment.MineFragment;
import com.welnelin.miafgequ.fragment.MusicLibraryNewFragment;
import com.welnelin.miafgequ.fragment.MusicLocalFragment;
import com.welnelin.miafgequ.fragment.MusicPlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String[] TABS = {"本地", "播放", "导入", "我的"};
    private static final int[] NORMAL = {R.mipmap.icon_first_normal_bg, R.mipmap.icon_second_normal_bg,
            R.mipmap.icon_third_normal_bg, R.mipmap.icon_fourth_normal_bg};
    private static final int[] SELECT = {R.mipmap.icon_first_select_bg, R.mipmap.icon_second_select_bg,
            R.mipmap.icon_third_select_bg, R.mipmap.icon_fourth_select_bg};
    /**
     * Indexed like TABS, so entry i is the fragment class that must be visible while tab i is
     * selected; the order follows the bar's positions, not the class names.
     */
    private static final Class<?>[] FRAGMENTS = {MusicLibraryNewFragment.class, MusicPlayFragment.class,
            MusicLocalFragment.class, MineFragment.class};
    private MainActivity main;

    @Before
    public void start() {
        // Runs before every test, so each test begins on its own freshly launched MainActivity
        // held in main.
        AppHost.startBackend(null);
        AppHost.prepareDevice();
        main = AppHost.startApp();
    }

    /**
     * Finds tab i without an id. It locates the view showing the first label, climbs two parents
     * to the container that holds every tab, and returns that container's i-th child. This relies
     * on each tab being a label-and-icon group one level inside that container; a deeper layout
     * would send getParent().getParent() to the wrong view.
     */
    static ViewGroup tab(Activity main, int i) {
        View first = AppHost.find(main.findViewById(R.id.navigationBar), TABS[0]);
        return (ViewGroup) ((ViewGroup) first.getParent().getParent()).getChildAt(i);
    }

    static void select(Activity main, int i) {
        tab(main, i).performClick();
        // Lets queued work run after the click, so the fragment switch and icon swap are applied
        // before the caller asserts.
        AppHost.idle(0);
    }

    private int shown(int id) {
        return main.findViewById(id).getVisibility();
    }

    // each tab shows its fragment with the selected icon, then back finishes every activity
    @Test
    public void tabsShowTheirFragmentsAndBackExits() {
        // Visits tab 0, then 3, 2, 1 and 0 again. At k = 0 nothing is clicked, because the app
        // opens on tab 0. The final 0 checks that a tab already visited can be selected again.
        int[] order = {0, 3, 2, 1, 0};
        for (int k = 0; k < order.length; k++) {
            int t = order[k];
            if (k > 0) {
                select(main, t);
            }
            for (int i = 0; i < 4; i++) {
                // Child 1 of a tab is its label and child 0 its icon, matching the layout tab()
                // assumes.
                assertEquals(TABS[i], ((TextView) tab(main, i).getChildAt(1)).getText());
                int icon = shadowOf(((ImageView) tab(main, i).getChildAt(0)).getDrawable()).getCreatedFromResId();
                // Only the current tab t carries its selected icon. For example, after
                // select(main, 3), tab 3 must show SELECT[3] and tabs 0 to 2 must show their
                // NORMAL entries.
                assertEquals(i == t ? SELECT[i] : NORMAL[i], icon);
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Every attached fragment must be visible exactly when it is an instance of
                // FRAGMENTS[t], so a fragment left visible by the previous tab fails here.
                assertEquals(FRAGMENTS[t].isInstance(f), f.isVisible());
            }
        }
        select(main, 3);
        main.findViewById(R.id.ll_about).performClick();
        // About is stacked on main before back is pressed, so the next checks cover both the
        // activity that receives back and the one above it.
        Activity about = AppHost.next(main, 5000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
    }

    // the play tab hides the banner slot and mini-player, every other tab shows them again
    @Test
    public void playTabHidesBannerAndMiniPlayer() {
        // Each pass goes through the play tab first and then one of the other three. That way
        // every non-play tab is checked for bringing back both views after the play tab hid them.
        for (int t : new int[]{2, 3, 0}) {
            select(main, 1);
            assertEquals(View.GONE, shown(R.id.banner));
            assertEquals(View.GONE, shown(R.id.ll_float_music_tip));
            select(main, t);
            assertEquals(View.VISIBLE, shown(R.id.banner));
            assertEquals(View.VISIBLE, shown(R.id.ll_float_music_tip));
        }
    }

    // a rotation re-creates the main screen: its tabs come back and a library row still plays
    @Test
    public void rotationRecreatesTheTabs() {
        // Builds its own MainActivity through a controller instead of using main, because the
        // configuration change has to be applied through that controller.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Copies the current configuration so that orientation is the only value that differs.
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // When the activity does not handle the change itself, configurationChange re-creates it,
        // and get() afterwards returns the new instance rather than the old one.
        MainActivity again = screen.configurationChange(turned).get();
        AppHost.idle(0);
        // Tapping row 1, the second catalog song, and seeing its name in the mini-player shows
        // that the re-created list still has working click handlers.
        PlaybackTest.tap(PlaybackTest.list(again.getWindow().getDecorView(), R.id.rv_local_music_list), 1);
        assertEquals("山间清风", again.floatSongName.getText().toString());
        select(again, 3);
        assertTrue(AppHost.find(again.getWindow().getDecorView(), "历史记录") != null);
    }
}
