package com.welnelin.miafgequ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welnelin.miafgequ.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as a new user would: the backend stand-in (catalog file from the
 * system property "catalog", default the shipped one), the launcher intent, the privacy dialog
 * accepted, then the main screen and its tabs. Prints what each screen shows. Not part of the default test run:
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dcatalog=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // A missing property passes null, which selects the shipped catalog.
        AppHost.startBackend(System.getProperty("catalog"));
        AppHost.prepareDevice();
        WelcomeActivity welcome = AppHost.welcome();
        show(welcome);
        // Printed before accepting, while the dialog is still showing.
        System.out.println("[dialog] " + AppHost.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        AppHost.click(ShadowDialog.getLatestDialog(), "同意");
        // Gives the welcome screen 300 ms of looper time to react to the accept before it is shown
        // again.
        AppHost.idle(300);
        show(welcome);
        // Allows up to 20 s for the backend calls before MainActivity starts.
        Activity main = AppHost.next(welcome, 20000);
        show(main);
        for (String tab : new String[]{"播放", "导入", "我的"}) {
            AppHost.tab(main, tab);
            // Lets the tab switch settle for 100 ms before printing.
            AppHost.idle(100);
            System.out.println("[tab " + tab + "]");
            show(main);
        }
    }

    private static void show(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] "
                + AppHost.describe(activity.getWindow().getDecorView()));
    }
}
