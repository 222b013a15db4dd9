/*
 * Exercises YouTube downloads end to end: the chooser's rows and sizes, saving the chosen stream,
 * and row recycling while size lookups are pending. It also covers the storage permission flow and
 * link extraction, with the deciphered signatures checked by requesting each link. extract runs
 * YoutubeLinkExtractor on a watch page under the site base and returns the single list it
 * delivers. status reads only a response code.
 */
package com.gartania.vdf.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartania.vdf.videodownloader.download.CookieHttpClient;
import com.gartania.vdf.videodownloader.download.Link;
import com.gartania.vdf.videodownloader.download.LinkExtractor;
import com.gartania.vdf.videodownloader.download.LinkList;
import com.gartania.vdf.videodownloader.download.SignatureDecipher;
import com.gartania.vdf.videodownloader.download.YoutubeLinkExtractor;
import com.gartania.vdf.videodownloader.download.model.VideoItem;
import com.gartania.vdf.videodownloader.model.MPlayer;
import com.gartania.vdf.videodownloader.ui.activity.MainActivity;
import com.gartania.vdf.videodownloader.util.AppUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import getall.tube.video.downloader.R;
import standin.StandInSites;

public class YoutubeDownloadTest extends AppHost {

    @Test
    public void chosenStreamOfAWatchPageIsDownloaded() throws Exception {
        grantStorage();
        MainActivity activity = start();
        List<String> snackbars = recordSnackbars(activity);
        download(activity, "https://m.youtube.com/watch?v=vdfClip0001");

        // Label and size text per row; the MP3 row has no size, and sizes show in MB with two
        // decimals.
        String[][] rows = {{"MP4 - 720p", "File size: 0.09 MB"}, {"MP4 - 360p", "File size: 0.07 MB"},
                {"3GP - 240p", "File size: 0.14 MB"}, {"MP3", ""}};
        for (int i = 0; i < rows.length; i++) {
            View row = chooserRow(i);
            assertEquals(rows[i][0], text(row, R.id.tv_description));
            assertEquals(rows[i][1], text(row, R.id.tv_file_size));
        }
        click(chooserRow(0));

        // The expected name is the page title as AppUtils sanitizes it, plus the extension.
        String name = AppUtils.sanitizeFileName(webView(activity).getTitle()) + ".mp4";
        File file = new File(Environment.getExternalStorageDirectory(), "VDF/" + name);
        // The file must hold exactly the bytes StandInSites gives for the first row's stream.
        assertArrayEquals(StandInSites.streamBytes("vdfClip0001", 22), Files.readAllBytes(file.toPath()));
        assertTrue(MPlayer.getCurrentPlayer().downloadedVideos.get(0).downloaded);
        // A completion snackbar names the saved file.
        assertTrue(snackbars.contains(activity.getString(R.string.toast_downloaded, name)));
        // setting up the views again left no second receiver behind
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
    }

    @Test
    public void aRecycledRowShowsOnlyTheSizeOfItsOwnLink() {
        grantStorage();
        MainActivity activity = start();
        download(activity, "https://m.youtube.com/watch?v=vdfClip0001");
        RecyclerView list = (RecyclerView) latestDialog().getCustomView();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // the row is bound to the next link before its first size lookup answers, which answers last
        List<Runnable> lookups = new ArrayList<>();
        // Size lookups are captured instead of run, so the test decides their order.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        list.getAdapter().bindViewHolder(row, 0);
        list.getAdapter().bindViewHolder(row, 1);
        // The lookup for link 1 answers first and the stale one for link 0 last; the row must
        // still show link 1's size.
        lookups.get(1).run();
        lookups.get(0).run();
        layout();
        assertEquals("MP4 - 360p", text(row.itemView, R.id.tv_description));
        assertEquals("File size: 0.07 MB", text(row.itemView, R.id.tv_file_size));
    }

    @Test
    public void downloadAsksForTheStoragePermission() {
        MainActivity activity = start();
        download(activity, "https://m.youtube.com/watch?v=vdfClip0001");
        // Without a grant, the download asks for write access to storage.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        List<String> snackbars = recordSnackbars(activity);
        // Once a rationale is due, a second attempt shows the explanation snackbar, whose action
        // opens the app's details settings.
        download(activity, "https://m.youtube.com/watch?v=vdfClip0001");
        assertEquals(activity.getString(R.string.permission_write_external_storage_explain), snackbars.get(0));
        click(activity.findViewById(android.support.design.R.id.snackbar_action));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deciphersSignaturesWithThePlayerScriptThatTheStandInChecks() throws Exception {
        LinkList links = extract("vdfClip0001");
        assertEquals(4, links.size());
        for (Link link : links)
            assertEquals(link.url, 200, status(link.url));
        // With the first character after signature= replaced by 0, the same link must get 403.
        assertEquals(403, status(links.get(0).url.replaceFirst("signature=\\w", "signature=0")));

        // the player script is given only with the cookie that the watch page sets
        try {
            // A fresh client holds none of the watch page's cookies, so the script fetch is
            // expected to throw.
            SignatureDecipher.decipherSignature(new CookieHttpClient(), "/s/player/base.js", "ABCDEF");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void skipsStreamsWithoutUrlOrTypeAndOpensNoChooserForAPageWithoutPlayerConfig() throws Exception {
        LinkList links = extract("vdfClip0002");
        // Of vdfClip0002's streams only the 360p one is kept; streams lacking a url or a type are
        // dropped.
        assertEquals(1, links.size());
        assertEquals("360p", links.get(0).title);
        // A page without player config still delivers once, with a null list, and the activity
        // then opens no chooser.
        assertNull(extract("notHeld0001"));

        grantStorage();
        MainActivity activity = start();
        download(activity, "https://m.youtube.com/watch?v=notHeld0001");
        assertNoChooser();
    }

    private LinkList extract(String videoId) {
        final List<LinkList> delivered = new ArrayList<>();
        YoutubeLinkExtractor extractor = new YoutubeLinkExtractor();
        extractor.setListener(new LinkExtractor.LinkListener() {
            @Override
            public void onLinksFound(VideoItem videoItem, LinkList links) {
                delivered.add(links);
            }
        });
        VideoItem videoItem = new VideoItem();
        videoItem.setUrl(site + "/watch?v=" + videoId);
        // layout drains the main looper, where the listener is expected to have been called
        // exactly once.
        extractor.startExtraction(videoItem);
        layout();
        assertEquals(1, delivered.size());
        return delivered.get(0);
    }

    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Only the status is read; the body is never fetched before the connection closes.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
