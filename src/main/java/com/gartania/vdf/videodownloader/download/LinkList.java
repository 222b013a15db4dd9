/*
 * An ArrayList of Link values that also carries a private pageToken starting as null.
 */
package com.gartania.vdf.videodownloader.download;

import java.util.ArrayList;

public class LinkList extends ArrayList<Link> {

  private String pageToken = null;

}
