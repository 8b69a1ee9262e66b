/*
 * Wraps a single Countrymap and passes it through an Android Parcel with no extra header.
 * writeToParcel hands off straight to the Countrymap, and CountryDataCreator rebuilds it with
 * Countrymap.CREATOR. Equality and hash depend only on that one field.
 */
package com.dorterex.vpn.domain.servers.geo;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class CountryData implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CountryDataCreator();
    public final Countrymap countrymap;

    public CountryData(Countrymap countrymap) {
        // A null Countrymap is rejected here, so writeToParcel can call it without a check.
        Intrinsics.checkParameterIsNotNull(countrymap, "countrymap");
        this.countrymap = countrymap;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CountryData) {
                CountryData other = (CountryData) o;
                if (Intrinsics.areEqual(countrymap, other.countrymap)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Countrymap countrymap = this.countrymap;
        if (countrymap != null) {
            // Returns the wrapped value's hash unchanged, so a CountryData and its Countrymap hash
            // alike.
            return countrymap.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "CountryData(countrymap=" + countrymap + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The wrapper adds nothing, so a Parcel written here is laid out exactly like one the
        // Countrymap writes itself.
        this.countrymap.writeToParcel(parcel, 0);
    }

    public static final class CountryDataCreator implements Creator<CountryData> {
        @Override
        public final CountryData createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return new CountryData((Countrymap) Countrymap.CREATOR.createFromParcel(in));
        }

        @Override
        public final CountryData[] newArray(int size) {
            return new CountryData[size];
        }
    }
}
