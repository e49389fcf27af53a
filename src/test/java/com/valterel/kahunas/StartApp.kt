/*
 * Starts a backend, makes its users record with uuid client-1 the current user, builds
 * ClientActivity through its lifecycle, waits until the main fragment shows a goal status, then
 * prints the visible texts and draws the window to a PNG.
 */
package com.valterel.kahunas

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.valterel.kahunas.client.ClientActivity
import com.valterel.kahunas.client.ClientMainFragment
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start, not a test (see README): prints the screen's texts, saves target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = startBackend()
        // Sign-in stand-in: signing in lies outside this app.
        val user = backend.records["users"]!!.first { it["uuid"].asString == "client-1" }
        DataManager.shared.currentUser = Gson().fromJson(user, KIOUser::class.java)

        val activity = Robolectric.buildActivity(ClientActivity::class.java).setup().get()
        // The fragment instance and its binding are null until the fragment is created; the safe
        // calls keep the check false until then.
        waitUntil { ClientMainFragment.instance?.binding?.goalStatusText?.text?.isNotEmpty() == true }
        val root = activity.window.decorView
        printTexts(root)
        // createBitmap throws if layout left the window at zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
        backend.stop()
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, since its children
     * are never visited.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("| ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
