// Stand-in for the chat SDK's state plugin: keeps its settings.
package io.getstream.chat.android.state.plugin.factory

import android.content.Context
import io.getstream.chat.android.state.plugin.config.StatePluginConfig

/**
 * Unlike the SDK's factory, this implements no plugin factory interface.
 */
class StreamStatePluginFactory(val config: StatePluginConfig, val appContext: Context)
