/*
 * Retrofit description of one GET to fetch/ that sends the video URL as the video query parameter
 * and decodes an MDownloadResponse.
 */
package com.gartania.vdf.videodownloader.domain.service;

import com.gartania.vdf.videodownloader.model.MDownloadResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YTMp3Service {

  @GET("fetch/")
  Call<MDownloadResponse> fetchDownloadMp3Info(@Query("video") String videoUrl);

}
