/*
 * Stores a named point as a left and top coordinate pair, moves it through an Android Parcel, and
 * compares and hashes all three fields. The Parcel layout is left, name, top, matching the
 * constructor's parameter order, which CityCreator relies on when it passes reads straight into
 * it.
 */
package com.dorterex.vpn.domain.servers.geo;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class City implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CityCreator();
    private final String name;
    private final double left;

    private final double top;

    /**
     * The order is left, name, top. Country's constructor takes its coordinates as top then left.
     */
    public City(double left, String name, double top) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.left = left;
        this.name = name;
        this.top = top;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof City) {
                City other = (City) o;
                // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, matching
                // Double.hashCode below.
                if (Double.compare(left, other.left) == 0 && Intrinsics.areEqual(name, other.name)
                        && Double.compare(top, other.top) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(left) * 31;
        String name = this.name;
        return (result + (name != null ? name.hashCode() : 0)) * 31 + Double.hashCode(top);
    }

    @Override
    public final String toString() {
        return "City(left=" + left + ", name=" + name + ", top=" + top + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeDouble(this.left);
        parcel.writeString(this.name);
        parcel.writeDouble(this.top);
    }

    public static final class CityCreator implements Creator<City> {
        @Override
        public final City createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // The two readDouble calls sit on either side of readString, mirroring writeToParcel.
            // Swapping their roles would swap left and top.
            return new City(in.readDouble(), in.readString(), in.readDouble());
        }

        @Override
        public final City[] newArray(int size) {
            return new City[size];
        }
    }
}
