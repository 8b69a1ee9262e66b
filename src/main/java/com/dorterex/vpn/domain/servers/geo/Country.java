/*
 * Describes a country by name, code, a top and left coordinate and a list of City entries, and
 * writes the whole tree into an Android Parcel. writeToParcel writes the scalar fields, then the
 * city count, then each City inline. CountryCreator reads the same sequence and rebuilds each City
 * through City.CREATOR. equals and hashCode include the city list, so two countries differ if
 * their cities differ in any element or in order.
 */
package com.dorterex.vpn.domain.servers.geo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Country implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CountryCreator();
    private final String name;
    public final String countryCode;
    public final double top;
    public final double left;
    private final List<City> cities;

    /**
     * Coordinates come top then left, the reverse of City's left-then-top, and the Parcel stores
     * them in this same order.
     */
    public Country(String name, String countryCode, double top, double left, List<City> cities) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        Intrinsics.checkParameterIsNotNull(cities, "cities");
        this.name = name;
        this.countryCode = countryCode;
        this.top = top;
        this.left = left;
        this.cities = cities;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Country) {
                Country other = (Country) o;
                if (Intrinsics.areEqual(name, other.name)
                        && Intrinsics.areEqual(countryCode, other.countryCode)
                        && Double.compare(top, other.top) == 0 && Double.compare(left, other.left) == 0
                        && Intrinsics.areEqual(cities, other.cities)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String name = this.name;
        int result = (name != null ? name.hashCode() : 0) * 31;
        String countryCode = this.countryCode;
        // Folds countryCode, top and left in one expression, multiplying by 31 before each next
        // field is added.
        result = (((result + (countryCode != null ? countryCode.hashCode() : 0)) * 31 + Double.hashCode(top)) * 31
                + Double.hashCode(left)) * 31;
        List<City> cities = this.cities;
        return result + (cities != null ? cities.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Country(name=" + name + ", countryCode=" + countryCode + ", top=" + top + ", left=" + left + ", cities="
                + cities + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.name);
        parcel.writeString(this.countryCode);
        parcel.writeDouble(this.top);
        parcel.writeDouble(this.left);
        // Nothing else marks where a Country ends in the Parcel, so the reader needs this count to
        // know how many city records follow.
        parcel.writeInt(cities.size());

        // A country with no cities leaves just the count 0.
        for (City city : cities) {
            city.writeToParcel(parcel, 0);
        }
    }

    public static final class CountryCreator implements Creator<Country> {
        @Override
        public final Country createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            String name = in.readString();
            String countryCode = in.readString();
            double top = in.readDouble();
            double left = in.readDouble();
            // A negative count makes the ArrayList constructor throw. A count of 0 gives an empty
            // city list.
            int length = in.readInt();
            List<City> cities = new ArrayList(length);

            // Example: a count of 3 reads three City records (a double, a string and a double
            // each) and leaves the Parcel at whatever follows this Country.
            while (length != 0) {
                cities.add((City) City.CREATOR.createFromParcel(in));
                --length;
            }

            return new Country(name, countryCode, top, left, cities);
        }

        @Override
        public final Country[] newArray(int size) {
            return new Country[size];
        }
    }
}
