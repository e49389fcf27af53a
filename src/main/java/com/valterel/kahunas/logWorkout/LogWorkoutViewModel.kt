/*
 * Reads and clears the stored screen of an unfinished workout log in shared preferences.
 * DataManager.shared.initialize must have run first, because prefs is lateinit.
 */
package com.valterel.kahunas.logWorkout

import androidx.lifecycle.ViewModel
import com.valterel.kahunas.supportingFiles.DataManager

class LogWorkoutViewModel : ViewModel() {
    companion object {
        /** Preferences key of the workout log's unfinished screen. */
        const val SCREEN_CACHE_KEY = "log_workout_screen_cache"

        fun screenCache(): String? = DataManager.shared.prefs.getString(SCREEN_CACHE_KEY, null)

        fun clearScreenCache() {
            DataManager.shared.prefs.edit().remove(SCREEN_CACHE_KEY).apply()
        }
    }
}
