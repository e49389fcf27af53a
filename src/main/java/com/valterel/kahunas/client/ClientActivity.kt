/*
 * Hosts the client side of the app: it inflates the top navigation graph with clientMainFragment
 * as its start and shows a back button only while DataManager holds a non-empty view-as-client id.
 * On API 33 and above it registers a permission launcher first, then either continues at once or
 * asks for permission; both paths then run checkScreenCache and handleIntentExtras. Below 33 the
 * intent extras are handled straight away. checkScreenCache also runs once more at the end of
 * onCreate, so on 33+ it can run twice.
 */
package com.valterel.kahunas.client

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.findNavController
import com.valterel.kahunas.BaseActivity
import com.valterel.kahunas.R
import com.valterel.kahunas.databinding.ActivityClientBinding
import com.valterel.kahunas.logWorkout.LogWorkoutViewModel
import com.valterel.kahunas.supportingFiles.DataManager

class ClientActivity : BaseActivity() {

    lateinit var binding: ActivityClientBinding
    /**
     * Held in a field so that the same lambda instance passed to add in onCreate is the one
     * removed in onDestroy.
     */
    private val useNewChatChanged = { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityClientBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val inflater = findNavController(R.id.nav_host_fragment).navInflater
        val graph = inflater.inflate(R.navigation.top_navigation)
        val navController = findNavController(R.id.nav_host_fragment)
        // The start destination is changed on the inflated graph before setGraph, so navigation
        // opens on clientMainFragment.
        graph.setStartDestination(R.id.clientMainFragment)
        navController.setGraph(graph)


        // The back button is only shown while a coach is viewing the app as a client
        if (DataManager.shared.viewAsClientUUID.isNullOrEmpty()) {
            binding.viewAsClientBackButton.visibility = View.GONE
        } else {
            binding.viewAsClientBackButton.visibility = View.VISIBLE
            binding.viewAsClientBackButton.setOnClickListener { switchToCoachAccount() }
        }

        // The launcher has to be registered here in onCreate, before the permission check that may
        // use it.
        if (Build.VERSION.SDK_INT >= 33) {
            initNotificationPermissionLauncher()
            notificationPermission()
        }else{
            handleIntentExtras(intent)
        }


        checkScreenCache()
        DataManager.addUseNewChatChangedListener(useNewChatChanged)
    }

    override fun onDestroy() {
        super.onDestroy()
        DataManager.removeUseNewChatChangedListener(useNewChatChanged)
    }

    private fun notificationPermission() {
        // Comparing to true means a null result is treated as not granted and leads to a request.
        if (isPermissionGranted() == true) {
            checkScreenCache()
            handleIntentExtras(intent)
        } else {
            askForNotificationPermissions()
        }
    }



    private fun initNotificationPermissionLauncher() {
        // The callback ignores the granted flag, so extras are handled whether the user allows or
        // denies.
        val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            checkScreenCache()
            handleIntentExtras(intent)
        }
        setRequestLauncher(launcher)
    }


    private fun switchToCoachAccount() {
        // The screen cache is cleared before view-as-client stops, and finish closes this
        // activity.
        LogWorkoutViewModel.clearScreenCache()
        DataManager.shared.stopViewAsClient()

        finish()
    }
}
