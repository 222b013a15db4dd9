package com.gartania.vdf.videodownloader.common;

import com.jakewharton.byteunits.DecimalByteUnit;

public class AppConstants {


  public static boolean forceRefresh = false;
  public static boolean debugEnabled = false;
  /**
   * 50 megabytes expressed in bytes, small enough to fit in an int.
   */
  static final int diskCacheSize = (int) DecimalByteUnit.MEGABYTES.toBytes(50);

  // Gets the maximum available memory for this app. Used to compute an appropriate cache size.
  private static final int maxHeapBytes = (int) Runtime.getRuntime().maxMemory();
  // Use 1/4th of the available memory for this memory cache.
  public static final int memoryCacheSize = maxHeapBytes / 4;

  /**
   * Site that watch pages and player scripts come from. The JVM property vdf.youtube.site points it
   * elsewhere.
   */
  public static String youtubeSite() {
    return System.getProperty("vdf.youtube.site", "https://www.youtube.com");
  }


}
