/*
 * Retrofit builds the call, and the path json is resolved against the client's base URL.
 */
package com.geoip.service;

import com.geoip.api.model.GeoIpResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The GeoIP lookup (ip-api's JSON form) of the caller's own address.
 */
public interface GeoIpService {
    @GET("json")
    Call<GeoIpResponse> getGeoIp();
}
