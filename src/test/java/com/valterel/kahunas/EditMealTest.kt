package com.valterel.kahunas

import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valterel.kahunas.client.ClientActivity
import com.valterel.kahunas.coach.editPlan.diet.EditFoodFragment
import com.valterel.kahunas.coach.editPlan.diet.EditFoodResult
import com.valterel.kahunas.coach.editPlan.diet.EditFullMealFragment
import com.valterel.kahunas.coach.editPlan.diet.EditFullMealPageFragment
import com.valterel.kahunas.coach.editPlan.diet.FoodSearchFragment
import com.valterel.kahunas.supportingFiles.model.KIODietMeal
import com.valterel.kahunas.supportingFiles.model.KIOFood
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class EditMealTest {
    private val backend = startBackend()
    private val activity = Robolectric.buildActivity(ClientActivity::class.java).setup().get()
    private val nav = activity.findNavController(R.id.nav_host_fragment)

    @After
    fun stopBackend() = backend.stop()

    private inline fun <reified T : Fragment> screen(): T {
        var found: T? = null
        waitUntil {
            found = activity.supportFragmentManager.fragments[0].childFragmentManager.primaryNavigationFragment as? T
            found?.view != null
        }
        return found!!
    }

    private fun open(vararg meals: KIODietMeal): EditFullMealFragment {
        nav.navigate(R.id.editFullMealFragment, Bundle().apply { putString(EditFullMealFragment.MEALS_ARG, Gson().toJson(meals)) })
        return screen()
    }

    /** The meal page at this position, once it shows this many foods. */
    private fun page(meal: EditFullMealFragment, position: Int, foods: Int): EditFullMealPageFragment {
        var found: EditFullMealPageFragment? = null
        waitUntil {
            found = meal.childFragmentManager.fragments.filterIsInstance<EditFullMealPageFragment>()
                .lastOrNull { it.pagePosition == position && it.isResumed }
            found?.adapter?.itemCount == foods
        }
        return found!!
    }

    private fun handedBack(): List<KIODietMeal> = Gson().fromJson(
        nav.getBackStackEntry(R.id.clientMainFragment).savedStateHandle.get<String>(EditFullMealFragment.RESULT_FROM_EDIT_MEAL),
        object : TypeToken<List<KIODietMeal>>() {}.type)

    private fun tapFood(page: EditFullMealPageFragment, index: Int): EditFoodFragment {
        waitUntil { page.binding.foodsRecyclerView.findViewHolderForAdapterPosition(index) != null }
        page.binding.foodsRecyclerView.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return screen()
    }

    @Test
    fun editsReachTheMealsHandedBack() {
        val meal = open(KIODietMeal("Breakfast", food = arrayListOf(KIOFood("Egg", 100.0))), KIODietMeal("Lunch"))
        assertEquals(2, meal.binding.tabLayout.tabCount)
        page(meal, 0, 1).binding.titleInputText.setText("Big breakfast")
        assertEquals("Big breakfast", handedBack()[0].meal_title)

        page(meal, 0, 1).binding.addFoodButton.performClick()
        val search = screen<FoodSearchFragment>()
        ((search.view as ViewGroup).getChildAt(0) as EditText).setText("oat")
        waitUntil { search.results.childCount == 2 }
        assertEquals("Oat milk", (search.results.getChildAt(1) as TextView).text)
        search.results.getChildAt(0).performClick()
        page(screen(), 0, 2)
        assertEquals("Oats", handedBack()[0].food!![1].name)

        val edit = tapFood(page(screen(), 0, 2), 0)
        edit.amountInput.setText("150")
        ((edit.view as ViewGroup).getChildAt(2)).performClick()
        ((tapFood(page(screen(), 0, 2), 1).view as ViewGroup).getChildAt(3)).performClick()
        page(screen(), 0, 1)
        assertEquals(150.0, handedBack()[0].food!!.single().amount!!, 0.0)

        val meals = screen<EditFullMealFragment>()
        meals.binding.viewPager.currentItem = 1
        page(meals, 1, 0).binding.deleteMealButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { handedBack().size == 1 }
        assertEquals(listOf("Big breakfast"), handedBack().map { it.meal_title })
    }

    @Test
    fun pageRules() {
        val saved = KIODietMeal(food = arrayListOf(KIOFood("Rice")))
        val meal = open(KIODietMeal("Dinner", meal_id = saved, food = arrayListOf(KIOFood("Bread"), KIOFood("Jam"))))
        val page = page(meal, 0, 1)
        page.binding.notesInputText.setText("no salt\nextra greens")
        assertEquals("no salt<br>extra greens", handedBack()[0].meal_notes)

        // The foods shown and edited are the saved meal's; a result for another page changes nothing.
        nav.getBackStackEntry(R.id.editFullMealFragment).savedStateHandle
            .set("RESULT_FROM_EDIT_FOOD", Gson().toJson(EditFoodResult(7, -1, KIOFood("Salt"))))
        assertEquals(1, page.adapter!!.itemCount)
        assertEquals(listOf("Rice"), page.currentMeal!!.meal_id!!.food!!.map { it.name })
        assertEquals(2, page.currentMeal!!.food!!.size)
    }
}
