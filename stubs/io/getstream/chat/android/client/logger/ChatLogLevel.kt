// Stand-in for the chat SDK's log levels.
package io.getstream.chat.android.client.logger

/**
 * The SDK also has ERROR, WARN, DEBUG and ALL.
 */
enum class ChatLogLevel { NOTHING }
