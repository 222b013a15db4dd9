/*
 * Record of one downloaded or in-progress video, with a comparator that orders newest first.
 */
package com.gartania.vdf.videodownloader.download.model;

import java.util.Comparator;

public class DownloadedVideo {
    public String fileName;
    public String title;
    public String filePath;
    public String url;
    public long fileSize;
    public boolean downloaded;
    public long lastModified;
    /**
     * Stays -1 until a DownloadManager id is assigned.
     */
    public long downloadId = -1;

    public static class ComparatorByLastModified implements Comparator<DownloadedVideo> {

        @Override
        public int compare(DownloadedVideo lhs, DownloadedVideo rhs) {
            // Swapped operands make larger lastModified values sort first.
            return Long.compare(rhs.lastModified, lhs.lastModified);
        }

    }
}
