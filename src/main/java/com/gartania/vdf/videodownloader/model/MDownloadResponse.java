/*
 * Response model holding a resolved link, its title and a length.
 */
package com.gartania.vdf.videodownloader.model;

public class MDownloadResponse extends MBase {
    public String link;
    public String title;
    public String length;
}
