package com.valterel.kahunas

import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import com.valterel.kahunas.chat.newChat.ChatConstants
import com.valterel.kahunas.chat.newChat.CustomFileUploader
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.ui.helper.MessageListItemStyle
import io.getstream.chat.android.ui.helper.TransformStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class AppStartTest : AppTest() {
    @Test
    fun startSetsUpSessionChatAndTimerChannel() {
        assertSame(app, DataManager.applicationContext)
        val chat = ChatClient.instance()
        assertEquals(ChatConstants.CHAT_SDK_KEY_PROD, chat.apiKey)
        assertNotNull(app.getSystemService(NotificationManager::class.java)
            .getNotificationChannel("com.valterel.kahunas.timer.notification.channel.id"))

        DataManager.shared.currentUser = KIOUser(uuid = "coach-1", accent_color = "#2E7D32")
        DataManager.shared.viewAsClientUUID = "client-1"
        val restored = DataManager().apply { initialize(app) }
        assertEquals("coach-1", restored.currentUser?.uuid)
        assertEquals("client-1", restored.viewAsClientUUID)
        val style = TransformStyle.messageListItemStyleTransformer.transform(MessageListItemStyle())
        assertEquals(Color.parseColor("#2E7D32"), style.messageBackgroundColorMine)

        val uploader = chat.fileUploader as CustomFileUploader
        val url = uploader.sendFile(File.createTempFile("photo", ".jpg").apply { writeText("jpeg") })!!
        assertEquals("photo", backend.records["files"]!!.single()["name"].asString.take(5))
        uploader.deleteFile(url)
        assertTrue(backend.records["files"]!!.isEmpty())
    }

    @Test
    fun packageNameChoosesChatKey() {
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        for ((packageName, key) in listOf(
            "com.valterel.kahunas.staging" to ChatConstants.CHAT_SDK_KEY_STAGING,
            "com.valterel.kahunas.preprod" to ChatConstants.CHAT_SDK_KEY_PRE_PROD,
            "com.valterel.kahunas.JHCoaching" to ChatConstants.CHAT_SDK_KEY_PROD,
        )) {
            val started = KahunasApp()
            attach.invoke(started, object : ContextWrapper(app) {
                override fun getPackageName() = packageName
            })
            started.onCreate()
            assertEquals(key, ChatClient.instance().apiKey)
        }
    }
}
