/*
 * Builds one OkHttp client and one Retrofit instance per process and exposes the YTMp3Service that
 * Retrofit creates from them. getInstance lazily makes the ApiClient, whose constructor runs
 * initServices. That method builds the HTTP client before Retrofit because the Retrofit builder
 * reads the okHttpClient field. VDFApplication.getContext must already be set, since the cache
 * directory comes from it.
 */
package com.gartania.vdf.videodownloader.domain.api;

import android.content.Context;
import android.util.Base64;

import com.jakewharton.byteunits.DecimalByteUnit;
import com.gartania.vdf.videodownloader.common.VDFApplication;
import com.gartania.vdf.videodownloader.domain.interceptor.RequestInterceptor;
import com.gartania.vdf.videodownloader.domain.service.YTMp3Service;
import com.gartania.vdf.videodownloader.util.GsonFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

  private static Retrofit retrofit;
  private static OkHttpClient okHttpClient;
  private YTMp3Service service;
  private static ApiClient instance;
  /**
   * 50 decimal megabytes, that is 50,000,000 bytes, for the on-disk HTTP response cache.
   */
  static final int cacheSize = (int) DecimalByteUnit.MEGABYTES.toBytes(50);

  public ApiClient() {
    initServices();
  }

  public static ApiClient getInstance() {
    if (instance == null) {
        instance = new ApiClient();
    }
    return instance;
  }

  private void initServices() {
    okHttpClient = createOkHttpClient(VDFApplication.getContext());
    retrofit = createRetrofit(VDFApplication.getContext());
    service = retrofit.create(YTMp3Service.class);
  }

  public  Retrofit createRetrofit(Context context) {
    // Once built, the static instance is kept, so later calls ignore their context argument and
    // any later change to vdf.api.url.
    if (retrofit == null) {
      retrofit = new Retrofit.Builder()
          // The JVM property vdf.api.url, when set, replaces the default address.
          .baseUrl(System.getProperty("vdf.api.url",
              new String(Base64.decode("aHR0cHM6Ly93d3cueW91dHViZWlubXAzLmNvbS8=", Base64.DEFAULT))))
          .client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
          .build();
    }
    return retrofit;
  }

  public  OkHttpClient createOkHttpClient(Context context) {
    if (okHttpClient == null) {
      // RequestInterceptor is added before the logging interceptor, so BASIC logging shows the
      // request as RequestInterceptor passed it on; each of the three timeouts is 30 seconds.
      okHttpClient = new OkHttpClient.Builder()
          .cache(new Cache(context.getCacheDir(), cacheSize))
          .addInterceptor(new RequestInterceptor())
          .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
          .connectTimeout(30, TimeUnit.SECONDS)
          .readTimeout(30, TimeUnit.SECONDS)
          .writeTimeout(30, TimeUnit.SECONDS)
          .build();
    }
    return okHttpClient;
  }

  public YTMp3Service getService() {
    return service;
  }

}
