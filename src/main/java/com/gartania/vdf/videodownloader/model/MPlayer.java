/*
 * Process-wide holder of the downloaded-video list shared by the presenter and the download
 * receiver.
 */
package com.gartania.vdf.videodownloader.model;

import com.gartania.vdf.videodownloader.download.model.DownloadedVideo;

import java.util.ArrayList;
import java.util.List;

public class MPlayer {
    private static MPlayer currentPlayer = null;

    public List<DownloadedVideo> downloadedVideos = new ArrayList<>();

    /**
     * Creates the instance lazily on first access; setCurrentPlayer can replace it.
     */
    public static MPlayer getCurrentPlayer() {
        if (currentPlayer == null) {
            setCurrentPlayer(new MPlayer());
        }
        return currentPlayer;
    }

    public static void setCurrentPlayer(MPlayer currentPlayer) {
        MPlayer.currentPlayer = currentPlayer;
    }
}
