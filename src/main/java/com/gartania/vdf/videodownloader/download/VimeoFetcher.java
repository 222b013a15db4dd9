/*
 * Fetches a Vimeo video's player config off the main thread with ParallelAsyncTask and takes
 * request.files.progressive out of it with org.json. Gson maps that array to Progressive objects,
 * and onPostExecute hands the list, or null on any failure, to the listener. Each fetch uses a new
 * CookieHttpClient, so no cookies carry over between fetches.
 */
package com.gartania.vdf.videodownloader.download;

import com.gartania.vdf.videodownloader.download.model.Progressive;
import com.gartania.vdf.videodownloader.util.GsonFactory;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the progressive files of a Vimeo video from its player config on a pool thread.
 */
public class VimeoFetcher {

  private final String id;
  private final OnResultListener listener;

  public VimeoFetcher(String id, OnResultListener listener) {
    this.id = id;
    this.listener = listener;
  }

  /**
   * The listener gets the files on the main thread, or null when the fetch or the parse failed.
   * The JVM property vdf.vimeo.site points the fetch away from Vimeo's player site.
   */
  public void startFetch() {
    new ParallelAsyncTask<Void, Void, List<Progressive>>() {
      @Override
      protected List<Progressive> doInBackground(Void... params) {
        try {
          String site = System.getProperty("vdf.vimeo.site", "https://player.vimeo.com");
          String config = new CookieHttpClient().fetchString(site + "/video/" + id + "/config");
          JSONArray progressive = new JSONObject(config).getJSONObject("request")
              .getJSONObject("files").getJSONArray("progressive");
          return GsonFactory.createGson().fromJson(progressive.toString(),
              new TypeToken<List<Progressive>>() {}.getType());
        } catch (Exception e) {
          // Every failure, whether network, JSON or Gson, becomes null for the listener.
          e.printStackTrace();
          return null;
        }
      }

      @Override
      protected void onPostExecute(List<Progressive> progressives) {
        listener.onResult(progressives);
      }
    }.executeParallel();
  }

  public interface OnResultListener {
    void onResult(List<Progressive> progressives);
  }
}
