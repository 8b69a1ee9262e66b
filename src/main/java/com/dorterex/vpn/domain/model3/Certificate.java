/*
 * Wraps a single certificate string so it can be written to a Parcel and rebuilt from one. Writing
 * puts the one string into the parcel, and CertificateCreator reads it back through the checking
 * constructor. equals and hashCode depend only on that string, so two instances holding the same
 * text are equal.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable holder for one certificate string; the no-argument form holds an empty string.
 */
public final class Certificate implements Parcelable {
    public final String certificate;
    /**
     * Android looks this field up by the name CREATOR when it unparcels the class, so it must stay
     * public, static and named this way.
     */
    public final static Parcelable.Creator CREATOR = new CertificateCreator();

    public Certificate(String certificate) {
        Intrinsics.checkParameterIsNotNull(certificate, "certificate");
        this.certificate = certificate;
    }

    /**
     * Two instances made without arguments are equal, since both hold the empty string.
     */
    public Certificate() {
        this("");
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The only field written. CertificateCreator reads it back with one readString, so any new
        // field must be written and read in the same order.
        parcel.writeString(this.certificate);
    }

    @Override
    public final String toString() {
        return "Certificate(certificate=" + this.certificate + ")";
    }

    @Override
    public final int hashCode() {
        return this.certificate != null ? this.certificate.hashCode() : 0;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance is equal at once. Otherwise only another Certificate whose text
        // areEqual finds equal is equal, and that comparison is null-safe.
        if (this != o) {
            if (o instanceof Certificate) {
                Certificate other = (Certificate)o;
                return Intrinsics.areEqual(this.certificate, other.certificate);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static final class CertificateCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // The constructor rejects null, so a parcel holding a null string throws here instead
            // of building an object.
            return new Certificate(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns a real Certificate array, so callers can cast the result to Certificate[].
            return new Certificate[size];
        }
    }
}
