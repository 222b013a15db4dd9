/*
 * Callbacks for a chosen link, an enqueued download's id and a changed URL, plus access to the
 * DownloadManager to use.
 */
package com.gartania.vdf.videodownloader.listener;

import android.app.DownloadManager;

import com.gartania.vdf.videodownloader.download.Link;

public interface DownloadListener2 {

    void onLinkSelected(Link link);

    void onDownloadEnqueued(long downloadId);

    void onUrlChanged(String url);

    DownloadManager getDownloadManager();
}
