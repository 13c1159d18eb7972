package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpFetcher {
  public static String fetchUrl(String url) {
    OkHttpClient httpClient = new OkHttpClient.Builder()
        .a(7000, TimeUnit.MILLISECONDS)
        .b(7000, TimeUnit.MILLISECONDS)
        .a();

    Request request = new Request.Builder()
        .a(url)
        .a();

    try {
      return httpClient.newCall(request).a().h().d();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "";
  }

  public static String postUrl(String url, RequestBody data) {
    OkHttpClient httpClient = new OkHttpClient.Builder()
        .a(60000, TimeUnit.MILLISECONDS)
        .b(60000, TimeUnit.MILLISECONDS)
        .a();

    Request request = new Request.Builder()
        .a(url)
        .a(data)
        .a();

    try {
      return httpClient.newCall(request).a().h().d();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "";
  }
}
