// Replacement for expandablerecyclerview's ExpandableGroup: a titled group of child items. Subclasses write
// their own Parcel form.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcelable;

import java.util.List;

public abstract class ExpandableGroup<T extends Parcelable> implements Parcelable {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
