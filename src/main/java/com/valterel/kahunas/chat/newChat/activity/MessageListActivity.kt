/*
 * Opens a conversation from a channel id and the other user's id, both read from intent extras
 * that createIntent writes. A UserDataViewModel built by its factory supplies the other user's
 * data as a flow, which the activity collects to set the header title.
 */
package com.valterel.kahunas.chat.newChat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.valterel.kahunas.databinding.HeaderViewBinding
import kotlinx.coroutines.launch

/** One chat conversation; its header names the other user, or shows the channel id until known. */
class MessageListActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_CID = "cid"
        const val EXTRA_OTHER_UUID = "otherUuid"

        /**
         * Always sets both extras, so callers pass an empty other id when they have none.
         */
        fun createIntent(context: Context, cid: String, otherUuid: String): Intent =
            Intent(context, MessageListActivity::class.java).putExtra(EXTRA_CID, cid).putExtra(EXTRA_OTHER_UUID, otherUuid)
    }

    lateinit var header: HeaderViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header = HeaderViewBinding.inflate(layoutInflater)
        setContentView(header.root)

        val cid = intent.getStringExtra(EXTRA_CID) ?: ""
        // The view model takes the ids as constructor arguments and therefore needs a factory.
        // ViewModelProvider returns the same instance after a configuration change.
        val factory = UserDataViewModelFactory(cid, intent.getStringExtra(EXTRA_OTHER_UUID) ?: "")
        val viewModel = ViewModelProvider(this, factory)[UserDataViewModel::class.java]
        lifecycleScope.launch {
            // Collection runs until the activity's lifecycle scope ends and updates the title on
            // every emission.
            viewModel.userData.collect { user -> header.headerTitle.text = user?.fullName ?: cid }
        }
    }
}
