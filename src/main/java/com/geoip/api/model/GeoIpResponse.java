/*
 * Gson fills these fields by the JSON keys given in SerializedName. The Java names cross over:
 * region holds regionName, regionCode holds region, and country holds the code.
 */
package com.geoip.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fields read from the GeoIP answer, under ip-api's JSON names.
 */
public final class GeoIpResponse {
    @SerializedName("query")
    public String ip;

    @SerializedName("city")
    public String city;

    @SerializedName("region")
    public String regionCode;

    @SerializedName("regionName")
    public String region;

    @SerializedName("countryCode")
    public String country;

    @SerializedName("country")
    public String countryName;

    @SerializedName("timezone")
    public String timezone;
}
