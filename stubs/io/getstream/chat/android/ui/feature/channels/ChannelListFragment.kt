// Stand-in for the chat SDK's channel list: a plain list of the chat client's channels under an
// optional header; a tap goes to the host activity's click listener.
package io.getstream.chat.android.ui.feature.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel

class ChannelListFragment : Fragment() {
    interface ChannelListItemClickListener {
        fun onChannelClick(channel: Channel)
    }

    class Builder {
        var header = false

        fun showHeader(show: Boolean) {
            header = show
        }
    }

    companion object {
        private const val SHOW_HEADER = "showHeader"

        fun newInstance(configure: Builder.() -> Unit) = ChannelListFragment().apply {
            arguments = Bundle().apply { putBoolean(SHOW_HEADER, Builder().apply(configure).header) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        if (requireArguments().getBoolean(SHOW_HEADER)) list.addView(row("Channels", 22f))
        // The channels are read once when the view is built, unlike the SDK's fragment, which
        // queries them and keeps the list updated.
        ChatClient.instance().channels.forEach { channel ->
            list.addView(row(channel.name, 18f).apply {
                setOnClickListener { (activity as? ChannelListItemClickListener)?.onChannelClick(channel) }
            })
        }
        return list
    }

    private fun row(text: String, size: Float) = TextView(requireContext()).apply {
        this.text = text
        textSize = size
        setPadding(32, 24, 32, 24)
    }
}
