/*
 * Declares two Retrofit GET calls, one for home ads and one for an ad check, each returning
 * untyped results.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdsApi {

  @GET("api.php")
  Call<List<Object>> getHomeAds();

  @GET("adCheck.php")
  Call<Object> getAdCheck();
}
