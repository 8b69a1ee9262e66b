/*
 * Adds HomeFragment under a fixed tag on first creation and afterwards always reaches it by that
 * tag. A request to show the dialog can arrive as a launch extra, which is read once on first
 * creation. It can also arrive as a broadcast, which is heard only between onResume and onPause.
 * Both paths end in HomeFragment.requestDisconnect.
 */
package org.strongswan.android.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import com.dorterex.vpn.base.BaseActivity

/**
 * The main screen: shows HomeFragment. The extra "showDialog" (set by AlarmBroadCast) or the
 * broadcast "com.showDialog" while the screen is shown asks HomeFragment for the disconnect dialog.
 */
class MainActivity : BaseActivity() {

    private val showDialogReceiver = ShowDialogReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // commitNow adds the fragment before the next line runs, so findFragmentByTag can find
            // it. After recreation the fragment manager restores the fragment instead.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, HomeFragment(), HOME_TAG)
                .commitNow()
            if (intent.getBooleanExtra("showDialog", false)) {
                homeFragment().requestDisconnect()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // From Android 13 a receiver registered at run time says whether other apps may reach it
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(showDialogReceiver, IntentFilter("com.showDialog"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(showDialogReceiver, IntentFilter("com.showDialog"))
        }
    }

    override fun onPause() {
        // This call must pair with the registration in onResume; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(showDialogReceiver)
        super.onPause()
    }

    private fun homeFragment(): HomeFragment {
        return supportFragmentManager.findFragmentByTag(HOME_TAG) as HomeFragment
    }

    private inner class ShowDialogReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            homeFragment().requestDisconnect()
        }
    }

    companion object {
        private const val HOME_TAG = "home"
    }
}
