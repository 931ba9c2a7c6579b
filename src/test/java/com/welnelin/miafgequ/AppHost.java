package com.welnelin.miafgequ;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.activity.WelcomeActivity;
import com.welnelin.miafgequ.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * The host's part for the launcher and the tests: what Android and the device would do. The backend
 * stand-in is reached through the JVM proxy setting, MusicService is bound, media decode, the
 * device's audio is a content provider, and the main looper is run while the app waits.
 */
public final class AppHost {
    /**
     * Started once per JVM and shared by every test. Once it is running, a later catalog argument
     * is ignored.
     */
    public static BackendStub backend;
    /** The device's audio rows (title, path, duration in ms) that the media provider answers with. */
    public static final List<Object[]> deviceAudio = new ArrayList<>();

    public static void startBackend(String catalog) {
        if (backend == null) {
            backend = BackendStub.start(catalog);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    /** Binds MusicService as Android does, decodes every source as 185 s, and holds the device's audio. */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Every data source decodes as 185000 ms, which is 185 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // bindService then hands out this one service's binder, as Android would after onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(new Intent(app, MusicService.class)));
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        // The folder must exist for files written to the device's Download directory.
        new File("/storage/emulated/0/Download").mkdirs();
    }

    /** Starts WelcomeActivity from the launcher intent, as Android does. */
    public static WelcomeActivity welcome() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    /** Starts the app from the launcher intent, agrees to the privacy dialog and waits for MainActivity. */
    public static MainActivity startApp() {
        WelcomeActivity welcome = welcome();
        // The privacy dialog must be accepted before WelcomeActivity moves on.
        click(ShadowDialog.getLatestDialog(), "同意");
        return (MainActivity) next(welcome, 20000);
    }

    /** Runs the main looper until the activity starts another one, then creates that one as Android does. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from, long timeoutMs) {
        Intent[] started = new Intent[1];
        // An array holds the intent because the lambda cannot assign a local.
        // getNextStartedActivity() consumes the intent it returns.
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (its clock advancing) until the condition holds; fails after the timeout. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout is wall-clock time, while the looper's clock advances 50 ms per round. The
        // 10 ms sleep gives network threads time to deliver.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the met condition left queued and already due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Clicks the visible view of the dialog or activity window whose text is the given one. */
    public static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        // Runs the tasks the click posted without advancing the clock.
        idle(0);
    }

    /** Taps the bottom bar's tab with the given title. */
    public static void tab(Activity activity, String title) {
        ((View) find(activity.getWindow().getDecorView(), title).getParent()).performClick();
    }

    /** Lays the list out on a screen-sized area, so its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Height 5000 is enough for every row of the lists used here to be created; only rows that
        // exist can be found or described.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    public static View find(View root, String text) {
        // Hidden or gone subtrees are skipped. The first match in depth-first order wins, and null
        // means no visible match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a person sees: the visible texts in order, each list row on one line. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, out);
        return out.toString().trim();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Texts are joined with " | ", which is the form the tests
        // match, e.g. "本地一 | 03:05".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof RecyclerView) {
            // Laid out first so its rows exist. Only rows currently attached are listed.
            RecyclerView list = laidOut((RecyclerView) view);
            out.append("\n  [list]");
            for (int i = 0; i < list.getChildCount(); i++) {
                out.append("\n  - ");
                describe(list.getChildAt(i), out);
            }
            out.append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /** The device's media store: the audio rows of deviceAudio, read with READ_MEDIA_AUDIO only. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only READ_MEDIA_AUDIO is checked; without it every query throws.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no permission to read the device's audio");
            }
            // is_music is always 1. Each deviceAudio row supplies title, path and duration in ms.
            MatrixCursor cursor = new MatrixCursor(new String[]{"title", "_data", "duration", "is_music"});
            for (Object[] row : deviceAudio) {
                cursor.addRow(new Object[]{row[0], row[1], row[2], 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
