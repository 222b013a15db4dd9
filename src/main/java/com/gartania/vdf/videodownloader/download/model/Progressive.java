/*
 * Plain Gson target: each field is filled by name from one progressive entry.
 */
package com.gartania.vdf.videodownloader.download.model;

/**
 * One progressive file of a Vimeo video, as its player config lists it.
 */
public class Progressive {
    public String mime;
    public String quality;
    public String url;
}
