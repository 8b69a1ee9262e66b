/*
 * Lets a user request a password-reset email and shows the request's progress on screen. A tap on
 * the reset button checks connectivity and the email field. It then posts a loading Resource to
 * the view model's messageLiveData and starts the Parse reset request, with a callback that wraps
 * a StatusMessageHandler over the same view model. ResetStateObserver reacts to each later
 * Resource: it toggles the progress bar and button, closes the screen on success, and shows an
 * alert on error or empty. Separately, a global-layout listener on the layout root infers whether
 * the keyboard is shown and hides the bottom view while it is up.
 */
package com.dorterex.vpn.presentation.activities

import afl.starkvpn.R
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorterex.vpn.base.BaseActivity
import com.dorterex.vpn.base.listener.KeyboardVisibilityListener
import com.dorterex.vpn.backend.PasswordResetCallback
import com.dorterex.vpn.domain.model2.Resource
import com.dorterex.vpn.presentation.auth.AccountViewModel
import com.dorterex.vpn.util.DialogHelper
import com.dorterex.vpn.util.InputValidator
import com.dorterex.vpn.util.NetworkUtils
import com.dorterex.vpn.util.ViewUtils
import com.parse.ParseUser
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : BaseActivity(), View.OnClickListener, KeyboardVisibilityListener {

    // Assigned in onCreate, before any click can reach onClick, which posts to its
    // messageLiveData.
    private lateinit var viewModel: AccountViewModel

    // ────────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ────────────────────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        // Status bar tint - white
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhite)
            // The light-status-bar flag draws the status icons dark so they stay visible on the
            // white bar; this flag needs API 23, hence the version check.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        /* Listeners */
        btnResetPassword.setOnClickListener(this)
        tvGoBack.setOnClickListener(this)
        forgot_cancel.setOnClickListener(this)

        /* Keyboard visibility watcher */
        val root = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        // Watches the first child of the content frame, which is the inflated layout root. The
        // listener reports only changes, so onKeyboardVisibilityChanged fires once per show or
        // hide rather than on every layout pass.
        root.viewTreeObserver.addOnGlobalLayoutListener(KeyboardStateListener(root, this))

        /* ViewModel */
        viewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        // The observer is tied to this activity's lifecycle, so it receives updates only while the
        // activity is started and is removed when it is destroyed.
        viewModel.messageLiveData.observe(this, ResetStateObserver())
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            /* Reset password button click */
            R.id.btnResetPassword -> {
                // Without a connection nothing is validated or sent; the user only sees the
                // connection-error dialog.
                if (NetworkUtils.isNetworkConnected(this)) {
                    val isValidEmail = InputValidator.validateEmail(etEmail, getString(R.string.error_invalid_input))
                    if (isValidEmail) {
                        val email = etEmail.text.toString().trim().lowercase()
                        val loading = Resource.ResourceFactory.loading<String>()
                        val statusHandler = com.dorterex.vpn.presentation.auth.StatusMessageHandler(viewModel)

                        // Posting loading before the request starts makes the observer show the
                        // progress bar and disable the button at once, so repeated taps cannot
                        // start a second request while this one runs.
                        viewModel.messageLiveData.value = loading
                        // Runs off the main thread; its outcome reaches the screen only through
                        // the callback built on statusHandler.
                        ParseUser.requestPasswordResetInBackground(email, PasswordResetCallback(statusHandler))
                    }
                }
                else {
                    DialogHelper.showConnectionError(this)
                }
            }

            /* Go back button click */
            R.id.tvGoBack -> {
                finish()
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
            }

            /* Cancel button click */
            R.id.forgot_cancel -> {
                finish()
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────────
    // KeyboardVisibilityListener implementation
    // ────────────────────────────────────────────────────────────────────────────
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        // The bottom view is visible only while the keyboard is hidden.
        if (visible) bottomView_forget.visibility = View.GONE
        else bottomView_forget.visibility = View.VISIBLE
    }

    // ────────────────────────────────────────────────────────────────────────────
    // Observers/ Inner classes
    // ────────────────────────────────────────────────────────────────────────────
    private inner class ResetStateObserver : Observer<Resource<String>> {

        /**
         * Null updates are ignored. Every other update first syncs the progress bar and the
         * button, which both depend only on whether the status is LOADING, so any final status
         * enables the button again.
         */
        override fun onChanged(resource: Resource<String>?) {
            resource ?: return

            if (resource.status == Resource.ResourceStatus.LOADING) progressBar.visibility = View.VISIBLE
            else progressBar.visibility = View.GONE

            btnResetPassword.isEnabled = (resource.status != Resource.ResourceStatus.LOADING)

            when (resource.status) {
                // The activity closes only if data is non-null; a success with null data just
                // leaves the screen open with the button enabled.
                Resource.ResourceStatus.SUCCESS -> { resource.data?.let {
                    val successText = getString(R.string.msg_email_sent_successfully)
                    ViewUtils.showToast(this@ForgotPasswordActivity, successText)

                    finish()
                    overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
                }}

                Resource.ResourceStatus.ERROR -> {
                    val title = getString(R.string.lbl_error)

                    DialogHelper.showAlert(this@ForgotPasswordActivity, title, resource.message)
                }

                // EMPTY is handled like ERROR: the resource's message is shown under the same
                // error title.
                Resource.ResourceStatus.EMPTY -> {
                    val title = getString(R.string.lbl_error)

                    DialogHelper.showAlert(this@ForgotPasswordActivity, title, resource.message)
                }
                else -> { /* Nothing to do */ }
            }
        }
    }

    // On each layout pass, compares the window's visible frame with the root view's full height
    // and calls the listener only when the inferred keyboard state flips.
    private class KeyboardStateListener(

        private val parentView: View,
        private val listener: KeyboardVisibilityListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        private val keyboardThresholdDp = 100

        private var keyboardVisible = false
        /**
         * 100 dp, plus 48 dp on Lollipop and later, which gives 148 dp there.
         */
        private val thresholdDp: Int = keyboardThresholdDp + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 48 else 0

        private val visibleFrame = Rect()

        override fun onGlobalLayout() {
            val metrics = parentView.resources.displayMetrics
            // Converted to pixels on every pass, so it follows the current density; for example,
            // 148 dp at density 2.0 gives 296 px.
            val thresholdPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp.toFloat(), metrics).toInt()
            parentView.getWindowVisibleDisplayFrame(visibleFrame)

            // The hidden part of the root height is taken to be the keyboard. With a 1920 px root
            // and a visible frame from 0 to 1400, 520 px is hidden; that is at least 296 px, so
            // the keyboard counts as visible.
            val keyboardNowVisible = (parentView.rootView.height - (visibleFrame.bottom - visibleFrame.top)) >= thresholdPx
            // Layouts that keep the same state return here. Because the starting state is false, a
            // keyboard already open on the first layout is still reported.
            if (keyboardNowVisible == keyboardVisible) {
                Log.i("Keyboard state", "Ignoring global layout change...")
                return
            }

            keyboardVisible = keyboardNowVisible
            listener.onKeyboardVisibilityChanged(keyboardNowVisible)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Gives back navigation the same leave/enter animation pair as the go-back and cancel
        // buttons.
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

}
