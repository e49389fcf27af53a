// Stand-in for the chat SDK's log levels (the SDK can't be had here).
package io.getstream.chat.android.client.logger

enum class ChatLogLevel { NOTHING }
