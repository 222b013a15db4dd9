/*
 * Plain holder for a bookmark's image, name, url and two color ints.
 */
package com.gartania.vdf.videodownloader.model;

public class Bookmark {
    public String image;
    public String name;
    public String url;

    public int  backgroundColor;
    public int textColor;
}
