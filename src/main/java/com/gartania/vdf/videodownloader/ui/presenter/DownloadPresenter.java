/*
 * Starts video downloads through the system DownloadManager and resolves mp3 links through the
 * API, reporting to the view set by setView. download writes into a VDF folder on external
 * storage, then records an undownloaded entry at the head of the shared MPlayer list so
 * DownloadCompleteReceiver can later mark it done by path. resolveMp3Link asks the API for the
 * real link and either passes the updated link on or reports the unchanged url.
 */
package com.gartania.vdf.videodownloader.ui.presenter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.gartania.vdf.videodownloader.domain.api.ApiClient;
import com.gartania.vdf.videodownloader.download.Link;
import com.gartania.vdf.videodownloader.download.model.DownloadedVideo;
import com.gartania.vdf.videodownloader.listener.DownloadListener2;
import com.gartania.vdf.videodownloader.model.MDownloadResponse;
import com.gartania.vdf.videodownloader.model.MPlayer;
import com.gartania.vdf.videodownloader.util.AppUtils;

import getall.tube.video.downloader.R;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadPresenter extends BasePresenter<DownloadListener2> {

    /**
     * Set through setView, which must happen before download or resolveMp3Link, since both call
     * into it.
     */
    private DownloadListener2 view;


    public void download(Context context, String title, Link link) {
        String safeFileName = AppUtils.sanitizeFileName(AppUtils.nonNullString(title));

        File folder = new File(Environment.getExternalStorageDirectory() + "/VDF/");
        if (!folder.exists()) folder.mkdirs();

        // For a sanitized name clip and extension mp4 the target is VDF/clip.mp4 under external
        // storage.
        File file = new File(folder, safeFileName.concat("." + link.extension));
        Uri uri = Uri.fromFile(file);

        DownloadManager.Request request = new DownloadManager.Request(link.getUri());
        request.setTitle(AppUtils.nonNullString(title));
        request.setDescription(context.getString(R.string.app_name));
        request.setDestinationUri(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();

        long downloadId = view.getDownloadManager().enqueue(request);

        DownloadedVideo video = new DownloadedVideo();
        video.downloaded = false;
        video.fileName = file.getName();
        video.filePath = file.getPath();
        video.title = file.getName();
        video.lastModified = System.currentTimeMillis();
        video.downloadId = downloadId;
        // Index 0 keeps the newest download first in the shared list.
        MPlayer.getCurrentPlayer().downloadedVideos.add(0, video);

        view.onDownloadEnqueued(downloadId);
    }

    public void resolveMp3Link(final Link link) {
        Call<MDownloadResponse> responseCall =
                ApiClient.getInstance().getService().fetchDownloadMp3Info(link.url);

        responseCall.enqueue(new Callback<MDownloadResponse>() {
            @Override
            public void onResponse(Call<MDownloadResponse> call, Response<MDownloadResponse> response) {

                // An empty body leaves the link untouched and reports its current url, as a
                // failure does.
                if (response.body() == null) {
                    view.onUrlChanged(link.url);
                } else {
                    // The link object is changed in place, so the caller's reference sees the
                    // resolved url.
                    link.url = response.body().link;
                    view.onLinkSelected(link);
                }
            }

            @Override
            public void onFailure(Call<MDownloadResponse> call, Throwable t) {
                view.onUrlChanged(link.url);
            }
        });
    }

    public void setView(DownloadListener2 view) {
        if (view == null) throw new IllegalArgumentException("You can't set a null view");
        this.view = view;
    }

}
