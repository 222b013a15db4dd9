/*
 * Plain holder for a stream list and the url, cdn and origin strings.
 */
package com.gartania.vdf.videodownloader.download.model;

import java.util.ArrayList;
import java.util.List;

public class Dash {
    public List<Stream> streams = new ArrayList<>();
    public String url;
    public String cdn;
    public String origin;


}
