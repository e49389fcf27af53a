/*
 * Shared test scaffolding. Every AppTest starts its own BackendStub, points ApiClient at it, and
 * stops it after the test. waitUntil lets real time pass and advances the main looper in 10 ms
 * steps, so the stub's replies and posted UI work both get to run. screen, tap and input then
 * reach fragments and views by type, by visible text or by row position.
 */
package com.valterel.kahunas

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.valterel.kahunas.client.ClientActivity
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import com.valterel.kahunas.supportingFiles.network.ApiClient
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the backend stand-in on loopback and points the app's setting at it. */
fun startBackend(): BackendStub = BackendStub().also { ApiClient.baseUrl = it.url }

/** Runs the main looper until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    // After 10 seconds of real time, check throws an IllegalStateException and fails the test.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // The real sleep lets other threads, such as the stub's, make progress; idling the looper
        // for the same 10 ms runs main-thread tasks that are due by then.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

/** A test of the app as it runs, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * JUnit makes a new instance per test method, so these initialisers run once per test. They
     * run before any subclass initialiser, so a subclass's home() call already sees the backend
     * URL.
     */
    val app = RuntimeEnvironment.getApplication()
    val backend = startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** The client home, with this user signed in. */
    fun home(user: KIOUser? = DataManager.shared.currentUser): ClientActivity {
        // The user is set before the activity is built; the default argument keeps whoever is
        // already signed in.
        DataManager.shared.currentUser = user
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(ClientActivity::class.java).setup().get()
    }
}

/** The nav host's screen or sheet of this type, once it shows. */
inline fun <reified T : Fragment> ClientActivity.screen(): T {
    var found: T? = null
    waitUntil {
        // Searches only the children of the activity's first fragment, the nav host. The last
        // match wins, so a sheet just opened is preferred over an older one of the same type.
        found = supportFragmentManager.fragments[0].childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()
        // A plain fragment counts once its view exists; for a DialogFragment its dialog must also
        // be showing. A null from a non-dialog is not false, so plain fragments pass.
        found?.view != null && (found as? DialogFragment)?.dialog?.isShowing != false
    }
    // The wait either ends with a match or throws, so found is non-null here.
    return found!!
}

/** Taps the view in this one that shows this text. */
fun View.tap(text: String) {
    // Depth-first, in child order; the text must match exactly, and the first match wins.
    fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
    // Throws naming the missing text when nothing matches.
    checkNotNull(find(this)) { "no view shows $text" }.performClick()
}

/** The input of a form row: the view after its label. */
fun RecyclerView.input(position: Int): View = (findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup).getChildAt(1)
