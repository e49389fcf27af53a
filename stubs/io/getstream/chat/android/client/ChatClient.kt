// Stand-in for the chat SDK's client: keeps what it is built with and a list of channels.
package io.getstream.chat.android.client

import android.content.Context
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.client.uploader.FileUploader
import io.getstream.chat.android.models.Channel

class ChatClient private constructor(val apiKey: String, val plugins: List<Any>, val fileUploader: FileUploader?) {
    val channels = mutableListOf<Channel>()

    class Builder(private val apiKey: String, private val context: Context) {
        private var plugins: List<Any> = emptyList()
        private var fileUploader: FileUploader? = null

        fun withPlugins(vararg plugins: Any) = apply { this.plugins = plugins.toList() }
        // The level is ignored here, unlike the SDK, whose builder sets the client's log level.
        fun logLevel(level: ChatLogLevel) = this
        fun fileUploader(uploader: FileUploader) = apply { fileUploader = uploader }
        fun build() = ChatClient(apiKey, plugins, fileUploader).also { current = it }
    }

    companion object {
        private var current: ChatClient? = null

        fun instance(): ChatClient = checkNotNull(current) { "ChatClient.Builder.build() was not called" }
    }
}
