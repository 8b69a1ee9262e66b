// Replacement for expandablerecyclerview's ExpandableGroup: a group of child items. Subclasses write
// their own Parcel form.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcelable;

import java.util.List;

public abstract class ExpandableGroup<T extends Parcelable> implements Parcelable {
    private final List<T> items;

    /**
     * Title ignored; the library keeps it for getTitle().
     */
    public ExpandableGroup(String title, List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
