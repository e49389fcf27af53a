/*
 * Keeps the session in one shared instance. Its setters write each change to preferences straight
 * away, and initialize reads the values back at start. initialize must run before anything touches
 * prefs or either setter, because prefs is lateinit and accessing it earlier throws.
 */
package com.valterel.kahunas.supportingFiles

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.valterel.kahunas.supportingFiles.model.KIOUser

/** The app's session: the signed-in user and the client a coach views as, kept in preferences. */
class DataManager {
    companion object {
        const val PREFS_NAME = "kahunas"
        const val CURRENT_USER_KEY = "current_user"
        const val VIEW_AS_CLIENT_UUID_KEY = "view_as_client_uuid"

        lateinit var applicationContext: Context
        val shared = DataManager()
        var useOldAPINutrition = false
        /**
         * Removal matches by equality, so pass the same lambda instance that was added.
         */
        private val useNewChatChangedListeners = arrayListOf<() -> Unit>()

        fun addUseNewChatChangedListener(listener: () -> Unit) {
            useNewChatChangedListeners.add(listener)
        }

        fun removeUseNewChatChangedListener(listener: () -> Unit) {
            useNewChatChangedListeners.remove(listener)
        }
    }

    lateinit var prefs: SharedPreferences

    var currentUser: KIOUser? = null
        set(value) {
            field = value
            // A null user is stored as the JSON text null, which Gson reads back as null.
            prefs.edit().putString(CURRENT_USER_KEY, Gson().toJson(value)).apply()
        }

    var viewAsClientUUID: String? = null
        set(value) {
            field = value
            // A null string removes the key, as SharedPreferences documents for putString.
            prefs.edit().putString(VIEW_AS_CLIENT_UUID_KEY, value).apply()
        }

    /** The client whose data is shown: the one a coach views as (an empty uuid is none), else the signed-in user. */
    val clientUUID: String? get() = viewAsClientUUID?.takeIf { it.isNotEmpty() } ?: currentUser?.uuid

    fun initialize(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        currentUser = Gson().fromJson(prefs.getString(CURRENT_USER_KEY, null), KIOUser::class.java)
        // The setters run here too, writing the loaded values back unchanged.
        viewAsClientUUID = prefs.getString(VIEW_AS_CLIENT_UUID_KEY, null)
    }

    fun stopViewAsClient() {
        viewAsClientUUID = null
    }
}
