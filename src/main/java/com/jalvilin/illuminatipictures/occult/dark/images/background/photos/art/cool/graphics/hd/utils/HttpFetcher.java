/*
 * Performs blocking OkHttp GET and POST requests and returns the response body as text. It returns
 * an empty string on any exception.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpFetcher {
  public static String fetchUrl(String url) {
    // A new client is built on every call. GET uses 7-second connect and read timeouts, while POST
    // below uses 60 seconds.
    OkHttpClient httpClient = new OkHttpClient.Builder()
        .connectTimeout(7000, TimeUnit.MILLISECONDS)
        .readTimeout(7000, TimeUnit.MILLISECONDS)
        .build();

    Request request = new Request.Builder()
        .url(url)
        .build();

    try {
      // execute() blocks the calling thread, and a non-2xx response still returns its body rather
      // than throwing.
      return httpClient.newCall(request).execute().body().string();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Callers cannot tell a failed request from an empty body.
    return "";
  }

  public static String postUrl(String url, RequestBody data) {
    OkHttpClient httpClient = new OkHttpClient.Builder()
        .connectTimeout(60000, TimeUnit.MILLISECONDS)
        .readTimeout(60000, TimeUnit.MILLISECONDS)
        .build();

    Request request = new Request.Builder()
        .url(url)
        .post(data)
        .build();

    try {
      return httpClient.newCall(request).execute().body().string();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "";
  }
}
