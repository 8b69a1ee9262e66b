/*
 * Holds a password and user name pair as non-null strings, copies it through an Android Parcel,
 * and gives value equality and hashing over both fields. The no-argument constructor yields two
 * empty strings. writeToParcel writes password then userName, and UserPassCreator reads them back
 * in that same order.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class UserPass implements Parcelable {
    public static final Parcelable.Creator CREATOR = new UserPassCreator();
    public final String password;
    public final String userName;
    /**
     * The password parameter comes first, then userName, matching the Parcel layout.
     */
    public UserPass(String password, String userName) {
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(userName, "userName");
        this.password = password;
        this.userName = userName;
    }

    public UserPass() {
        this("", "");
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserPass) {
                UserPass other = (UserPass) o;
                if (Intrinsics.areEqual(password, other.password)
                        && Intrinsics.areEqual(userName, other.userName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String password = this.password;
        // Example: two UserPass values with matching strings in both fields both hash to 31 *
        // hash(password) + hash(userName).
        int result = (password != null ? password.hashCode() : 0) * 31;
        String userName = this.userName;
        return result + (userName != null ? userName.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Userpass(password=" + password + ", userName=" + userName + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.password);
        parcel.writeString(this.userName);
    }

    public static final class UserPassCreator implements Creator<UserPass> {
        @Override
        public final UserPass createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Arguments are evaluated left to right, so the first string read becomes the
            // password. A null string in the Parcel makes the constructor throw.
            return new UserPass(in.readString(), in.readString());
        }

        @Override
        public final UserPass[] newArray(int size) {
            return new UserPass[size];
        }
    }
}
