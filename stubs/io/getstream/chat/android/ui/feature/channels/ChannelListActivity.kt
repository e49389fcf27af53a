// Stand-in for the chat SDK's channel list screen: shows the fragment that
// createChannelListFragment() gives.
package io.getstream.chat.android.ui.feature.channels

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class ChannelListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, createChannelListFragment()).commitNow()
        }
    }

    open fun createChannelListFragment(): ChannelListFragment = ChannelListFragment.newInstance { }
}
