/*
 * Checks the MP3 row of the YouTube chooser. For a held video the row loads a converted-file link,
 * and the test plays the web view's part by fetching that link and handing it to the download
 * listener. For a video the API lacks, the row loads a converter page carrying the video's address
 * and shows a toast.
 */
package com.gartania.vdf.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.gartania.vdf.videodownloader.model.MPlayer;
import com.gartania.vdf.videodownloader.ui.activity.MainActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import getall.tube.video.downloader.R;

public class Mp3Test extends AppHost {

    @Test
    public void mp3RowLoadsTheConvertedLinkWhoseDownloadIsQueued() throws Exception {
        grantStorage();
        final MainActivity activity = start();
        download(activity, "https://m.youtube.com/watch?v=vdfClip0001");
        // Row 3 is the MP3 row, after vdfClip0001's three video streams.
        click(chooserRow(3));
        final String link = site + "/youtubeinmp3/files/vdfClip0001.mp3";
        waitFor(() -> link.equals(loadedUrl(activity)));
        assertEquals(link, loadedUrl(activity));

        // the web view's part: it requests the loaded link and hands the download to the listener
        List<String> snackbars = recordSnackbars(activity);
        HttpURLConnection response = (HttpURLConnection) new URL(link).openConnection();
        byte[] bytes = response.getInputStream().readAllBytes();
        // Passes the link's real Content-Disposition, content type and length, as a web view
        // would.
        shadowOf(webView(activity)).getDownloadListener().onDownloadStart(link, "Mozilla/5.0",
                response.getHeaderField("Content-Disposition"), response.getContentType(),
                response.getContentLengthLong());
        layout();
        String fileName = MPlayer.getCurrentPlayer().downloadedVideos.get(0).fileName;
        // startsWith allows a suffix on the stored name; the title's colon becomes _ in the file
        // name but stays in the snackbar text.
        assertTrue(fileName.startsWith("Stand-in clip_ one.mp3"));
        File file = new File(Environment.getExternalStorageDirectory(), "VDF/" + fileName);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertTrue(snackbars.contains(activity.getString(R.string.toast_downloading, "Stand-in clip: one.mp3")));
    }

    @Test
    public void converterPageLoadsForAVideoThatTheApiDoesNotHold() throws Exception {
        grantStorage();
        final MainActivity activity = start();
        download(activity, "https://m.youtube.com/watch?v=vdfClip0002");
        // For vdfClip0002 the MP3 row is at position 1, after its single stream.
        click(chooserRow(1));
        final String videoUrl = "http://www.youtube.com/watch?v=vdfClip0002";
        waitFor(() -> loadedUrl(activity).endsWith(videoUrl));
        assertTrue(loadedUrl(activity).endsWith(videoUrl));
        // The loaded page ends with the watch address but is not that address, so a different page
        // that carries it was opened.
        assertNotEquals(videoUrl, loadedUrl(activity));
        assertEquals(activity.getString(R.string.converting_to_mp3_message), ShadowToast.getTextOfLatestToast());
    }
}
