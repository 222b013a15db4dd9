/*
 * Builds a Gson that maps camelCase field names to lower-case snake_case JSON keys and writes null
 * fields instead of leaving them out.
 */
package com.gartania.vdf.videodownloader.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

  public static Gson createGson() {
    return new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .serializeNulls()
        .create();
  }
}
