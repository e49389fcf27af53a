/*
 * Shows the Stream channel list with its header. On a tap, it opens MessageListActivity for that
 * channel, passing a uuid picked by the current user's role.
 */
package com.valterel.kahunas.chat.newChat.fragment

import com.valterel.kahunas.chat.newChat.activity.MessageListActivity
import com.valterel.kahunas.supportingFiles.DataManager
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.ui.feature.channels.ChannelListActivity
import io.getstream.chat.android.ui.feature.channels.ChannelListFragment

class CustomChannelListActivity : ChannelListActivity(), ChannelListFragment.ChannelListItemClickListener {
    override fun createChannelListFragment(): ChannelListFragment {
        return ChannelListFragment.newInstance {
            showHeader(true)
        }
    }

    override fun onChannelClick(channel: Channel) {

        // A client passes their own uuid, and a coach passes the first channel member whose id
        // differs from their own. Anyone else, or a coach with no other member in the channel,
        // yields null, which is sent on as an empty string.
        val uuid: String? = if (DataManager.shared.currentUser?.isClient == true) {
            DataManager.shared.currentUser?.uuid
        } else if (DataManager.shared.currentUser?.isCoach == true) {
            channel.members.filter { it.user.id != DataManager.shared.currentUser?.uuid }.firstOrNull()?.user?.id
        } else {
            null
        }

        startActivity(MessageListActivity.createIntent(this, cid = channel.cid, otherUuid = uuid ?: ""))
    }
}
