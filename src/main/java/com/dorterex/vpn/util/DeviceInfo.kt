/*
 * Gathers the device's build details from Build when an instance is created, exposing osRelease
 * and sdkVersion as Java fields and keeping the rest private. The companion's getDeviceName builds
 * a readable name from the manufacturer and model using its own capitalize helper.
 */
package com.dorterex.vpn.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

class DeviceInfo (private val appContext: Context){
    /**
     * Computed once at construction through getDeviceName, so it stays the same for the life of an
     * instance.
     */
    private val model: String = getDeviceName()
    private val hardware: String = Build.HARDWARE
    private val board: String = Build.BOARD
    private val bootloader: String = Build.BOOTLOADER
    private val user: String = Build.USER
    private val host: String = Build.HOST
    @JvmField val osRelease: String = Build.VERSION.RELEASE
    private val buildId: String = Build.ID
    @JvmField val sdkVersion: Int = Build.VERSION.SDK_INT
    private val buildTime: Long = Build.TIME
    private val fingerprint: String = Build.FINGERPRINT
    private val display: String = Build.DISPLAY

    companion object {
        @SuppressLint("DefaultLocale")
        @JvmStatic fun getDeviceName(): String {
            val model = Build.MODEL
            val manufacturer = Build.MANUFACTURER
            // The case-insensitive check avoids repeating the maker: manufacturer "acme" with
            // model "acme x1" gives "Acme x1", while model "X1" gives "Acme X1".
            return if (model.toLowerCase().contains(manufacturer.toLowerCase())) {
                model.capitalize()
            } else {
                (manufacturer + " " + model).capitalize()
            }
        }
        /**
         * Inside the companion this private extension is chosen over the standard library one; it
         * upper-cases only a lowercase first character and returns empty or already capitalized
         * strings unchanged.
         */
        private fun String.capitalize(): String {
            if (!isEmpty()) {
                if (Character.isLowerCase(get(0))) {
                    return get(0).toUpperCase() + substring(1)
                }
            }
            return this
        }
    }
}
