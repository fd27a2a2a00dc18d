/*
 * Retrofit interface that posts the signed fields as a form to the server root and parses the
 * reply as an AdChannel.
 */
package com.valdevo.publisher.rest.api;

import com.valdevo.publisher.rest.model.AdChannel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdsApi {
    @FormUrlEncoded
    @POST("/")
    Call<AdChannel> fetchAds(@FieldMap Map<String, String> fields);
}
