/*
 * Parcelable bundle of three credential parts, a certificate, a pre-shared key and a user/password
 * pair, all required to be non-null. The no-argument constructor fills it with each part's own
 * default instance. Parceling writes the three parts back to back with no count or marker, so the
 * creator must read them in the same certificate, key, user order. A change in one part's own
 * parcel format shifts every part after it.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Credentials implements Parcelable {
    public final Certificate certificate;
    private final Psk psk;
    public final UserPass userpass;
    public final static Parcelable.Creator CREATOR = new CredentialsCreator();

    public Credentials(Certificate certificate, Psk psk, UserPass userpass) {
        Intrinsics.checkParameterIsNotNull(certificate, "certificate");
        Intrinsics.checkParameterIsNotNull(psk, "psk");
        Intrinsics.checkParameterIsNotNull(userpass, "userpass");
        this.certificate = certificate;
        this.psk = psk;
        this.userpass = userpass;
    }

    public Credentials() {
        // Goes through the checking constructor, so the default parts face the same null checks.
        this(new Certificate(), new Psk(), new UserPass());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // This order is the only thing that tells the reader where each part starts.
        this.certificate.writeToParcel(parcel, 0);
        this.psk.writeToParcel(parcel, 0);
        this.userpass.writeToParcel(parcel, 0);
    }

    @Override
    public final String toString() {
        return "Credentials(certificate=" + this.certificate + ", psk=" + this.psk + ", userpass=" + this.userpass + ")";
    }

    @Override
    public final int hashCode() {
        Certificate certificate = this.certificate;
        int certificateHash = certificate != null ? certificate.hashCode() : 0;
        Psk psk = this.psk;
        // Same 31-based folding as the other models: hashes 1, 2 and 3 give (1 * 31 + 2) * 31 + 3
        // = 1026.
        int partialHash = (certificateHash * 31 + (psk != null ? psk.hashCode() : 0)) * 31;
        UserPass userpass = this.userpass;
        return partialHash + (userpass != null ? userpass.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Credentials) {
                Credentials other = (Credentials)o;
                return Intrinsics.areEqual(this.certificate, other.certificate) && Intrinsics.areEqual(this.psk, other.psk) && Intrinsics.areEqual(this.userpass, other.userpass);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static final class CredentialsCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Each creator consumes exactly its own part's data, leaving the parcel positioned at
            // the next part.
            Certificate certificate = (Certificate) Certificate.CREATOR.createFromParcel(in);
            Psk psk = (Psk) Psk.CREATOR.createFromParcel(in);
            UserPass userpass = (UserPass) UserPass.CREATOR.createFromParcel(in);
            return new Credentials(certificate, psk, userpass);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Credentials[size];
        }
    }
}
