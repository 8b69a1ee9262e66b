/*
 * Runs the sign-in screen: it checks the email and password fields, starts a background Parse
 * login, and reacts to login states that reach the view model's userLiveData. A tap on the sign-in
 * button goes to attemptSignIn, which posts a loading state and hands a UserLoginCallback,
 * wrapping a UserStatusHandler built on the same view model, to ParseUser.logInInBackground.
 * LoginStateObserver, attached in onCreate, toggles the progress bar and button and either opens
 * MainActivity or shows a dialog. KeyboardLayoutListener compares the window height with the
 * visible frame on each layout pass and reports keyboard changes, so the bottom view is hidden
 * while typing.
 */
package com.dorterex.vpn.presentation.activities

import afl.starkvpn.R

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dorterex.vpn.StarkVPNApplication
import com.dorterex.vpn.base.BaseActivity
import com.dorterex.vpn.base.listener.KeyboardVisibilityListener
import com.dorterex.vpn.backend.UserLoginCallback
import com.dorterex.vpn.domain.model2.Resource
import com.dorterex.vpn.presentation.auth.AccountViewModel
import com.dorterex.vpn.presentation.auth.UserStatusHandler
import com.dorterex.vpn.util.DialogHelper
import com.dorterex.vpn.util.EmailVerificationDismissListener
import com.dorterex.vpn.util.InputValidator
import com.dorterex.vpn.util.NetworkUtils
import com.dorterex.vpn.util.PreferenceUtils
import com.dorterex.vpn.util.ViewUtils
import com.google.android.material.textfield.TextInputEditText
import com.parse.ParseUser

import org.strongswan.android.ui.MainActivity

class SignInActivity : BaseActivity(), View.OnClickListener, KeyboardVisibilityListener {

    /**
     * Set in onCreate before any click can reach attemptSignIn, which reads it through the
     * activity reference.
     */
    private lateinit var viewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)

        // The light status bar flag needs API 23, so older devices keep the default bar rather
        // than showing white with light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhite)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)

        ViewUtils.setSingleOnClickListener(findViewById<Button>(R.id.btnSignIn)) {
            attemptSignIn(this)
        }

        findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSignUp).setOnClickListener(this)
        findViewById<ImageView>(R.id.signin_cancel).setOnClickListener(this)
        registerKeyboardListener(this)

        // Bound to this activity's lifecycle, so states are delivered only while the screen is at
        // least started.
        viewModel.userLiveData.observe(this, LoginStateObserver())

        registerKeyboardListener(this)

    }

    companion object {
        /**
         * Sits in the companion, so it has no instance and takes the activity explicitly to reach
         * its views and private viewModel.
         */
        private fun attemptSignIn(activity: SignInActivity) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                val editTextEmail = activity.findViewById<TextInputEditText>(R.id.etEmail)
                val errorMessageForEmail = activity.getString(R.string.error_invalid_input)
                // validateEmail returns false when the field is rejected, which stops here before
                // the password is checked.
                if (!InputValidator.validateEmail(editTextEmail, errorMessageForEmail)) {
                    return
                }
                val editTextPassword =
                    activity.findViewById<TextInputEditText>(R.id.etPassword)
                val errorMessageForPassword = activity.getString(R.string.error_invalid_input)
                // Only a blank password is rejected; the value sent below is not trimmed, so
                // leading or trailing spaces count as part of the password.
                if (editTextPassword.text.toString().trim().isEmpty()) {
                    InputValidator.showError(editTextPassword, errorMessageForPassword)
                    return
                } else {
                    editTextPassword.error = null
                }
                val email =
                    activity.findViewById<TextInputEditText>(R.id.etEmail).text.toString()
                        .trim()
                val password =
                    activity.findViewById<TextInputEditText>(R.id.etPassword).text.toString()
                val viewModel = activity.viewModel
                // Posting loading first makes the observer show the progress bar and disable the
                // button, which blocks a second submit while the request is pending.
                viewModel.userLiveData.value = Resource.ResourceFactory.loading()
                val statusHandler = UserStatusHandler(viewModel)
                ParseUser.logInInBackground(
                    email.lowercase(),
                    password,
                    UserLoginCallback(statusHandler)
                )
            } else {
                // With no connection, nothing is posted to the LiveData, so the button and
                // progress bar stay as they were.
                DialogHelper.showConnectionError(activity)
            }
        }
    }

    /**
     * Covers the forgot-password, sign-up and cancel views; the sign-in button has its own
     * listener set in onCreate.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.tvForgotPassword -> {
                val intent = Intent(this, ForgotPasswordActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
            }

            R.id.tvSignUp -> {
                val intent = Intent(this, SignUpActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
            }

            R.id.signin_cancel -> {
                // Cancel resets the app-wide user id and the stored user id and email, then opens
                // MainActivity and finishes so this screen is not left in the back stack.
                StarkVPNApplication.userId = ""
                PreferenceUtils.setUserId(this, "")
                PreferenceUtils.setEmailParse(this, "")
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                finish()
            }
        }
    }

    private fun registerKeyboardListener(listener: KeyboardVisibilityListener) {
        // The first child of the content frame is the layout inflated by setContentView.
        val rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val keyboardListener = KeyboardLayoutListener(rootView, listener)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        val bottomView = findViewById<LinearLayout>(R.id.bottomView)
        bottomView.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * Does not call super; it finishes directly so the custom leave and enter animations are used.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    inner class LoginStateObserver<T> : Observer<T> {
        override fun onChanged(t: T?) {
            // The unchecked cast treats every value as a Resource of ParseUser; a null value ends
            // the handler with no UI change.
            val resource = t as Resource<ParseUser>? ?: return
            val status = resource.status

            if (status == Resource.ResourceStatus.LOADING) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
            // The button is enabled for every state except loading.
            findViewById<Button>(R.id.btnSignIn).isEnabled =
                status != Resource.ResourceStatus.LOADING

            when (status) {
                Resource.ResourceStatus.SUCCESS -> {
                    val user = resource.data
                    if (user != null) {
                        // Only a user whose emailVerified flag is set gets signed in locally; a
                        // success with null data changes nothing beyond the progress bar and
                        // button.
                        if (user["emailVerified"] as Boolean) {
                            StarkVPNApplication.userId = user.objectId
                            PreferenceUtils.setUserId(this@SignInActivity, user.objectId)
                            PreferenceUtils.setEmailParse(this@SignInActivity, user.email)
                            val intent = Intent(this@SignInActivity, MainActivity::class.java)
                            // CLEAR_TOP removes activities above an existing MainActivity in the
                            // task instead of stacking another copy on top.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                            overridePendingTransition(
                                R.anim.slide_left_to_right,
                                R.anim.slide_right_to_left
                            )
                            finish()
                        } else {
                            val editTextPassword =
                                findViewById<TextInputEditText>(R.id.etPassword)
                            // An unverified account stays on this screen; the password field is
                            // emptied and the verification dialog is shown.
                            editTextPassword.setText("")
                            val alertDialog =
                                AlertDialog.Builder(this@SignInActivity)
                                    .setTitle(getString(R.string.lbl_email_verification))
                                    .setMessage(getString(R.string.msg_email_verification))
                                    .setNegativeButton(
                                        getString(R.string.lbl_ok),
                                        EmailVerificationDismissListener()
                                    )
                                    .create()
                            alertDialog.show()
                        }
                    }
                }

                Resource.ResourceStatus.ERROR -> {
                    DialogHelper.showAlert(
                        this@SignInActivity,
                        getString(R.string.lbl_error),
                        resource.message
                    )
                }

                // An empty result is shown with the same error dialog and message as a failure.
                Resource.ResourceStatus.EMPTY -> {
                    DialogHelper.showAlert(
                        this@SignInActivity,
                        getString(R.string.lbl_error),
                        resource.message
                    )
                }

                else -> {}
            }
        }
    }

    class KeyboardLayoutListener(private val parentView: View, listener: KeyboardVisibilityListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Starts false, so a first layout pass with the keyboard hidden is not reported.
         */
        private var keyboardVisible = false
        private val listener: KeyboardVisibilityListener
        // Minimum hidden height (dp) that counts as the soft keyboard being shown
        private val heightDiffThresholdDp = 100 +
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 48 else 0

        override fun onGlobalLayout() {
            // Converted on every pass using the current display metrics; at density 2.0 the 148 dp
            // threshold on API 21+ becomes 296 px.
            val heightDiffThresholdPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, heightDiffThresholdDp.toFloat(),
                parentView.resources.displayMetrics
            ).toInt()
            val frame = Rect()
            parentView.getWindowVisibleDisplayFrame(frame)

            // Hidden height is the root height minus the visible frame: with a 1920 px root and a
            // frame from 50 to 1100, the diff is 870, which meets 296, so the keyboard counts as
            // shown.
            val heightDiff = parentView.rootView.height - (frame.bottom - frame.top)
            val isVisible = heightDiff >= heightDiffThresholdPx

            // Only changes of state reach the listener; repeated layout passes in the same state
            // stop here.
            if (isVisible == keyboardVisible) {
                Log.i("Keyboard state", "Ignoring global layout change...")
                return
            }

            keyboardVisible = isVisible
            listener.onKeyboardVisibilityChanged(isVisible)
        }

        init {
            // Assigned in init because the constructor parameter is not a property of the class
            // itself.
            this.listener = listener
        }
    }
}
