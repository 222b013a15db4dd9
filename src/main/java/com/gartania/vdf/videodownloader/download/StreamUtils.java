/*
 * Decompresses a gzip stream and returns its whole text as one string.
 */
package com.gartania.vdf.videodownloader.download;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class StreamUtils {


  public static String readGzipToString(InputStream in) throws Exception {
    StringBuilder result = new StringBuilder();
    GZIPInputStream gzipInputStream = new GZIPInputStream(in);
    // InputStreamReader here uses the platform default charset.
    BufferedReader inReader = new BufferedReader(new InputStreamReader(gzipInputStream));
    try {
      while (true) {
        // readLine strips line endings and lines are appended with nothing between them, so "a\nb"
        // comes back as "ab".
        String line = inReader.readLine();
        if (line == null) {
          break;
        }
        result.append(line);
      }
    } finally {
      // Closing the reader also closes the gzip stream and the caller's input stream beneath it.
      inReader.close();
    }
    return result.toString();
  }

}
