/*
 * Parcelable server catalogue made of a country list and a separate recommended-server list.
 * writeToParcel emits two count-prefixed sections, countries first and then recommended servers.
 * The creator reads the sections back in that order, reusing the Country and Server creators for
 * the elements. equals and hashCode cover both lists.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumServers implements Parcelable {
    public final List<Country> countries;
    public final List<Server> recommended;
    public final static Parcelable.Creator CREATOR = new PremiumServersCreator();

    public PremiumServers(List<Country> countries, List<Server> recommended) {
        Intrinsics.checkParameterIsNotNull(countries, "countries");
        Intrinsics.checkParameterIsNotNull(recommended, "recommended");
        this.countries = countries;
        this.recommended = recommended;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.countries.size());
        for (Country country : this.countries) {
            country.writeToParcel(parcel, 0);
        }

        // The second count is written only after every country, so in the parcel it follows all of
        // the nested country data.
        parcel.writeInt(this.recommended.size());

        for (Server server : this.recommended) {
            server.writeToParcel(parcel, 0);
        }
    }

    @Override
    public final String toString() {
        return "PremiumServers(countries=" + this.countries + ", recommended=" + this.recommended + ")";
    }

    @Override
    public final int hashCode() {
        int countriesHash = this.countries != null ? this.countries.hashCode() : 0;
        // Example: list hashes 4 and 9 give 4 * 31 + 9 = 133.
        return countriesHash * 31 + (this.recommended != null ? this.recommended.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PremiumServers) {
                PremiumServers other = (PremiumServers)o;
                return Intrinsics.areEqual(this.countries, other.countries) && Intrinsics.areEqual(this.recommended, other.recommended);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static final class PremiumServersCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // A zero count skips the loop and yields an empty country list.
            int count = in.readInt();
            ArrayList countryList = new ArrayList(count);

            for(; count != 0; --count) {
                countryList.add(Country.CREATOR.createFromParcel(in));
            }

            // This variable is reused for the second section, and the read is correct only once
            // every country has been consumed.
            count = in.readInt();
            ArrayList serverList = new ArrayList(count);

            for(; count != 0; --count) {
                serverList.add(Server.CREATOR.createFromParcel(in));
            }

            return new PremiumServers(countryList, serverList);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PremiumServers[size];
        }
    }
}
