// Replacement for expandablerecyclerview's GroupViewHolder: the holder of a group row. A click on the row
// expands or collapses its group (ExpandableRecyclerViewAdapter listens to it).
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder {
    /**
     * Library's holder adds expand() and collapse() hooks.
     */
    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
