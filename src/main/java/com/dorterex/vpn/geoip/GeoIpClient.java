/*
 * Builds a Retrofit implementation of GeoIpService that takes its base URL from the geoip_base_url
 * string resource and parses responses with Gson.
 */
package com.dorterex.vpn.geoip;

import afl.starkvpn.R;

import com.dorterex.vpn.StarkVPNApplication;
import com.geoip.service.GeoIpService;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GeoIpClient {
    public static final GeoIpClient instance = new GeoIpClient();

    private GeoIpClient() {
    }

    /**
     * Each call builds a new Retrofit instance and service, so a caller that wants reuse should
     * keep the returned object; the application context must already be available.
     */
    public static GeoIpService createService() {
        // Retrofit rejects a base URL that does not end in a slash, so the resource value must end
        // with one.
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(StarkVPNApplication.getAppContext().getString(R.string.geoip_base_url))
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .build();
        GeoIpService service = retrofit.create(GeoIpService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "Retrofit.Builder()\n     …GeoIpService::class.java)");
        return service;
    }
}
