// Stand-in for the chat SDK's UI style hooks: the message list item style.
package io.getstream.chat.android.ui.helper

import android.graphics.Color

data class MessageListItemStyle(val messageBackgroundColorMine: Int = Color.LTGRAY)

object TransformStyle {
    fun interface MessageListItemStyleTransformer {
        fun transform(source: MessageListItemStyle): MessageListItemStyle
    }

    var messageListItemStyleTransformer = MessageListItemStyleTransformer { it }
}
