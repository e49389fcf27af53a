package com.valterel.kahunas.checkIn.dailyCheckIn

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.valterel.kahunas.checkIn.fillCheckIn.FillCheckInViewModel
import com.valterel.kahunas.supportingFiles.DataManager

class FillDailyCheckInViewModel : FillCheckInViewModel() {
    companion object {
        const val DRAFT_KEY = "daily_check_in_draft"
    }

    /** The answers so far, by field name. */
    fun answers(): Map<String?, JsonElement?> = currentCheckIn.value?.getContent().orEmpty().associate { it.getName() to it.value }

    /** Keeps the unfinished answers as a draft in preferences. */
    fun saveData() {
        DataManager.shared.prefs.edit().putString(DRAFT_KEY, Gson().toJson(answers())).apply()
    }

    /** Puts a saved draft's answers back on the current form's fields. */
    fun restoreDraft() {
        val type = object : TypeToken<Map<String, JsonElement?>>() {}.type
        // With no draft saved, the stored string is null, Gson returns null for it, and the method
        // returns.
        val draft: Map<String, JsonElement?> = Gson().fromJson(DataManager.shared.prefs.getString(DRAFT_KEY, null), type) ?: return
        // Fields absent from the draft keep their value, and draft names with no matching field
        // are ignored.
        currentCheckIn.value?.getContent()?.forEach { field -> draft[field.getName()]?.let { field.value = it } }
    }

    fun clearDraft() {
        DataManager.shared.prefs.edit().remove(DRAFT_KEY).apply()
    }
}
