/*
 * Drives Vimeo downloads through MainActivity against the site from StandInSites. The chooser
 * lists each progressive file, and the chosen one is saved under VDF, named after the page title.
 * It also covers a null title, an unknown id and a video with no files.
 */
package com.gartania.vdf.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.gartania.vdf.videodownloader.download.Link;
import com.gartania.vdf.videodownloader.model.MPlayer;
import com.gartania.vdf.videodownloader.ui.activity.MainActivity;
import com.gartania.vdf.videodownloader.ui.presenter.DownloadPresenter;
import com.gartania.vdf.videodownloader.util.AppUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import getall.tube.video.downloader.R;
import standin.StandInSites;

public class VimeoDownloadTest extends AppHost {

    @Test
    public void chosenFileOfAVimeoPageIsDownloaded() throws Exception {
        grantStorage();
        MainActivity activity = start();
        download(activity, "https://vimeo.com/76979871");
        assertEquals("MP4 - 720p", text(chooserRow(0), R.id.tv_description));
        assertEquals("MP4 - 360p", text(chooserRow(1), R.id.tv_description));
        click(chooserRow(0));

        File file = new File(Environment.getExternalStorageDirectory(),
                "VDF/" + AppUtils.sanitizeFileName(webView(activity).getTitle()) + ".mp4");
        assertArrayEquals(StandInSites.vimeoBytes("76979871", "720p"), Files.readAllBytes(file.toPath()));

        // a page whose title has not come yet
        Link link = new Link();
        link.extension = "mp4";
        link.url = site + "/files/76979871-360p.mp4";
        DownloadPresenter presenter = new DownloadPresenter();
        // Calling the presenter directly with a null title checks that the download still
        // completes.
        presenter.setView(activity);
        presenter.download(activity, null, link);
        layout();
        assertTrue(MPlayer.getCurrentPlayer().downloadedVideos.get(0).downloaded);
    }

    @Test
    public void unknownVideoOpensNoChooserAndOneWithoutFilesShowsTheEmptyRow() {
        grantStorage();
        MainActivity activity = start();
        download(activity, "https://vimeo.com/1234567");
        // For an id the site does not hold, only the loading dialog showed, and it is closed.
        assertNoChooser();

        download(activity, "https://vimeo.com/76979872");
        // A known video without progressive files still opens the chooser, whose only row is the
        // empty view.
        assertEquals(activity.getString(R.string.empty_download_link), text(chooserRow(0), R.id.tv_empty_view));
    }
}
