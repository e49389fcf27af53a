package com.valterel.kahunas

import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import com.valterel.kahunas.checkIn.dailyCheckIn.FillDailyCheckInFragment
import com.valterel.kahunas.checkIn.dailyCheckIn.FillDailyCheckInViewModel
import com.valterel.kahunas.client.ClientActivity
import com.valterel.kahunas.client.ClientMainFragment
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.navigation.fragment.findNavController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DailyCheckInTest {
    private val backend = startBackend()
    private val activity = run {
        DataManager.shared.currentUser = KIOUser(uuid = "client-1", user_type = "client")
        Robolectric.buildActivity(ClientActivity::class.java).setup().get()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun openCheckIn(): FillDailyCheckInFragment {
        ClientMainFragment.instance!!.binding!!.checkInButton.performClick()
        var fragment: FillDailyCheckInFragment? = null
        waitUntil {
            fragment = activity.supportFragmentManager.fragments[0].childFragmentManager.primaryNavigationFragment as? FillDailyCheckInFragment
            fragment?.binding?.recyclerView?.findViewHolderForAdapterPosition(2) != null
        }
        return fragment!!
    }

    private fun field(fragment: FillDailyCheckInFragment, position: Int) =
        (fragment.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup).getChildAt(1)

    @Test
    fun answersAreKeptAsDraftThenSubmitted() {
        var checkIn = openCheckIn()
        assertEquals("Daily check-in", checkIn.binding.headerView.headerTitle.text.toString())
        (field(checkIn, 0) as EditText).setText("72.5")
        checkIn.findNavController().popBackStack()
        waitUntil { DataManager.shared.prefs.contains(FillDailyCheckInViewModel.DRAFT_KEY) }

        checkIn = openCheckIn()
        assertEquals("72.5", (field(checkIn, 0) as EditText).text.toString())
        (field(checkIn, 1) as RadioGroup).getChildAt(0).performClick()
        checkIn.binding.submitButton.performClick()
        waitUntil { checkIn.completed && !checkIn.isResumed }

        val stored = backend.records["daily_check_ins"]!!.single()
        assertEquals("72.5", stored["answers"].asJsonObject["weight"].asString)
        assertEquals("Yes", stored["answers"].asJsonObject["sleep"].asString)
        assertFalse(DataManager.shared.prefs.contains(FillDailyCheckInViewModel.DRAFT_KEY))
    }

    @Test
    fun emptyRequiredFieldIsRefused() {
        val checkIn = openCheckIn()
        checkIn.binding.submitButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please fill in: Weight (kg)", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.records["daily_check_ins"]!!.isEmpty())
        assertFalse(checkIn.completed)
    }
}
