/*
 * Declares one callback whose argument says whether the keyboard is now shown.
 */
package com.dorterex.vpn.base.listener;

public interface KeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean visible);
}
