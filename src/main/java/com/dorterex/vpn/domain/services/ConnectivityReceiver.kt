package com.dorterex.vpn.domain.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {
    companion object {
        /**
         * This listener is static, so it is shared by every receiver instance. Pass null to
         * setListener to stop callbacks.
         */
        private var listener: NetworkListener? = null

        /**
         * Set the network state change listener.
         */
        fun setListener(networkListener: NetworkListener?) {
            listener = networkListener
        }
    }

    /**
     * Listener interface for network state change events.
     */
    interface NetworkListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    /**
     * BroadcastReceiver method to receive network state change broadcasts.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // With no listener set, the connectivity service is not queried.
        listener?.let {
            val networkInfo = (context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            // A network that is still connecting counts as connected.
            it.onConnectivityChanged(networkInfo != null && networkInfo.isConnectedOrConnecting)
        }
    }
}
