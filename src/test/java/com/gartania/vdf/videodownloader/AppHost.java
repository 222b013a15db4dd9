/*
 * Base for Robolectric tests that drive MainActivity. A @Before step resets static app flags and
 * keeps the base address from StandInSites.up. start builds the activity through its full
 * lifecycle. The helpers act on its views and then drain the main looper, so posted work and
 * dialogs settle before the test asserts. A test can call newProcess again midway to start a
 * second activity under fresh flags.
 */
package com.gartania.vdf.videodownloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartania.vdf.videodownloader.common.AppConstants;
import com.gartania.vdf.videodownloader.ui.activity.MainActivity;
import com.gartania.vdf.videodownloader.ui.customview.LoadingDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import getall.tube.video.downloader.R;
import standin.StandInSites;

/** Starts MainActivity as a new process would, with the stand-in sites up, and reads its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    /**
     * Base address returned by StandInSites.up; tests build their page and file URLs on it.
     */
    protected String site;

    @Before
    public void newProcess() throws Exception {
        site = StandInSites.up();
        // Static flags outlive a single test in one JVM, so each test and each mid-test restart
        // resets them here.
        AppConstants.debugEnabled = false;
        AppConstants.forceRefresh = false;
    }

    protected static MainActivity start(Intent intent) {
        // setup runs create, start, resume and visible, so the views exist before the helpers
        // touch them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        layout();
        return activity;
    }

    protected static MainActivity start() {
        return start(null);
    }

    protected static void setFlag(String key) {
        // commit writes synchronously, so the flag is stored before the next start reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(key, true).commit();
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs what the main looper has, with time for a frame. */
    protected static void layout() {
        // Idling for 50 ms also runs posts delayed up to that long, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Clicks, then lets the looper run: butterknife's click listeners ignore further clicks until
     * their post has run.
     */
    protected static void click(View view) {
        view.performClick();
        layout();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 500 times, about five seconds plus looper time, and returns silently on
        // timeout; callers assert the condition themselves afterwards.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            layout();
        }
    }

    protected static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    protected static String loadedUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** Opens a page as the user would, then presses the toolbar's download button. */
    protected static void download(MainActivity activity, String url) {
        webView(activity).loadUrl(url);
        click(activity.findViewById(R.id.layout_download));
    }

    /** The loading dialog was the last to show and is gone: no chooser opened. */
    protected static void assertNoChooser() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Fails if any other dialog, such as a chooser, was shown after the loading dialog.
        assertTrue(latest instanceof LoadingDialog);
        assertFalse(latest.isShowing());
    }

    protected static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** A row of the showing chooser, scrolled into view. */
    protected static View chooserRow(int position) {
        RecyclerView list = (RecyclerView) latestDialog().getCustomView();
        // Scrolling and laying out first makes the holder exist; a position never bound would give
        // null below.
        list.scrollToPosition(position);
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Records the text of each snackbar that the activity shows from now on. */
    protected static List<String> recordSnackbars(Activity activity) {
        final List<String> texts = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        TextView text = child.findViewById(android.support.design.R.id.snackbar_text);
                        if (text != null)
                            texts.add(text.getText().toString());
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        return texts;
    }
}
