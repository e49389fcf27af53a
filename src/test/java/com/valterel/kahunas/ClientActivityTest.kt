package com.valterel.kahunas

import android.content.Intent
import android.os.Looper
import android.view.View
import com.valterel.kahunas.client.ClientActivity
import com.valterel.kahunas.client.ClientMainFragment
import com.valterel.kahunas.client.ClientMainProvider
import com.valterel.kahunas.logWorkout.LogWorkoutViewModel
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

class ClientActivityTest : AppTest() {
    @Test
    fun homeShowsUserGoalStatusAndBadge() {
        DataManager.shared.currentUser = KIOUser(uuid = "client-1", first_name = "Jamie", last_name = "Rivers", user_type = "client")
        val videos = File(app.cacheDir, ClientMainProvider.VIDEO_COMPRESSOR_FOLDER).apply { mkdirs() }
        File(videos, "clip.mp4").writeText("video")
        DataManager.shared.viewAsClientUUID = ""

        val controller = Robolectric.buildActivity(ClientActivity::class.java).setup()
        val home = ClientMainFragment.instance!!.binding!!
        waitUntil { home.goalStatusText.text.isNotEmpty() }
        assertEquals("Jamie Rivers", home.headerView.headerTitle.text.toString())
        assertEquals("On track: 3 of 4 check-ins this month", home.goalStatusText.text.toString())
        assertFalse(videos.exists())

        app.sendBroadcast(Intent(ClientMainProvider.BADGES_ACTION).setPackage(app.packageName)
            .putExtra(ClientMainProvider.BADGES_COUNT_EXTRA, 3))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", home.badgeText.text.toString())
        assertEquals(View.VISIBLE, home.badgeText.visibility)

        // The status is asked for again each interval while the home is started, and no more after.
        val status = backend.records["goal_status"]!![0]
        status.addProperty("status", "Behind")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClientMainProvider.GOAL_STATUS_INTERVAL_MS))
        waitUntil { home.goalStatusText.text.toString() == "Behind" }
        controller.pause().stop()
        status.addProperty("status", "Ahead")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClientMainProvider.GOAL_STATUS_INTERVAL_MS))
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Behind", home.goalStatusText.text.toString())
    }

    @Test
    fun backButtonLeavesViewAsClientOnlyWhileViewing() {
        DataManager.shared.prefs.edit().putString(LogWorkoutViewModel.SCREEN_CACHE_KEY, "{}").apply()
        DataManager.shared.viewAsClientUUID = "client-1"
        val activity = home()
        val button = activity.binding.viewAsClientBackButton
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        assertNull(DataManager.shared.viewAsClientUUID)
        assertNull(DataManager.shared.prefs.getString(DataManager.VIEW_AS_CLIENT_UUID_KEY, null))
        assertNull(LogWorkoutViewModel.screenCache())
        assertTrue(activity.isFinishing)
        assertEquals(View.GONE, home().binding.viewAsClientBackButton.visibility)
    }
}
