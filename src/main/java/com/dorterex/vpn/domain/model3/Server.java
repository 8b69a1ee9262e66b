/*
 * Holds one server entry (location strings, an optional image id, a Credentials value, a load
 * figure and login strings) and carries it across Android Parcels. The full constructor and the
 * setters reject null for the non-nullable strings, while countryCode and countryImage may be
 * null. writeToParcel and ServerCreator.createFromParcel must stay in step field by field: a
 * Parcel stores no field names, and each read takes the next value written. equals, hashCode and
 * toString all cover the same eleven fields, so equal objects hash alike.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Server implements Parcelable {

    /**
     * Servers.ServersCreator also uses this to rebuild each Server, reading fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator CREATOR = new ServerCreator();

    public String address;
    public String city;
    public String country;
    public String countryCode;
    /**
     * May be null. In a Parcel it is preceded by a 1 or 0 flag so that null survives the round
     * trip.
     */
    public Integer countryImage;
    public Credentials credentials;
    /**
     * equals compares this with Float.compare, so two NaN loads count as equal while 0.0 and -0.0
     * do not.
     */
    public float loadPercent;
    public String title;
    public String password;
    public String userName;
    public String certificate;

    /**
     * countryCode and countryImage are the only reference parameters left unchecked, so they are
     * the only ones that may be null.
     */
    public Server(String address, String city, String country, String countryCode, Integer countryImage, Credentials credentials, float loadPercent, String title, String password, String userName, String certificate) {
        Intrinsics.checkParameterIsNotNull(address, "address");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(credentials, "credentials");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(userName, "userName");
        Intrinsics.checkParameterIsNotNull(certificate, "certificate");
        this.address = address;
        this.city = city;
        this.country = country;
        this.countryCode = countryCode;
        this.countryImage = countryImage;
        this.credentials = credentials;
        this.loadPercent = loadPercent;
        this.title = title;
        this.password = password;
        this.userName = userName;
        this.certificate = certificate;
    }

    public final void setCountry(String country) {
        Intrinsics.checkParameterIsNotNull(country, "<set-?>");
        this.country = country;
    }

    // Every argument whose bit is set in mask is replaced by its default value
    public Server(String address, String city, String country, String countryCode, Credentials credentials, String title, String password, String userName, String certificate, int mask) {
        // Bits map to parameter positions: 0b1 address, 0b10 city, 0b100 country, 0b1000
        // countryCode, 0b100000 credentials, 0b10000000 title, 0b100000000 password, 0b1000000000
        // userName and 0b10000000000 certificate. countryImage and loadPercent always get null and
        // 0f here. Defaults are substituted before the full constructor runs its null checks, so a
        // null argument gets through only if its bit is set. Example: mask 0b11 makes address and
        // city empty and keeps the other arguments.
        this((mask & 0b1) != 0 ? "" : address,
                (mask & 0b10) != 0 ? "" : city,
                (mask & 0b100) != 0 ? "" : country,
                (mask & 0b1000) != 0 ? "" : countryCode,
                null,
                (mask & 0b100000) != 0 ? new Credentials() : credentials,
                0f,
                (mask & 0b10000000) != 0 ? "" : title,
                (mask & 0b100000000) != 0 ? "" : password,
                (mask & 0b1000000000) != 0 ? "" : userName,
                (mask & 0b10000000000) != 0 ? "" : certificate);
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setPassword(String password) {
        Intrinsics.checkParameterIsNotNull(password, "<set-?>");
        this.password = password;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkParameterIsNotNull(userName, "<set-?>");
        this.userName = userName;
    }

    public final void setCertificate(String certificate) {
        Intrinsics.checkParameterIsNotNull(certificate, "<set-?>");
        this.certificate = certificate;
    }

    /**
     * 2047 is 0b11111111111, so every bit the masked constructor tests is set. All strings become
     * empty, credentials becomes a new Credentials, countryImage is null and loadPercent is 0f.
     * The nulls passed here are all discarded.
     */
    public Server() {
        this(null, null, null, null, null, null, null, null, null, 2047);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity returns true at once. Otherwise every field must match, and Intrinsics.areEqual
        // treats two nulls as equal.
        if (this != o) {
            if (o instanceof Server) {
                Server other = (Server) o;
                if (Intrinsics.areEqual(address, other.address)
                        && Intrinsics.areEqual(city, other.city)
                        && Intrinsics.areEqual(country, other.country)
                        && Intrinsics.areEqual(countryCode, other.countryCode)
                        && Intrinsics.areEqual(countryImage, other.countryImage)
                        && Intrinsics.areEqual(credentials, other.credentials)
                        && Float.compare(loadPercent, other.loadPercent) == 0
                        && Intrinsics.areEqual(title, other.title)
                        && Intrinsics.areEqual(password, other.password)
                        && Intrinsics.areEqual(userName, other.userName)
                        && Intrinsics.areEqual(certificate, other.certificate)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String address = this.address;
        // A 31-based fold over the same fields equals compares, in declaration order. A null field
        // adds 0, so a default Server's countryImage adds nothing.
        int result = (address != null ? address.hashCode() : 0) * 31;
        String city = this.city;
        result = (result + (city != null ? city.hashCode() : 0)) * 31;
        String country = this.country;
        result = (result + (country != null ? country.hashCode() : 0)) * 31;
        String countryCode = this.countryCode;
        result = (result + (countryCode != null ? countryCode.hashCode() : 0)) * 31;
        Integer countryImage = this.countryImage;
        result = (result + (countryImage != null ? countryImage.hashCode() : 0)) * 31;
        Credentials credentials = this.credentials;
        // Credentials and loadPercent are folded in one step. Float.hashCode uses the same bit
        // comparison as Float.compare, which keeps hashCode consistent with equals.
        result = ((result + (credentials != null ? credentials.hashCode() : 0)) * 31 + Float.hashCode(loadPercent)) * 31;
        String title = this.title;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        String password = this.password;
        result = (result + (password != null ? password.hashCode() : 0)) * 31;
        String userName = this.userName;
        result = (result + (userName != null ? userName.hashCode() : 0)) * 31;
        String certificate = this.certificate;
        return result + (certificate != null ? certificate.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Server(address=" + address + ", city=" + city + ", country=" + country + ", countryCode=" + countryCode
                + ", countryImage=" + countryImage + ", credentials=" + credentials + ", loadPercent=" + loadPercent
                + ", title=" + title + ", password=" + password + ", userName=" + userName + ", certificate="
                + certificate + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.address);
        parcel.writeString(this.city);
        parcel.writeString(this.country);
        parcel.writeString(this.countryCode);
        // Presence flag: 1 followed by the value, or a lone 0 for null. createFromParcel reads the
        // flag first to learn whether a second int follows.
        if (this.countryImage != null) {
            parcel.writeInt(1);
            parcel.writeInt(this.countryImage.intValue());
        } else {
            parcel.writeInt(0);
        }
        // Credentials writes itself inline between the image flag and the load, and
        // Credentials.CREATOR reads it back at the same point.
        this.credentials.writeToParcel(parcel, 0);
        parcel.writeFloat(this.loadPercent);
        parcel.writeString(this.title);
        parcel.writeString(this.password);
        parcel.writeString(this.userName);
        parcel.writeString(this.certificate);
    }

    public static final class ServerCreator implements Creator<Server> {
        @Override
        public final Server createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Java evaluates these arguments left to right, so the reads take values from the
            // Parcel in exactly the order writeToParcel wrote them. Reordering any argument here,
            // or any write above, shifts every later field. If a checked field reads back as a
            // null string, the constructor throws.
            return new Server(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null,
                    (Credentials) Credentials.CREATOR.createFromParcel(in),
                    in.readFloat(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString());
        }

        @Override
        public final Server[] newArray(int size) {
            return new Server[size];
        }
    }

}
