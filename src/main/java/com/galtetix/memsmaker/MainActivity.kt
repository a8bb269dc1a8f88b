/*
 * Hosts the navigation graph in a drawer layout, wiring the drawer menu and action bar to one
 * NavController, and loads an ad. An intent whose MIME type is an image sends it straight to the
 * upload destination, with the shared stream passed as a URI string. onCreate fills every lateinit
 * field that onSupportNavigateUp reads.
 */
package com.galtetix.memsmaker

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.navigation.NavigationView
import com.google.firebase.iid.FirebaseInstanceId

class MainActivity : AppCompatActivity() {
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navController: NavController
    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navController = findNavController(R.id.fragment)
        drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayoout)

        val navigationView = findViewById<NavigationView>(R.id.navigationView)
        navigationView.setupWithNavController(navController)

        // Treats the graph's start destination as top level, where the up button opens the drawer
        // instead; the fallback returning false lets onSupportNavigateUp defer to the superclass
        // when nothing can be popped.
        appBarConfiguration = AppBarConfiguration
            .Builder(navController.graph)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()

        setupActionBarWithNavController(navController, appBarConfiguration)

        // Initialization is not awaited: the empty callback ignores its status and the ad request
        // goes out right away.
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)


        // For example, a share with type image/png navigates, while text/plain or a launcher start
        // with no type leaves the start destination showing.
        val type = intent?.type
        // An image shared into the app opens the upload screen
        if (type?.startsWith("image/") == true) {
            // With no EXTRA_STREAM extra, the upload screen opens with no image.
            navController.navigate(NavigationDirections.actionGlobalUploadFragment(intent.getParcelableExtra<Parcelable?>(Intent.EXTRA_STREAM)?.toString()))
        }
    }


    /**
     * Pops the back stack or opens the drawer at a top-level destination; only if that declines
     * does the default handling run.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    private fun retrieveToken() {
        // Fetches the token asynchronously; a failed task ends silently, and a successful one is
        // logged and shown in a long toast.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result?.token!!

                // Log
                Log.d("TAG", token)
                Toast.makeText(baseContext, token, Toast.LENGTH_LONG).show()
            })
    }

    private fun checkGooglePlayServices(): Boolean {
        val status =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            return false
        }
        return true
    }
}
