/*
 * Bundles a list of free Server entries with a PremiumServers value and moves both through an
 * Android Parcel. writeToParcel writes the list size, then each Server, then the premium part.
 * ServersCreator reads the size, rebuilds that many Servers through Server.CREATOR, then reads the
 * premium part, so both sides must keep this order.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Servers implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ServersCreator();
    public final List<Server> freeServers;
    public final PremiumServers premiumServers;

    /**
     * Both arguments must be non-null. The list is stored as given.
     */
    public Servers(List<Server> freeServers, PremiumServers premiumServers) {
        Intrinsics.checkParameterIsNotNull(freeServers, "freeServers");
        Intrinsics.checkParameterIsNotNull(premiumServers, "premiumServers");
        this.freeServers = freeServers;
        this.premiumServers = premiumServers;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Servers) {
                Servers other = (Servers) o;
                if (Intrinsics.areEqual(freeServers, other.freeServers)
                        && Intrinsics.areEqual(premiumServers, other.premiumServers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List<Server> freeServers = this.freeServers;
        int result = (freeServers != null ? freeServers.hashCode() : 0) * 31;
        PremiumServers premiumServers = this.premiumServers;
        return result + (premiumServers != null ? premiumServers.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Servers(freeServers=" + freeServers + ", premiumServers=" + premiumServers + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The count comes first so the reader knows how many Server records to read before
        // PremiumServers begins.
        parcel.writeInt(freeServers.size());

        // An empty list leaves only the count 0.
        for (Server server : freeServers) {
            server.writeToParcel(parcel, 0);
        }
        this.premiumServers.writeToParcel(parcel, 0);
    }

    public static final class ServersCreator implements Creator<Servers> {
        @Override
        public final Servers createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // A negative count makes the ArrayList capacity constructor throw
            // IllegalArgumentException. A count of 0 skips the loop and gives an empty list.
            int length = in.readInt();
            ArrayList<Server> freeServers = new ArrayList(length);

            // Example: a count of 2 reads two Server records, and PremiumServers then starts at
            // the data right after the second one.
            while (length != 0) {
                freeServers.add((Server) Server.CREATOR.createFromParcel(in));
                --length;
            }

            PremiumServers premiumServers = (PremiumServers) PremiumServers.CREATOR.createFromParcel(in);
            return new Servers(freeServers, premiumServers);
        }

        @Override
        public final Servers[] newArray(int size) {
            return new Servers[size];
        }
    }
}
