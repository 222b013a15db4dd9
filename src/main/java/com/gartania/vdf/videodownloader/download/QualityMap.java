/*
 * Static lookup from itag numbers to the quality labels shown for video links.
 */
package com.gartania.vdf.videodownloader.download;

import java.util.HashMap;
import java.util.Map;

public class QualityMap {

  public static final Map<Integer, String> qualityByItag;

  static {
    qualityByItag = new HashMap<Integer, String>();
    qualityByItag.put(18, "360p");
    qualityByItag.put(22, "720p");
    qualityByItag.put(37, "1080p");
    qualityByItag.put(38, "Original");
    qualityByItag.put(82, "360p 3D");
    qualityByItag.put(83, "240p 3D");
    qualityByItag.put(84, "720p 3D");
    qualityByItag.put(85, "520p 3D");
    qualityByItag.put(5, "240");
    qualityByItag.put(35, "480");
    qualityByItag.put(34, "360p");
    qualityByItag.put(36, "240p");
    qualityByItag.put(43, "360p");
    qualityByItag.put(44, "480p");
    qualityByItag.put(45, "720p");
  }

  /**
   * Returns null for any itag not in the table, such as 17.
   */
  public static String getQualityLabel(int itag) {
    return qualityByItag.get(itag);
  }

  public static String getQualityLabel(String itag) {
    // Integer.parseInt throws NumberFormatException for null or non-numeric text such as "abc".
    return getQualityLabel(Integer.parseInt(itag));
  }
}
