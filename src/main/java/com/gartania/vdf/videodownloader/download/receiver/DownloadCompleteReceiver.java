/*
 * Handles a finished-download broadcast: looks up the download by id in the system
 * DownloadManager, then marks the matching entry in the shared MPlayer list as downloaded with its
 * total size and tells the listener set through setListener.
 */
package com.gartania.vdf.videodownloader.download.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.gartania.vdf.videodownloader.download.model.DownloadedVideo;
import com.gartania.vdf.videodownloader.model.MPlayer;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private DownloadCompleteListener listener = null;

    public interface DownloadCompleteListener {
        void onDownloadComplete(String filePath);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the broadcast carries no download id.
        long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(referenceId);
        Cursor cursor = downloadManager.query(query);

        // No row means DownloadManager has no such id, and the cursor is just closed.
        if (cursor.moveToFirst()) {
            int filePathIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
            String filePath = cursor.getString(filePathIndex);
            int totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            long totalSize = cursor.getLong(totalSizeIndex);

            for(int i = 0; i < MPlayer.getCurrentPlayer().downloadedVideos.size(); i++) {
                DownloadedVideo downloadedVideo = MPlayer.getCurrentPlayer().downloadedVideos.get(i);

                // Entries are matched by the path DownloadPresenter stored, and only the first
                // match is updated.
                if(downloadedVideo.filePath.equals(filePath)) {
                    downloadedVideo.downloaded = true;
                    downloadedVideo.fileSize = totalSize;
                    // The listener receives the entry's file name, not the full path.
                    if(listener != null) listener.onDownloadComplete(downloadedVideo.fileName);
                    break;
                }
            }
        }

        cursor.close();
    }

    public void setListener(DownloadCompleteListener listener) {
        this.listener = listener;
    }
}
