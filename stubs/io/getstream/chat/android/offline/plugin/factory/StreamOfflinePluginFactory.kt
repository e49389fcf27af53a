// Stand-in for the chat SDK's offline storage plugin: stores nothing.
package io.getstream.chat.android.offline.plugin.factory

import android.content.Context

/**
 * Unlike the SDK's factory, this implements no plugin factory interface.
 */
class StreamOfflinePluginFactory(val appContext: Context)
