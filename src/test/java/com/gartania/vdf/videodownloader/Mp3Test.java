package com.gartania.vdf.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gartania.vdf.videodownloader.model.MPlayer;
import com.gartania.vdf.videodownloader.ui.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import getall.tube.video.downloader.R;

public class Mp3Test extends AppHost {

    @Test
    public void mp3RowLoadsTheConvertedLink() throws Exception {
        grantStorage();
        final MainActivity activity = start();
        download(activity, "https://m.youtube.com/watch?v=vdfClip0001");
        click(chooserRow(3));
        final String link = site + "/files/vdfClip0001.mp3";
        waitFor(() -> link.equals(loadedUrl(activity)));
        assertEquals(link, loadedUrl(activity));
    }

    @Test
    public void converterPageLoadsForAVideoThatTheApiDoesNotHold() throws Exception {
        grantStorage();
        final MainActivity activity = start();
        download(activity, "https://m.youtube.com/watch?v=vdfClip0002");
        click(chooserRow(1));
        final String videoUrl = "http://www.youtube.com/watch?v=vdfClip0002";
        waitFor(() -> loadedUrl(activity).endsWith(videoUrl));
        assertTrue(loadedUrl(activity).endsWith(videoUrl));
        assertNotEquals(videoUrl, loadedUrl(activity));
        assertEquals(activity.getString(R.string.converting_to_mp3_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void converterDownloadIsQueuedUnderTheNameItGives() {
        grantStorage();
        MainActivity activity = start();
        List<String> snackbars = recordSnackbars(activity);
        shadowOf(webView(activity)).getDownloadListener().onDownloadStart(
                site + "/files/vdfClip0001.mp3?from=youtubeinmp3", "Mozilla/5.0",
                "attachment; filename=\"Stand-in clip one.mp3\"", "audio/mpeg", 40000);
        layout();
        assertTrue(MPlayer.getCurrentPlayer().downloadedVideos.get(0).fileName.startsWith("Stand-in clip one.mp3"));
        assertEquals(activity.getString(R.string.toast_downloading, "Stand-in clip one.mp3"), snackbars.get(0));
    }
}
