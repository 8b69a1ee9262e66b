/*
 * Extension properties on any Activity that run findViewById on every read and cache nothing. They
 * compile for every screen but find a view only when its id is in that screen's current layout.
 */
package kotlinx.android.synthetic.main.activity_forgot_password

import afl.starkvpn.R
import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText

// The views of activity_forgot_password, looked up by id on the activity.
val Activity.btnResetPassword: Button get() = findViewById(R.id.btnResetPassword)
val Activity.tvGoBack: TextView get() = findViewById(R.id.tvGoBack)
val Activity.forgot_cancel: ImageView get() = findViewById(R.id.forgot_cancel)
val Activity.etEmail: TextInputEditText get() = findViewById(R.id.etEmail)
val Activity.bottomView_forget: LinearLayout get() = findViewById(R.id.bottomView_forget)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
