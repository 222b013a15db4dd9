/*
 * Checks MainActivity's browsing features, none of which download anything. It covers the start
 * screen and the blocked flag, the address bar's address and search rules, bookmarks, and menu
 * actions with back navigation. It also covers the error dialog for an unsupported page, shared
 * links, and the ad and notification hooks. Several tests call newProcess and set the blocked
 * preference before a second start, so one test compares both modes.
 */
package com.gartania.vdf.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.ads.AdView;
import com.gartania.vdf.videodownloader.ui.activity.MainActivity;
import com.gartania.vdf.videodownloader.ui.customview.UrlToolbar;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import getall.tube.video.downloader.R;

public class BrowsingTest extends AppHost {

    @Test
    public void startsToTheBookmarkGridWhenAllowedAndToGoogleWhenBlocked() throws Exception {
        RecyclerView grid = start().findViewById(R.id.rvBookmarks);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());

        // Reset statics and start a second activity, with the blocked preference stored before it
        // starts.
        newProcess();
        setFlag("blocked");
        MainActivity blocked = start();
        assertEquals(View.GONE, blocked.findViewById(R.id.rvBookmarks).getVisibility());
        // In blocked mode the grid is hidden and Google's home page loads instead.
        assertEquals("https://www.google.com/", loadedUrl(blocked));
    }

    @Test
    public void addressBarLoadsAddressesSearchesWordsAndClears() throws Exception {
        MainActivity activity = start();
        EditText address = ((UrlToolbar) activity.findViewById(R.id.toolbar)).getTfAddress();
        address.setText("example.com");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://www.example.com", loadedUrl(activity));
        address.setText("cat videos");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://m.youtube.com/#/results?q=cat%20videos", loadedUrl(activity));
        click(activity.findViewById(R.id.btn_clear));
        assertEquals("", address.getText().toString());

        newProcess();
        setFlag("blocked");
        MainActivity blocked = start();
        address = ((UrlToolbar) blocked.findViewById(R.id.toolbar)).getTfAddress();
        address.setText("cat videos");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Blocked mode sends the same words to Google search instead of YouTube.
        assertEquals("https://www.google.com/search?q=cat%20videos", loadedUrl(blocked));
    }

    @Test
    public void bookmarkTapLoadsItsUrl() {
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.rvBookmarks);
        // Position 1 is the Vimeo bookmark; tapping it loads that page and hides the grid.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("https://vimeo.com/", loadedUrl(activity));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void menuActionsAndBackKey() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        // Each menu item is checked by what it causes: a reload, the system downloads list, and an
        // AlertDialog for boost.
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        shadowOf(activity).clickMenuItem(R.id.action_download_folder);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity).clickMenuItem(R.id.action_boost);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        webView(activity).loadUrl("https://vimeo.com/");
        // Hide the grid first so that action_home visibly brings it back.
        activity.findViewById(R.id.rvBookmarks).setVisibility(View.GONE);
        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvBookmarks).getVisibility());

        shadowOf(webView(activity)).setCanGoBack(true);
        // While the web view can go back, back navigates it rather than closing the activity.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        shadowOf(webView(activity)).setCanGoBack(false);
        click(((RecyclerView) activity.findViewById(R.id.rvBookmarks)).findViewHolderForAdapterPosition(2).itemView);
        // With no history after a bookmark tap, the first back returns to the grid and the second
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvBookmarks).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadOnAnotherPageShowsTheErrorDialog() {
        // Storage is granted so the download passes the permission check and reaches the page
        // check.
        grantStorage();
        MainActivity activity = start();
        download(activity, "https://www.example.com/");
        // example.com is neither a YouTube nor a Vimeo page, so the error dialog shows error_body.
        assertEquals(activity.getString(R.string.error_body), latestDialog().getContentView().getText().toString());
    }

    @Test
    public void sharedUrlsOpenAndYoutubeIsRefusedWhenBlocked() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://vimeo.com/76979871");
        MainActivity activity = start(share);
        assertEquals("https://vimeo.com/76979871", loadedUrl(activity));
        // a followed link shows in the address bar
        assertFalse(shadowOf(webView(activity)).getWebViewClient()
                .shouldOverrideUrlLoading(webView(activity), "https://vimeo.com/1234567"));
        // Returning false lets the web view load the link itself, and the toolbar already shows
        // it.
        assertEquals("https://vimeo.com/1234567", ((UrlToolbar) activity.findViewById(R.id.toolbar)).getUrl());

        newProcess();
        setFlag("blocked");
        // The same intent now carries a youtu.be link, which blocked mode refuses with a dialog
        // while Google loads.
        share.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/vdfClip0001");
        MainActivity blocked = start(share);
        assertEquals(blocked.getString(R.string.youtube_is_not_supported), latestDialog().getContentView().getText().toString());
        assertEquals("https://www.google.com/", loadedUrl(blocked));

        // Clearing the recorded dialogs proves the next one comes from the followed link, not from
        // the start.
        ShadowDialog.reset();
        // Returning true keeps the web view from loading the YouTube page.
        assertTrue(shadowOf(webView(blocked)).getWebViewClient()
                .shouldOverrideUrlLoading(webView(blocked), "https://m.youtube.com/watch?v=vdfClip0001"));
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void adsAndNotificationOpensGoThroughTheStandIns() throws Exception {
        // With this preference set before start, the container's first child must be an AdView.
        setFlag("facebook_ads_enabled");
        MainActivity activity = start();
        assertTrue(((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);

        // The activity is OneSignal's opened handler; calling it with a selected action logs that
        // button id under the OneSignalExample tag.
        assertSame(activity, OneSignal.notificationOpenedHandler);
        OneSignal.notificationOpenedHandler.notificationOpened("hi", new JSONObject("{\"actionSelected\":\"ok\"}"), true);
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample").get(0).msg.contains("button with id ok pressed"));
    }
}
