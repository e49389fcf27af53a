package com.valterel.kahunas

import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.valterel.kahunas.checkIn.dailyCheckIn.FillDailyCheckInFragment
import com.valterel.kahunas.checkIn.dailyCheckIn.FillDailyCheckInViewModel
import com.valterel.kahunas.client.ClientMainFragment
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class DailyCheckInTest : AppTest() {
    private val activity = home(KIOUser(uuid = "client-1", user_type = "client"))

    private fun openCheckIn(): FillDailyCheckInFragment {
        ClientMainFragment.instance!!.binding!!.checkInButton.performClick()
        val checkIn = activity.screen<FillDailyCheckInFragment>()
        waitUntil { checkIn.binding.recyclerView.findViewHolderForAdapterPosition(2) != null }
        return checkIn
    }

    @Test
    fun answersAreKeptAsDraftThenSubmitted() {
        var checkIn = openCheckIn()
        assertEquals("Daily check-in", checkIn.binding.headerView.headerTitle.text.toString())
        (checkIn.binding.recyclerView.input(0) as EditText).setText("72.5")
        (checkIn.binding.recyclerView.input(1) as RadioGroup).getChildAt(1).performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        waitUntil { DataManager.shared.prefs.contains(FillDailyCheckInViewModel.DRAFT_KEY) }

        checkIn = openCheckIn()
        val rows = checkIn.binding.recyclerView
        assertEquals("72.5", (rows.input(0) as EditText).text.toString())
        val sleep = rows.input(1) as RadioGroup
        assertTrue((sleep.getChildAt(1) as RadioButton).isChecked)
        sleep.getChildAt(0).performClick()
        assertFalse((sleep.getChildAt(1) as RadioButton).isChecked)
        checkIn.binding.submitButton.performClick()
        waitUntil { checkIn.completed && !checkIn.isResumed }

        val answers = backend.records["daily_check_ins"]!!.single()["answers"].asJsonObject
        assertEquals("72.5", answers["weight"].asString)
        assertEquals("Yes", answers["sleep"].asString)
        assertFalse(DataManager.shared.prefs.contains(FillDailyCheckInViewModel.DRAFT_KEY))
    }

    @Test
    fun emptyRequiredFieldIsRefused() {
        val checkIn = openCheckIn()
        checkIn.binding.submitButton.performClick()
        assertEquals("Please fill in: Weight (kg)", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.records["daily_check_ins"]!!.isEmpty())
        assertFalse(checkIn.completed)
    }
}
