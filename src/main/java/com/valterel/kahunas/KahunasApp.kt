/*
 * Sets up process-wide state when the application starts. It hands itself to DataManager as the
 * application context and initializes DataManager.shared. It then builds the Stream chat client
 * with offline and state plugins and a custom file uploader, and restyles the current user's chat
 * bubbles. Last, it registers the notification channel whose id and name come from Constants for
 * the timer service.
 */
package com.valterel.kahunas

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import com.valterel.kahunas.chat.newChat.ChatConstants
import com.valterel.kahunas.chat.newChat.CustomFileUploader
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.KIOThemeManager
import com.valterel.kahunas.supportingFiles.logWorkout.Constants
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.offline.plugin.factory.StreamOfflinePluginFactory
import io.getstream.chat.android.state.plugin.config.StatePluginConfig
import io.getstream.chat.android.state.plugin.factory.StreamStatePluginFactory
import io.getstream.chat.android.ui.helper.TransformStyle

class KahunasApp : Application() {

    /**
     * DataManager gets its context and is initialized before the chat client is built. The
     * notification channel comes last, inside a try, so a failure there is only printed and does
     * not stop startup.
     */
    override fun onCreate() {
        super.onCreate()
        initContext()
        initPrefs()
        initChatClient()

        try {
            createNotificationChannel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initContext() {
        DataManager.applicationContext = this
    }

    private fun initPrefs() {
        DataManager.shared.initialize(this)
    }

    private fun initChatClient() {
        // The key is chosen from the package name in two steps. The staging package gets the
        // staging key and any other package gets the production key. The second step swaps in the
        // pre-prod key only for the preprod package: com.valterel.kahunas.preprod first gets the
        // production key, then the pre-prod one.
        var sdkKey = if (packageName == "com.valterel.kahunas.staging") {
            ChatConstants.CHAT_SDK_KEY_STAGING
        } else {
            ChatConstants.CHAT_SDK_KEY_PROD
        }
        sdkKey = if (packageName == "com.valterel.kahunas.preprod") {
            ChatConstants.CHAT_SDK_KEY_PRE_PROD
        } else {
            sdkKey
        }

        // The chosen key is nullable. When it is null, no ChatClient is built and the chat theming
        // below is not installed either.
        sdkKey?.let { key ->
            // Set up the OfflinePlugin for offline storage
            val offlinePluginFactory = StreamOfflinePluginFactory(
                appContext = this,
            )
            val statePluginFactory = StreamStatePluginFactory(
                config = StatePluginConfig(
                    backgroundSyncEnabled = true,
                    userPresence = true,
                ),
                appContext = this
            )
            // Set up the client for API calls and the domain for offline storage
            ChatClient.Builder(key, applicationContext)
                .withPlugins(offlinePluginFactory, statePluginFactory)
                .logLevel(ChatLogLevel.NOTHING)
                .fileUploader(CustomFileUploader(applicationContext)).build()

            initChatUiTheming()
        }
    }

    private fun initChatUiTheming() {
        // Replaces the global message-item style transformer. Each style is copied with only the
        // background of the current user's own messages changed. The accent color is read from
        // KIOThemeManager every time the transformer runs, not once at startup.
        TransformStyle.messageListItemStyleTransformer =
            TransformStyle.MessageListItemStyleTransformer {
                it.copy(
                    messageBackgroundColorMine = KIOThemeManager.shared.chatAccentColor(),
                )
            }
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            Constants.timerServiceNotificationChannelId,
            Constants.timerServiceNotificationChannelName,
            NotificationManager.IMPORTANCE_HIGH
        )
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every launch.
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
}
