package com.valterel.kahunas

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.navigation.findNavController
import com.valterel.kahunas.client.ClientActivity
import com.valterel.kahunas.coach.createClient.CreateClientFragment
import com.valterel.kahunas.coach.createClient.CreateClientViewModel
import com.valterel.kahunas.supportingFiles.model.KIOPackage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateClientTest {
    private val backend = startBackend()

    @After
    fun stopBackend() = backend.stop()

    private fun open(): CreateClientFragment {
        val activity = Robolectric.buildActivity(ClientActivity::class.java).setup().get()
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.createClientFragment)
        var screen: CreateClientFragment? = null
        waitUntil {
            screen = activity.supportFragmentManager.fragments[0].childFragmentManager.primaryNavigationFragment as? CreateClientFragment
            (screen?.binding?.recyclerView?.findViewHolderForAdapterPosition(9)?.itemView as? ViewGroup)
                ?.let { (it.getChildAt(1) as Spinner).count == 2 } == true
        }
        return screen!!
    }

    private fun CreateClientFragment.input(position: Int) =
        (binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup).getChildAt(1)

    @Test
    fun filledFormCreatesClientWithChosenUuids() {
        val screen = open()
        listOf("Sam", "Lee", "sam@example.com").forEachIndexed { i, text -> (screen.input(i) as EditText).setText(text) }
        (screen.input(4) as Spinner).setSelection(2)
        (screen.input(5) as RadioGroup).getChildAt(0).performClick()
        (screen.input(8) as Spinner).setSelection(1)
        (screen.input(9) as Spinner).setSelection(1)
        (screen.input(10) as CheckBox).isChecked = true
        waitUntil { screen.input(9).let { (it as Spinner).selectedItem == "Weekly check-in" } }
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

    @Test
    fun titlesMapToTheFirstPackageWithThatTitle() {
        val viewModel = CreateClientViewModel()
        viewModel.packages.addAll(listOf(KIOPackage("pkg-1", "Gold"), KIOPackage("pkg-3", "Gold")))
        assertEquals("pkg-1", viewModel.getPackageId("Gold"))
        assertNull(viewModel.getPackageId("Bronze"))
    }
}
