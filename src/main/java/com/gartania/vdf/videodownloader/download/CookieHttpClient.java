/*
 * Performs blocking GET requests that carry a fixed header set and a cookie store kept across
 * calls. addHeader fills the header map, and fetchString reads the matching cookies from the
 * CookieManager before each request and stores the response's cookie headers after it. So a page
 * fetched first lets later fetches to the same site send its cookies. The body is returned as
 * UTF-8 text.
 */
package com.gartania.vdf.videodownloader.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the added headers with every request and keeps the cookies that servers set for the next
 * requests.
 */
public class CookieHttpClient {

  private final Map<String, String> headers = new HashMap<String, String>();
  private final CookieManager cookieManager = new CookieManager();

  public void addHeader(String name, String value) {
    headers.put(name, value);
  }

  /**
   * Throws when the request fails or the response is not 200. Do NOT call it on the UI thread.
   */
  public String fetchString(String url) throws IOException {
    URI uri = URI.create(url);
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      for (Map.Entry<String, String> header : headers.entrySet()) {
        connection.setRequestProperty(header.getKey(), header.getValue());
      }
      // The empty map offers no request headers to the manager, so what it returns is built only
      // from the cookies stored for this URI.
      Map<String, List<String>> cookies = cookieManager.get(uri, new HashMap<String, List<String>>());
      for (Map.Entry<String, List<String>> cookie : cookies.entrySet()) {
        for (String value : cookie.getValue()) {
          connection.addRequestProperty(cookie.getKey(), value);
        }
      }

      int code = connection.getResponseCode();
      // Cookies are stored before the status check, so a non-200 response still sets them.
      cookieManager.put(uri, connection.getHeaderFields());
      if (code != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + code + " for " + url);
      }

      InputStream in = connection.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int read; (read = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, read);
      }
      in.close();
      return out.toString("UTF-8");
    } finally {
      connection.disconnect();
    }
  }
}
