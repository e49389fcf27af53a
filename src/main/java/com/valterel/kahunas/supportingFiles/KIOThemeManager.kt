/*
 * Gives the UI its accent colour from the signed-in user's accent_color, and falls back to the
 * app's R.color.accent when there is none.
 */
package com.valterel.kahunas.supportingFiles

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.valterel.kahunas.R

/** Colours of the signed-in user's coach brand, with the app's own accent as the fallback. */
class KIOThemeManager {
    companion object {
        val shared = KIOThemeManager()
    }

    /**
     * Null when no user is signed in or the user has no colour. accent_color must be a string that
     * Color.parseColor accepts, such as #RRGGBB.
     */
    fun accentColor(): Int? = DataManager.shared.currentUser?.accent_color?.let { Color.parseColor(it) }

    /**
     * The fallback needs DataManager.applicationContext to be set.
     */
    fun chatAccentColor(): Int =
        accentColor() ?: ContextCompat.getColor(DataManager.applicationContext, R.color.accent)
}
