/*
 * Each read repeats the search of the view tree, so code that touches a view often should keep it
 * in a local variable. Callers reach these properties only by importing this package.
 */
package kotlinx.android.synthetic.main.activity_server_list

import afl.starkvpn.R
import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// The views of activity_server_list, looked up by id on the activity.
val Activity.layoutOptimalSelection: LinearLayout get() = findViewById(R.id.layoutOptimalSelection)
val Activity.backImage: ImageView get() = findViewById(R.id.backImage)
val Activity.rvServers: RecyclerView get() = findViewById(R.id.rvServers)
val Activity.tvBestInCountry: TextView get() = findViewById(R.id.tvBestInCountry)
val Activity.auto_select: ImageView get() = findViewById(R.id.auto_select)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.ivRecommendedServer: ImageView get() = findViewById(R.id.ivRecommendedServer)
