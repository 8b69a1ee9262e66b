@file:JvmName("LogTags")

package com.dorterex.vpn.util.log

fun Any.getLogTag(): String {
    // Truncate class name to at most 23 chars
    val clsSimpleName = javaClass.simpleName
    // Before API 26, Log.isLoggable throws on tags longer than 23 characters.
    return if (clsSimpleName.length <= 23) clsSimpleName else clsSimpleName.substring(0, 23)
}
