/*
 * Plain holder for a url and a cdn string.
 */
package com.gartania.vdf.videodownloader.download.model;

public class Hls {
    public String url;
    public String cdn;
}
