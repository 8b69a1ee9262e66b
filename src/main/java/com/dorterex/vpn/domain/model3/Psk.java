/*
 * Parcelable holder for a single pre-shared key string, with value-style equality, hashing and
 * toString over that one field; it parcels as just the string.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Psk implements Parcelable {
    private final String psk;
    public final static Parcelable.Creator CREATOR = new PskCreator();

    public Psk(String psk) {
        Intrinsics.checkParameterIsNotNull(psk, "psk");
        this.psk = psk;
    }

    public Psk() {
        // Delegates to the checking constructor with an empty string, which passes the null check.
        this("");
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.psk);
    }

    @Override
    public final String toString() {
        return "Psk(psk=" + this.psk + ")";
    }

    @Override
    public final int hashCode() {
        // The hash is the string's own hash, so two keys with equal text hash alike, which keeps
        // it consistent with equals.
        return this.psk != null ? this.psk.hashCode() : 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Psk) {
                Psk other = (Psk)o;
                return Intrinsics.areEqual(this.psk, other.psk);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static final class PskCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reads the one string written by writeToParcel; a null read would be rejected by the
            // constructor's null check.
            return new Psk(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Psk[size];
        }
    }
}
