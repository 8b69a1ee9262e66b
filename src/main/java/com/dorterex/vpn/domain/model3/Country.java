/*
 * Parcelable country group for an expandable list: it hands its name and city list to the
 * ExpandableGroup base and also keeps them, plus a country code, in its own fields. Parceling
 * nests the City format: a city count, each city, then the name and the code. The creator reads
 * the same sequence, so the write and read orders must stay in step. equals and hashCode compare
 * all three fields.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Country extends ExpandableGroup<City> implements Parcelable {
    public final List<City> cities;
    public final String country;
    public final String countryCode;
    public final static Parcelable.Creator CREATOR = new CountryCreator();

    public Country(List<City> cities, String country, String countryCode) {
        // The super call must come first, so the group receives country and cities before the null
        // checks below run.
        super(country, cities);
        Intrinsics.checkParameterIsNotNull(cities, "cities");
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        this.cities = cities;
        this.country = country;
        this.countryCode = countryCode;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Cities come first and each writes its own servers and title, so the whole tree is
        // flattened depth first.
        parcel.writeInt(this.cities.size());
        for (City city : this.cities) {
            city.writeToParcel(parcel, 0);
        }

        parcel.writeString(this.country);
        parcel.writeString(this.countryCode);
    }

    @Override
    public final String toString() {
        return "Country(cities=" + this.cities + ", country=" + this.country + ", countryCode=" + this.countryCode + ")";
    }

    @Override
    public final int hashCode() {
        int citiesHash = this.cities != null ? this.cities.hashCode() : 0;
        // Example: hashes 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 = 1026.
        int partialHash = (citiesHash * 31 + (this.country != null ? this.country.hashCode() : 0)) * 31;
        return partialHash + (this.countryCode != null ? this.countryCode.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Country) {
                Country other = (Country)o;
                return Intrinsics.areEqual(this.cities, other.cities) && Intrinsics.areEqual(this.country, other.country) && Intrinsics.areEqual(this.countryCode, other.countryCode);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static final class CountryCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            int count = in.readInt();
            ArrayList list = new ArrayList(count);

            // Each pass reads one complete city, servers included, before the count steps down.
            for(; count != 0; --count) {
                list.add(City.CREATOR.createFromParcel(in));
            }

            // Name and code are read after all cities, in the same order they were written.
            String country = in.readString();
            String countryCode = in.readString();
            return new Country(list, country, countryCode);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Country[size];
        }
    }
}
