package com.gartania.vdf.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import com.gartania.vdf.videodownloader.ui.activity.MainActivity;
import com.gartania.vdf.videodownloader.ui.customview.LoadingDialog;
import com.gartania.vdf.videodownloader.util.AppUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
    }

    @Test
    public void unknownVideoOpensNoChooserAndOneWithoutFilesShowsTheEmptyRow() {
        grantStorage();
        MainActivity activity = start();
        download(activity, "https://vimeo.com/1234567");
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof LoadingDialog);
        assertFalse(latest.isShowing());

        download(activity, "https://vimeo.com/76979872");
        assertEquals(activity.getString(R.string.empty_download_link), text(chooserRow(0), R.id.tv_empty_view));
    }
}
