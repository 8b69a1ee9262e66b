/*
 * Parcelable city holding a title and its list of servers, with value-style equals, hashCode and
 * toString over both fields. writeToParcel writes the server count, then each server, then the
 * title, and the nested creator reads them back in exactly that order. The two methods must change
 * together, because any reordering shifts every later read.
 */
package com.dorterex.vpn.domain.model3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class City implements Parcelable {
    public final List<Server> servers;
    public final String title;
    public final static Parcelable.Creator CREATOR = new CityCreator();

    public City(List<Server> servers, String title) {
        Intrinsics.checkParameterIsNotNull(servers, "servers");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.servers = servers;
        this.title = title;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The count goes first so the reader knows how many server records to consume before it
        // reaches the title.
        parcel.writeInt(this.servers.size());
        for (Server server : this.servers) {
            server.writeToParcel(parcel, 0);
        }

        parcel.writeString(this.title);
    }

    @Override
    public final String toString() {
        return "City(servers=" + this.servers + ", title=" + this.title + ")";
    }

    @Override
    public final int hashCode() {
        int serversHash = this.servers != null ? this.servers.hashCode() : 0;
        // Example: a servers hash of 2 and a title hash of 5 give 2 * 31 + 5 = 67.
        return serversHash * 31 + (this.title != null ? this.title.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof City) {
                City other = (City)o;
                return Intrinsics.areEqual(this.servers, other.servers) && Intrinsics.areEqual(this.title, other.title);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static final class CityCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            int count = in.readInt();
            ArrayList list = new ArrayList(count);

            // Counts down to zero, so a written count of 0 yields an empty list and the title is
            // read next.
            for(; count != 0; --count) {
                list.add(Server.CREATOR.createFromParcel(in));
            }

            // The title is read only after all servers, matching the write order.
            return new City(list, in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new City[size];
        }
    }
}
