/*
 * Declares a click callback; what the viewType values mean is settled between each adapter and its
 * listener.
 */
package com.dorterex.vpn.base.listener;

/**
 * A row click: the row's position and a code telling which kind of row it was.
 */
public interface ItemClickListener {
    void onItemClick(int position, int viewType);
}
