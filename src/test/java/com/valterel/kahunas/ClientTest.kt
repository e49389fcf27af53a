/*
 * End-to-end tests of the client side against the backend stub. They cover start-up wiring, the
 * home screen and its badge, leaving view-as-client mode, the chat list and conversation, and
 * opening a chat from a notification intent. Screens read the shared DataManager and ChatClient
 * when they start, so each test sets users and flags before building its activity.
 */
package com.valterel.kahunas

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valterel.kahunas.chat.newChat.ChatConstants
import com.valterel.kahunas.chat.newChat.CustomFileUploader
import com.valterel.kahunas.chat.newChat.activity.MessageListActivity
import com.valterel.kahunas.chat.newChat.fragment.CustomChannelListActivity
import com.valterel.kahunas.client.ClientActivity
import com.valterel.kahunas.client.ClientMainFragment
import com.valterel.kahunas.client.ClientMainProvider
import com.valterel.kahunas.logWorkout.LogWorkoutViewModel
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.helper.MessageListItemStyle
import io.getstream.chat.android.ui.helper.TransformStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class ClientTest : AppTest() {
    @Test
    fun startSetsUpSessionChatAndTimerChannel() {
        // These are set up by the app's start-up, before the test body runs.
        assertSame(app, DataManager.applicationContext)
        val chat = ChatClient.instance()
        assertEquals(ChatConstants.CHAT_SDK_KEY_PROD, chat.apiKey)
        assertNotNull(app.getSystemService(NotificationManager::class.java)
            .getNotificationChannel("com.valterel.kahunas.timer.notification.channel.id"))

        DataManager.shared.currentUser = KIOUser(uuid = "coach-1", accent_color = "#2E7D32")
        DataManager.shared.viewAsClientUUID = "client-1"
        // A new DataManager initialised from the same app reads back the values set on the shared
        // one, so both must be persisted.
        val restored = DataManager().apply { initialize(app) }
        assertEquals("coach-1", restored.currentUser?.uuid)
        assertEquals("client-1", restored.viewAsClientUUID)
        // The mine-bubble colour follows the signed-in user's accent_color, #2E7D32 here.
        val style = TransformStyle.messageListItemStyleTransformer.transform(MessageListItemStyle())
        assertEquals(Color.parseColor("#2E7D32"), style.messageBackgroundColorMine)

        val uploader = chat.fileUploader as CustomFileUploader
        // createTempFile adds a random part after the prefix, so only the first five characters,
        // "photo", of the stored name are compared.
        val url = uploader.sendFile(File.createTempFile("photo", ".jpg").apply { writeText("jpeg") })!!
        assertEquals("photo", backend.records["files"]!!.single()["name"].asString.take(5))
        // Deleting by the URL that the upload returned removes the stub's record.
        uploader.deleteFile(url)
        assertTrue(backend.records["files"]!!.isEmpty())
    }

    @Test
    fun homeShowsUserGoalStatusAndBadge() {
        DataManager.shared.currentUser = KIOUser(uuid = "client-1", first_name = "Jamie", last_name = "Rivers", user_type = "client")
        // A file left in the video compressor folder; the assertion below expects the folder gone
        // after start.
        val videos = File(app.cacheDir, ClientMainProvider.VIDEO_COMPRESSOR_FOLDER).apply { mkdirs() }
        File(videos, "clip.mp4").writeText("video")
        DataManager.shared.viewAsClientUUID = ""

        // Built directly; the home fragment is reached through ClientMainFragment.instance.
        Robolectric.buildActivity(ClientActivity::class.java).setup()
        val home = ClientMainFragment.instance!!.binding!!
        // The goal status arrives from the stub, so the test waits for it before comparing.
        waitUntil { home.goalStatusText.text.isNotEmpty() }
        assertEquals("Jamie Rivers", home.headerView.headerTitle.text.toString())
        assertEquals("On track: 3 of 4 check-ins this month", home.goalStatusText.text.toString())
        assertFalse(videos.exists())

        // setPackage limits delivery to the app's own package; the extra carries a count of 3.
        app.sendBroadcast(Intent(ClientMainProvider.BADGES_ACTION).setPackage(app.packageName)
            .putExtra(ClientMainProvider.BADGES_COUNT_EXTRA, 3))
        // Idling delivers the broadcast so the badge updates before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", home.badgeText.text.toString())
        assertEquals(View.VISIBLE, home.badgeText.visibility)

    }

    @Test
    fun backButtonLeavesViewAsClientOnlyWhileViewing() {
        // A cached log-workout screen is seeded so that leaving can be seen clearing it.
        DataManager.shared.prefs.edit().putString(LogWorkoutViewModel.SCREEN_CACHE_KEY, "{}").apply()
        DataManager.shared.viewAsClientUUID = "client-1"
        val activity = home()
        val button = activity.binding.viewAsClientBackButton
        assertEquals(View.VISIBLE, button.visibility)

        // One tap must clear the in-memory UUID, its saved preference and the screen cache, and
        // finish the activity.
        button.performClick()
        assertNull(DataManager.shared.viewAsClientUUID)
        assertNull(DataManager.shared.prefs.getString(DataManager.VIEW_AS_CLIENT_UUID_KEY, null))
        assertNull(LogWorkoutViewModel.screenCache())
        assertTrue(activity.isFinishing)
        // A fresh home, now with no view-as UUID, hides the button.
        assertEquals(View.GONE, home().binding.viewAsClientBackButton.visibility)
    }

    @Test
    fun chatEntryOpensListAndTappedChannelOpensConversation() {
        val coach = KIOUser(uuid = "coach-1", user_type = "coach")
        // Added in this order, Sam then Jamie; only messaging:1 has members, coach-1 and client-1.
        ChatClient.instance().channels += listOf(Channel("messaging:2", "Sam"),
            Channel("messaging:1", "Jamie", listOf(Member(User("coach-1")), Member(User("client-1")))))
        val home = home(coach)
        ClientMainFragment.instance!!.binding!!.chatButton.performClick()
        // Robolectric records started activities without running them, so the chat button's intent
        // is used to build the list activity.
        val list = Robolectric.buildActivity(CustomChannelListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rows = list.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // A header row comes first, then the channels in the order they were added.
        assertEquals(listOf("Channels", "Sam", "Jamie"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text })

        // A client talks as themselves, a coach with the first other member, anyone else with nobody.
        var chat: Intent? = null
        // With members coach-1 and client-1, the coach's expected other member is client-1. The
        // coach comes last, so chat ends up holding the coach's intent.
        for ((user, otherUuid) in listOf(KIOUser(uuid = "client-7", user_type = "client") to "client-7", KIOUser(uuid = "x") to "", coach to "client-1")) {
            DataManager.shared.currentUser = user
            // currentUser is read at tap time, so changing it between taps changes the extra. Row
            // 2 is Jamie, messaging:1.
            rows.getChildAt(2).performClick()
            chat = shadowOf(list).nextStartedActivity
            assertEquals(otherUuid, chat.getStringExtra(MessageListActivity.EXTRA_OTHER_UUID))
        }
        assertEquals("messaging:1", chat!!.getStringExtra(MessageListActivity.EXTRA_CID))
        val conversation = Robolectric.buildActivity(MessageListActivity::class.java, chat).setup().get()
        // The header shows client-1's full name once it has been loaded.
        waitUntil { conversation.header.headerTitle.text.toString() == "Jamie Rivers" }

    }

    @Test
    fun notificationOpensItsChatOnceThePermissionIsAnswered() {
        // The activity is started as a notification would start it, with the channel id as an
        // extra.
        val intent = Intent(app, ClientActivity::class.java).putExtra(MessageListActivity.EXTRA_CID, "messaging:1")
        val activity = Robolectric.buildActivity(ClientActivity::class.java, intent).setup().get()
        // Robolectric shows a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        val request = shadowOf(activity).lastRequestedPermission
        // Answering with a denial still lets the chat open.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("messaging:1", shadowOf(activity).nextStartedActivity.getStringExtra(MessageListActivity.EXTRA_CID))
    }
}
