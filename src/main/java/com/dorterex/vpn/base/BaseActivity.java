/*
 * findCachedViewById only forwards to findCachedView, so a subclass that overrides findCachedView
 * changes both; by default each is a plain findViewById.
 */
package com.dorterex.vpn.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: view look-ups by id that subclasses may override with a cache.
 */
public class BaseActivity extends AppCompatActivity {

    public View findCachedView(int id) {
        return findViewById(id);
    }

    public View findCachedViewById(int id) {
        return findCachedView(id);
    }
}
