/*
 * Tests two form screens. The daily check-in keeps unsent answers as a draft in prefs when the
 * screen is left, and clears it on submit. The coach's create-client form sends chosen list
 * entries as backend UUIDs. Both forms are lists of label-plus-input rows, reached with
 * input(position), and both refuse to submit while a required field is empty, naming it in a
 * toast.
 */
package com.valterel.kahunas

import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.navigation.findNavController
import com.valterel.kahunas.checkIn.dailyCheckIn.FillDailyCheckInFragment
import com.valterel.kahunas.checkIn.dailyCheckIn.FillDailyCheckInViewModel
import com.valterel.kahunas.client.ClientMainFragment
import com.valterel.kahunas.coach.createClient.CreateClientFragment
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class FormsTest : AppTest() {
    /**
     * A client user is signed in before the home is built.
     */
    private val activity = home(KIOUser(uuid = "client-1", user_type = "client"))

    private fun openCheckIn(): FillDailyCheckInFragment {
        ClientMainFragment.instance!!.binding!!.checkInButton.performClick()
        val checkIn = activity.screen<FillDailyCheckInFragment>()
        // Once row 2 is bound, rows 0 and 1 are available to input().
        waitUntil { checkIn.binding.recyclerView.findViewHolderForAdapterPosition(2) != null }
        return checkIn
    }

    @Test
    fun checkInAnswersAreKeptAsDraftThenSubmitted() {
        var checkIn = openCheckIn()
        assertEquals("Daily check-in", checkIn.binding.headerView.headerTitle.text.toString())
        checkIn.binding.submitButton.performClick()
        // Submitting with every field empty names the first missing one.
        assertEquals("Please fill in: Weight (kg)", ShadowToast.getTextOfLatestToast())
        (checkIn.binding.recyclerView.input(0) as EditText).setText("72.5")
        (checkIn.binding.recyclerView.input(1) as RadioGroup).getChildAt(1).performClick()
        // Back leaves the check-in without finishing the activity, stores a draft and sends
        // nothing.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        waitUntil { DataManager.shared.prefs.contains(FillDailyCheckInViewModel.DRAFT_KEY) }
        assertTrue(backend.records["daily_check_ins"]!!.isEmpty())

        checkIn = openCheckIn()
        val rows = checkIn.binding.recyclerView
        // The reopened screen shows the draft's answers.
        assertEquals("72.5", (rows.input(0) as EditText).text.toString())
        val sleep = rows.input(1) as RadioGroup
        assertTrue((sleep.getChildAt(1) as RadioButton).isChecked)
        // Choosing option 0 unchecks option 1, since the group allows a single choice.
        sleep.getChildAt(0).performClick()
        assertFalse((sleep.getChildAt(1) as RadioButton).isChecked)
        checkIn.binding.submitButton.performClick()
        // Waits for the screen to mark itself completed and stop being resumed.
        waitUntil { checkIn.completed && !checkIn.isResumed }

        val answers = backend.records["daily_check_ins"]!!.single()["answers"].asJsonObject
        assertEquals("72.5", answers["weight"].asString)
        // Option 0 of the sleep question is sent as "Yes".
        assertEquals("Yes", answers["sleep"].asString)
        // Submitting removes the draft.
        assertFalse(DataManager.shared.prefs.contains(FillDailyCheckInViewModel.DRAFT_KEY))
    }

    @Test
    fun filledFormCreatesClientWithChosenUuids() {
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.createClientFragment)
        val screen = activity.screen<CreateClientFragment>()
        fun input(position: Int) = screen.binding.recyclerView.input(position)
        // Waits for row 9's spinner to hold its two check-in choices from the stub.
        waitUntil { screen.binding.recyclerView.findViewHolderForAdapterPosition(9)?.let { (input(9) as Spinner).count == 2 } == true }
        screen.binding.submitButton.performClick()
        assertEquals("Please fill in: First Name", ShadowToast.getTextOfLatestToast())

        // Rows 0 to 2 are first name, last name and email; spinner positions count from 0.
        listOf("Sam", "Lee", "sam@example.com").forEachIndexed { i, text -> (input(i) as EditText).setText(text) }
        (input(4) as Spinner).setSelection(2)
        (input(5) as RadioGroup).getChildAt(0).performClick()
        (input(8) as Spinner).setSelection(1)
        (input(9) as Spinner).setSelection(1)
        (input(10) as CheckBox).isChecked = true
        // Waits until row 9's selection has taken effect before submitting.
        waitUntil { (input(9) as Spinner).selectedItem == "Weekly check-in" }
        screen.binding.submitButton.performClick()
        waitUntil { backend.records["clients"]!!.isNotEmpty() }

        val client = backend.records["clients"]!!.single()
        assertEquals("Sam", client["firstname"].asString)
        // Package position 2 is sent as pkg-2, and the check-in choice "Weekly check-in" as ci-1.
        assertEquals("pkg-2", client["package_plan"].asString)
        assertEquals("qna-1", client["questionnaire_form"].asString)
        assertEquals("ci-1", client["checkin_uuid"].asString)
        // check_in_day is sent as an array; Monday is its first entry.
        assertEquals("Monday", client["check_in_day"].asJsonArray[0].asString)
    }
}
