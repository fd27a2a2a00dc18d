/*
 * Retrofit interface that posts the signed fields as a form to the server root and parses the
 * reply as an AdVersion.
 */
package com.valdevo.publisher.rest.api;

import com.valdevo.publisher.rest.model.AdVersion;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VersionApi {
    @FormUrlEncoded
    @POST("/")
    Call<AdVersion> fetchVersion(@FieldMap Map<String, String> fields);
}
