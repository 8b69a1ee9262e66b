// Replacement for expandablerecyclerview's ExpandableRecyclerViewAdapter: groups and the children of the
// expanded groups flattened into one RecyclerView list. All groups start collapsed; a click on a group row
// expands or collapses that group. The bind methods get the group's index in the list of groups.
package com.thoughtbot.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * The thoughtbot adapter is generic over its group and child holder types; this one casts to them
 * instead.
 */
public abstract class ExpandableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup<?>> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup<?>> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * In the thoughtbot adapter this int, like the one in onBindGroupViewHolder, is the flat list
     * position, not the group index.
     */
    public abstract void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, ExpandableGroup<?> group,
                                               int childIndex);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, ExpandableGroup<?> group);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += 1 + shownChildren(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CHILD) {
            return onCreateChildViewHolder(parent, viewType);
        }
        final GroupViewHolder holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup(holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindGroupViewHolder((GroupViewHolder) holder, at[0], groups.get(at[0]));
        } else {
            onBindChildViewHolder((ChildViewHolder) holder, at[0], groups.get(at[0]), at[1]);
        }
    }

    /**
     * The thoughtbot toggleGroup is public and returns a boolean; here only a group-row click
     * toggles, and no expand or collapse listener is told.
     */
    private void toggleGroup(int flatPosition) {
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int group = locate(flatPosition)[0];
        int children = groups.get(group).getItems().size();
        expanded[group] = !expanded[group];
        if (expanded[group]) {
            notifyItemRangeInserted(flatPosition + 1, children);
        } else {
            notifyItemRangeRemoved(flatPosition + 1, children);
        }
    }

    private int shownChildren(int group) {
        return expanded[group] ? groups.get(group).getItems().size() : 0;
    }

    // {group index, child index} of a flat position; the child index is -1 for the group's own row.
    private int[] locate(int flatPosition) {
        int position = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (position <= shownChildren(g)) {
                return new int[]{g, position - 1};
            }
            position -= 1 + shownChildren(g);
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition);
    }
}
