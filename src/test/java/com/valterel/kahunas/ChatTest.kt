package com.valterel.kahunas

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.valterel.kahunas.chat.newChat.activity.MessageListActivity
import com.valterel.kahunas.chat.newChat.fragment.CustomChannelListActivity
import com.valterel.kahunas.client.ClientActivity
import com.valterel.kahunas.client.ClientMainFragment
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ChatTest : AppTest() {
    @Test
    fun chatEntryOpensListAndTappedChannelOpensConversation() {
        val coach = KIOUser(uuid = "coach-1", user_type = "coach")
        ChatClient.instance().channels += listOf(Channel("messaging:2", "Sam"),
            Channel("messaging:1", "Jamie", listOf(Member(User("coach-1")), Member(User("client-1")))))
        val home = home(coach)
        ClientMainFragment.instance!!.binding!!.chatButton.performClick()
        val list = Robolectric.buildActivity(CustomChannelListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rows = list.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(listOf("Channels", "Sam", "Jamie"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text })

        // A client talks as themselves, a coach with the first other member, anyone else with nobody.
        var chat: Intent? = null
        for ((user, otherUuid) in listOf(KIOUser(uuid = "client-7", user_type = "client") to "client-7", KIOUser(uuid = "x") to "", coach to "client-1")) {
            DataManager.shared.currentUser = user
            rows.getChildAt(2).performClick()
            chat = shadowOf(list).nextStartedActivity
            assertEquals(otherUuid, chat.getStringExtra(MessageListActivity.EXTRA_OTHER_UUID))
        }
        assertEquals("messaging:1", chat!!.getStringExtra(MessageListActivity.EXTRA_CID))
        val conversation = Robolectric.buildActivity(MessageListActivity::class.java, chat).setup().get()
        waitUntil { conversation.header.headerTitle.text.toString() == "Jamie Rivers" }
    }

    @Test
    fun conversationWithUnknownUserKeepsChannelId() {
        for (uuid in listOf("nobody", "")) {
            val conversation = Robolectric.buildActivity(MessageListActivity::class.java,
                MessageListActivity.createIntent(app, "messaging:9", uuid)).setup().get()
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("messaging:9", conversation.header.headerTitle.text.toString())
        }
    }

    @Test
    fun notificationOpensItsChatOnceThePermissionIsAnswered() {
        val intent = Intent(app, ClientActivity::class.java).putExtra(MessageListActivity.EXTRA_CID, "messaging:1")
        val activity = Robolectric.buildActivity(ClientActivity::class.java, intent).setup().get()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("messaging:1", shadowOf(activity).nextStartedActivity.getStringExtra(MessageListActivity.EXTRA_CID))
    }
}
