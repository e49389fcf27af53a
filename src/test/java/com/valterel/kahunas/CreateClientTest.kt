package com.valterel.kahunas

import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.navigation.findNavController
import com.valterel.kahunas.coach.createClient.CreateClientFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CreateClientTest : AppTest() {
    /** The create-client screen, once the backend's check-in forms fill their dropdown. */
    private fun open(): CreateClientFragment {
        val activity = home()
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.createClientFragment)
        val screen = activity.screen<CreateClientFragment>()
        waitUntil { screen.binding.recyclerView.findViewHolderForAdapterPosition(9)?.let { (screen.binding.recyclerView.input(9) as Spinner).count == 2 } == true }
        return screen
    }

    @Test
    fun filledFormCreatesClientWithChosenUuids() {
        val screen = open()
        fun input(position: Int) = screen.binding.recyclerView.input(position)
        listOf("Sam", "Lee", "sam@example.com").forEachIndexed { i, text -> (input(i) as EditText).setText(text) }
        (input(4) as Spinner).setSelection(2)
        (input(5) as RadioGroup).getChildAt(0).performClick()
        (input(8) as Spinner).setSelection(1)
        (input(9) as Spinner).setSelection(1)
        (input(10) as CheckBox).isChecked = true
        waitUntil { (input(9) as Spinner).selectedItem == "Weekly check-in" }
        screen.binding.submitButton.performClick()
        waitUntil { backend.records["clients"]!!.isNotEmpty() }

        val client = backend.records["clients"]!!.single()
        assertEquals("Sam", client["firstname"].asString)
        assertEquals("pkg-2", client["package_plan"].asString)
        assertEquals("qna-1", client["questionnaire_form"].asString)
        assertEquals("ci-1", client["checkin_uuid"].asString)
        assertEquals("Monday", client["check_in_day"].asJsonArray[0].asString)
    }

    @Test
    fun emptyFirstNameIsRefused() {
        open().binding.submitButton.performClick()
        assertEquals("Please fill in: First Name", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.records["clients"]!!.isEmpty())
    }
}
