/*
 * An OkHttp interceptor that rebuilds each outgoing request with a JSON Accept header before
 * passing it down the chain.
 */
package com.gartania.vdf.videodownloader.domain.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Edits each request before it is sent: it asks for JSON, which the Gson converter reads.
 */
public class RequestInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    // header replaces, not adds, any earlier Accept value.
    Request request = chain.request().newBuilder()
        .header("Accept", "application/json")
        .build();
    return chain.proceed(request);
  }
}
