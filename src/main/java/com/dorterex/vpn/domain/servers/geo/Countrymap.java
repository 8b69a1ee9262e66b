/*
 * Holds the list of Country entries and writes it into an Android Parcel as a count followed by
 * each Country, and each Country in turn nests its City list. CountrymapCreator reads the count
 * and rebuilds that many countries through Country.CREATOR, so the whole country and city tree
 * round-trips in one pass. Equality and hashing are handed to the list.
 */
package com.dorterex.vpn.domain.servers.geo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Countrymap implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CountrymapCreator();
    public final List<Country> countries;

    /**
     * The list is stored as passed. The constructor only rejects null.
     */
    public Countrymap(List<Country> countries) {
        Intrinsics.checkParameterIsNotNull(countries, "countries");
        this.countries = countries;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Countrymap) {
                Countrymap other = (Countrymap) o;
                if (Intrinsics.areEqual(countries, other.countries)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List<Country> countries = this.countries;
        if (countries != null) {
            return countries.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "Countrymap(countries=" + countries + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The reader has no other way to tell how many Country records follow.
        parcel.writeInt(countries.size());

        // An empty list writes only the count 0.
        for (Country country : countries) {
            country.writeToParcel(parcel, 0);
        }
    }

    public static final class CountrymapCreator implements Creator<Countrymap> {
        @Override
        public final Countrymap createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // A negative count makes the ArrayList constructor throw. A count of 0 gives an empty
            // list.
            int length = in.readInt();
            List<Country> countries = new ArrayList(length);

            // Each pass reads one whole Country, including its nested cities, before the next
            // begins.
            while (length != 0) {
                countries.add((Country) Country.CREATOR.createFromParcel(in));
                --length;
            }

            return new Countrymap(countries);
        }

        @Override
        public final Countrymap[] newArray(int size) {
            return new Countrymap[size];
        }
    }
}
