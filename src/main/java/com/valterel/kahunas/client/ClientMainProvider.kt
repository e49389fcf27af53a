/*
 * Built with the fragment's nullable binding, so every view access is a safe call that does
 * nothing once the view is gone. After the button wiring in init, the fragment starts and stops a
 * main-thread goal-status polling loop, and it registers and unregisters the badge receiver. Each
 * of these pairs must be called in matching lifecycle callbacks.
 */
package com.valterel.kahunas.client

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.findNavController
import com.valterel.kahunas.R
import com.valterel.kahunas.chat.newChat.fragment.CustomChannelListActivity
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.network.ApiClient
import com.valterel.kahunas.supportingFiles.network.ApiHelper
import java.io.File

/** The client home's logic: header, goal status, unread badge and temp-file cleanup. */
class ClientMainProvider(val fragment: ClientMainFragment) {
    companion object {
        const val BADGES_ACTION = "com.valterel.kahunas.badges.updated"
        const val BADGES_COUNT_EXTRA = "com.valterel.kahunas.badges.count"
        const val GOAL_STATUS_INTERVAL_MS = 60_000L
        const val VIDEO_COMPRESSOR_FOLDER = "video_compressor"
    }

    /**
     * Uses the main looper, so the task and its UI writes run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        fragment.binding?.chatButton?.setOnClickListener {
            fragment.startActivity(Intent(fragment.requireContext(), CustomChannelListActivity::class.java))
        }
        fragment.binding?.checkInButton?.setOnClickListener {
            fragment.findNavController().navigate(R.id.fillDailyCheckInFragment)
        }
    }

    private val goalStatusTask = object : Runnable {
        override fun run() {
            loadGoalStatus()
            // Reschedules itself, so a single post keeps loading every 60 seconds until its
            // callbacks are removed.
            handler.postDelayed(this, GOAL_STATUS_INTERVAL_MS)
        }
    }

    private val badgesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a count reads as 0, which hides the badge.
            val count = intent.getIntExtra(BADGES_COUNT_EXTRA, 0)
            fragment.binding?.badgeText?.text = count.toString()
            fragment.binding?.badgeText?.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    fun updateHeader() {
        fragment.binding?.headerView?.headerTitle?.text = DataManager.shared.currentUser?.fullName
    }

    fun checkClientGoalStatus() {
        // Removing any pending run first keeps repeated calls from stacking a second loop.
        handler.removeCallbacks(goalStatusTask)
        handler.post(goalStatusTask)
    }

    fun stopClientGoalStatus() {
        handler.removeCallbacks(goalStatusTask)
    }

    private fun loadGoalStatus() {
        // Without a client uuid nothing loads this round, but the loop keeps running.
        val uuid = DataManager.shared.clientUUID ?: return
        // On failure, the message passed to the first handler is shown in the status text.
        ApiClient.clientGoalStatus(uuid, ApiHelper.callback({ fragment.binding?.goalStatusText?.text = it }) { response ->
            fragment.binding?.goalStatusText?.text = response?.data?.asJsonObject?.get("status")?.asString
        })
    }

    fun registerBadgesBroadcastReceiver() {
        val filter = IntentFilter(BADGES_ACTION)
        // The overload that takes an export flag exists from API 33. RECEIVER_NOT_EXPORTED keeps
        // out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            fragment.requireContext().registerReceiver(badgesReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            fragment.requireContext().registerReceiver(badgesReceiver, filter)
        }
    }

    fun unRegisterBadgesBroadcastReceiver() {
        // Must follow registerBadgesBroadcastReceiver, because unregistering a receiver that is
        // not registered throws.
        fragment.requireContext().unregisterReceiver(badgesReceiver)
    }

    fun clearVideoCompressorCache() {
        // Removes the folder and everything under it, and ignores the result.
        File(fragment.requireContext().cacheDir, VIDEO_COMPRESSOR_FOLDER).deleteRecursively()
    }
}
