/*
 * Validates EditText input for email and password forms, setting the field's error message and
 * focusing the field when a check fails.
 */
package com.dorterex.vpn.util

import android.text.TextUtils
import android.util.Patterns
import android.widget.EditText

object InputValidator {

    fun validateEmail(etInput: EditText, errMsg: String): Boolean {
        val input = etInput.text.toString().trim()
        if (input.isEmpty()) {
            showError(etInput, errMsg)
            return false
        } else if (TextUtils.isEmpty(input) || !Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
            showError(etInput, errMsg)
            return false
        }
        return true
    }

    fun showError(etInput: EditText, errMsg: String) {
        etInput.error = errMsg
        etInput.requestFocus()
    }

    fun validatePassword(etInput: EditText, errMsg: String): Boolean {
        val input = etInput.text.toString().trim()
        // Length is counted after trimming, so "  abc1234 " has 7 characters and fails the
        // 8-character minimum.
        if (input.isEmpty() || input.length < 8) {
            showError(etInput, errMsg)
            return false
        }
        // On success any earlier error on the password field is cleared.
        etInput.error = null

        return true
    }
}
