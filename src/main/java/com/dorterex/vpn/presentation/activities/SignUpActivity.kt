/*
 * Runs the account sign-up screen. A tap on the sign-up button goes to attemptSignUp, which checks
 * connectivity and the three input fields, posts LOADING to the view model's messageLiveData and
 * creates a ParseUser in the background, then hands the outcome to viewModel.onSignUpResult.
 * StateObserver watches that same LiveData, showing the progress bar and disabling the button
 * while loading. It shows an error alert on EMPTY or ERROR, and on SUCCESS it shows a verification
 * dialog that leads to SignInActivity. KeyboardLayoutListener separately hides the bottom view
 * while the soft keyboard is open.
 */
package com.dorterex.vpn.presentation.activities

import afl.starkvpn.R
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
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
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorterex.vpn.AppResources
import com.dorterex.vpn.base.BaseActivity
import com.dorterex.vpn.base.listener.KeyboardVisibilityListener
import com.dorterex.vpn.domain.model2.Resource
import com.dorterex.vpn.presentation.auth.AccountViewModel
import com.dorterex.vpn.util.DialogHelper
import com.dorterex.vpn.util.InputValidator
import com.dorterex.vpn.util.NetworkUtils
import com.dorterex.vpn.util.ViewUtils
import com.google.android.material.textfield.TextInputEditText
import com.parse.ParseUser
import com.parse.SignUpCallback

/**
 * As View.OnClickListener it handles the sign-in link and the cancel icon, and as
 * KeyboardVisibilityListener it receives the callbacks from KeyboardLayoutListener.
 */
class SignUpActivity : BaseActivity(), View.OnClickListener, KeyboardVisibilityListener {

    /**
     * Assigned in onCreate and read by attemptSignUp through the activity reference, so reading it
     * before onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar; the assignment replaces all other system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhite)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        // The label string holds HTML, so it is parsed into styled text, and the movement method
        // set next makes any links in it respond to taps.
        findViewById<TextView>(AppResources.IdConstants.tvAcceptTermsOfServicesAndPrivacyPolicy)?.let {
            it.text = HtmlCompat.fromHtml(getString(R.string.lbl_accept_terms_of_services_and_privacy_policy), HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
        findViewById<TextView>(AppResources.IdConstants.tvAcceptTermsOfServicesAndPrivacyPolicy).movementMethod = LinkMovementMethod.getInstance();
        // The button passes this activity to the companion attemptSignUp, which reads the fields
        // and the view model through it.
        ViewUtils.setSingleOnClickListener(findViewById<Button>(AppResources.IdConstants.btnSignUp)) { attemptSignUp(this) }
        // Both listeners go to onClick, which picks the action by view id.
        findViewById<TextView>(AppResources.IdConstants.tvSignIn).setOnClickListener(this)
        findViewById<ImageView>(AppResources.IdConstants.signup_cancel).setOnClickListener(this)

        // Watch the layout of the content's first child to detect the soft keyboard
        val parentView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        parentView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(parentView, this))

        // Bound to this activity's lifecycle, so values reach StateObserver only while the screen
        // is started, and the observer is dropped on destroy.
        viewModel.messageLiveData.observe(this, StateObserver(this))
    }

    private class StateObserver(private val activity: SignUpActivity) : Observer<Any> {
        override fun onChanged(t: Any?) {
            // The cast assumes messageLiveData only carries Resource values; a null value skips
            // all UI updates.
            val response = t as Resource<String>?
            if (response != null) {
                val status = response.status
                if (status === Resource.ResourceStatus.LOADING) {
                    activity.findViewById<ProgressBar>(AppResources.IdConstants.progressBar).visibility = View.VISIBLE
                } else {
                    activity.findViewById<ProgressBar>(AppResources.IdConstants.progressBar).visibility = View.GONE
                }
                // The button is disabled only during LOADING, so a second sign-up can't start
                // while one is pending; every other status enables it again.
                activity.findViewById<Button>(AppResources.IdConstants.btnSignUp).isEnabled = status !== Resource.ResourceStatus.LOADING
                when (status) {
                    // EMPTY and ERROR are shown the same way, as an alert with the resource's
                    // message.
                    Resource.ResourceStatus.EMPTY -> DialogHelper.showAlert(activity, activity.getString(R.string.lbl_error), response.message)
                    Resource.ResourceStatus.ERROR -> DialogHelper.showAlert(activity, activity.getString(R.string.lbl_error), response.message)
                    // SUCCESS with null data only hides the progress bar and enables the button.
                    Resource.ResourceStatus.SUCCESS -> if (response.data != null) {
                        // Only the password fields are cleared; the e-mail stays filled in.
                        activity.findViewById<TextInputEditText>(AppResources.IdConstants.etPassword).setText("")
                        activity.findViewById<TextInputEditText>(AppResources.IdConstants.etConfirmPassword).setText("")
                        // The dialog can't be cancelled, so OK is the only way out, and it opens
                        // SignInActivity and finishes this screen.
                        val dialog = AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.lbl_email_verification))
                            .setMessage(activity.getString(R.string.msg_email_verification))
                            .setCancelable(false)
                            .setNegativeButton(activity.getString(R.string.lbl_ok)) { dialogInterface: DialogInterface?, which: Int ->
                                activity.startActivity(Intent(activity, SignInActivity::class.java))
                                activity.overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                activity.finish()
                            }.create()
                        dialog.show()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.tvSignIn -> {
                startActivity(Intent(this@SignUpActivity, SignInActivity::class.java))
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
                finish()
            }
            // Cancel closes the screen without opening another one, using the same transition as
            // the sign-in link.
            R.id.signup_cancel -> {
                finish()
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
            }
        }
    }
    /**
     * The bottom view is hidden while the keyboard is open so it doesn't crowd the fields, and it
     * is shown again once the keyboard closes.
     */
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        if (visible) {
            val anim = findViewById<LinearLayout>(AppResources.IdConstants.bottom_view_signup)
            anim.visibility = View.GONE
        }
        else {
            val anim = findViewById<LinearLayout>(AppResources.IdConstants.bottom_view_signup)
            anim.visibility = View.VISIBLE
        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    /**
     * Infers keyboard visibility from how much of the root view lies outside the window's visible
     * frame, and reports only changes.
     */
    class KeyboardLayoutListener(
        private val parentView: View,
        private val listener: KeyboardVisibilityListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Starts false, so the first layout pass reports only if the keyboard is already open.
         */
        private var keyboardVisible = false
        private val baseThreshold = 100
        /**
         * The threshold is 148 dp on API 21 and above, and 100 dp below that.
         */
        private val threshold =
            baseThreshold + (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 48 else 0)
        private val windowFrame = Rect()

        override fun onGlobalLayout() {
            // Converted on every layout pass; for example, 148 dp at density 2.0 gives 296 px.
            val thresholdPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                threshold.toFloat(),
                parentView.resources.displayMetrics
            ).toInt()

            parentView.getWindowVisibleDisplayFrame(windowFrame)

            val rootView = parentView.rootView
            // This is the hidden height. For a root of 1920 px with a frame from 72 to 1100, the
            // visible part is 1028 and 892 px are hidden; since 892 ≥ 296, the keyboard counts as
            // shown.
            val windowHeight = rootView.height - (windowFrame.bottom - windowFrame.top)
            val keyboardShown = windowHeight >= thresholdPixels

            // Repeated layouts in the same state are logged and dropped, so the listener sees only
            // transitions.
            if (keyboardShown == keyboardVisible) {
                Log.i("Keyboard state", "Ignoring global layout change...")
                return
            }

            keyboardVisible = keyboardShown
            listener.onKeyboardVisibilityChanged(keyboardShown)
        }
    }

    companion object {
        fun attemptSignUp(activity: SignUpActivity) {
            // Offline, a connection error dialog is shown and no field is validated.
            if (NetworkUtils.isNetworkConnected(activity)) {
                val emailEditText = activity.findViewById<TextInputEditText>(AppResources.IdConstants.etEmail)
                // Validation stops at the first failing field, in the order e-mail, password, then
                // confirmation.
                if (!InputValidator.validateEmail(emailEditText, activity.getString(R.string.error_invalid_email))) return
                val passwordEditText = activity.findViewById<TextInputEditText>(AppResources.IdConstants.etPassword)
                // The 8 is only a format argument for the message; the length check itself is done
                // by InputValidator.validatePassword.
                if (!InputValidator.validatePassword(passwordEditText, activity.getString(R.string.error_password_limit, 8))) return
                val confirmPasswordEditText = activity.findViewById<TextInputEditText>(AppResources.IdConstants.etConfirmPassword)
                if (!InputValidator.validatePassword(confirmPasswordEditText, activity.getString(R.string.error_password_limit, 8))) return
                var isError = false
                val password = passwordEditText.text.toString()
                val cPassword = confirmPasswordEditText.text.toString()
                // Both sides are compared exactly as typed, as the password is stored.
                if (password != cPassword) {
                    InputValidator.showError(confirmPasswordEditText,
                        activity.getString(R.string.error_confirm_password_not_same))
                    isError = true
                } else {
                    // Clears any mismatch error left from an earlier attempt.
                    confirmPasswordEditText.error = null
                }
                if (isError) return
                // Only the e-mail is trimmed; the passwords are used exactly as entered.
                val email = emailEditText.text.toString().trim()
                val newPassword = passwordEditText.text.toString()

                // attempt sign up
                val viewModel = activity.viewModel
                // LOADING is posted synchronously before the request starts, so the observer shows
                // progress and disables the button at once.
                viewModel.messageLiveData.value = Resource.ResourceFactory.loading()
                val callback: (Boolean, String?) -> Unit = viewModel::onSignUpResult
                val user = ParseUser()
                // The e-mail address doubles as the user name
                user.username = email.lowercase()
                user.email = email.lowercase()
                user.setPassword(newPassword)
                // A null exception means success, which is passed on as (true, null); on failure
                // the exception's message is forwarded.
                user.signUpInBackground(SignUpCallback { e -> callback(e == null, e?.message) })
            } else {
                DialogHelper.showConnectionError(activity)
            }
        }
    }
}
