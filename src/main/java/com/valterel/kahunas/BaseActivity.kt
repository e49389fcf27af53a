/*
 * Shared activity base for asking for notification permission and for opening a chat from a
 * notification tap. A subclass hands over its permission launcher through setRequestLauncher
 * before it calls askForNotificationPermissions.
 */
package com.valterel.kahunas

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.valterel.kahunas.chat.newChat.activity.MessageListActivity
import com.valterel.kahunas.logWorkout.LogWorkoutViewModel

open class BaseActivity : AppCompatActivity() {

    /**
     * Null until a subclass sets it, and requests made before then do nothing.
     */
    private var requestLauncher: ActivityResultLauncher<String>? = null

    fun setRequestLauncher(launcher: ActivityResultLauncher<String>) {
        requestLauncher = launcher
    }

    /**
     * Below API 33 notifications need no runtime permission, so this is true there.
     */
    fun isPermissionGranted(): Boolean = Build.VERSION.SDK_INT < 33 ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    fun askForNotificationPermissions() {
        // Does nothing below API 33 or while no launcher is set.
        if (Build.VERSION.SDK_INT >= 33) requestLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Opens what a notification's extras point at: a chat channel id opens that chat. */
    fun handleIntentExtras(intent: Intent?) {
        // Without a channel id nothing opens. A missing other-user id is passed on as an empty
        // string.
        intent?.getStringExtra(MessageListActivity.EXTRA_CID)?.let { cid ->
            startActivity(MessageListActivity.createIntent(this, cid, intent.getStringExtra(MessageListActivity.EXTRA_OTHER_UUID) ?: ""))
        }
    }

    /** The workout log's unfinished screen, kept by LogWorkoutViewModel. */
    fun checkScreenCache(): String? = LogWorkoutViewModel.screenCache()
}
