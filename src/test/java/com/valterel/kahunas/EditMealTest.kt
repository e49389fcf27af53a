package com.valterel.kahunas

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valterel.kahunas.coach.editPlan.diet.EditFoodFragment
import com.valterel.kahunas.coach.editPlan.diet.EditFoodResult
import com.valterel.kahunas.coach.editPlan.diet.EditFullMealFragment
import com.valterel.kahunas.coach.editPlan.diet.EditFullMealPageFragment
import com.valterel.kahunas.coach.editPlan.diet.FoodSearchFragment
import com.valterel.kahunas.supportingFiles.model.KIODietMeal
import com.valterel.kahunas.supportingFiles.model.KIOFood
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@Config(qualifiers = "h900dp")
class EditMealTest : AppTest() {
    private val activity = home()
    private val nav = activity.findNavController(R.id.nav_host_fragment)

    private fun open(vararg meals: KIODietMeal): EditFullMealFragment {
        nav.navigate(R.id.editFullMealFragment, Bundle().apply { putString(EditFullMealFragment.MEALS_ARG, Gson().toJson(meals)) })
        return activity.screen()
    }

    /** The meal page at this position, once it shows this many foods. */
    private fun page(position: Int, foods: Int): EditFullMealPageFragment {
        var found: EditFullMealPageFragment? = null
        waitUntil {
            found = activity.screen<EditFullMealFragment>().childFragmentManager.fragments.filterIsInstance<EditFullMealPageFragment>()
                .lastOrNull { it.pagePosition == position && it.isResumed }
            found?.adapter?.itemCount == foods
        }
        return found!!
    }

    private fun handedBack(): List<KIODietMeal> = Gson().fromJson(
        nav.getBackStackEntry(R.id.clientMainFragment).savedStateHandle.get<String>(EditFullMealFragment.RESULT_FROM_EDIT_MEAL),
        object : TypeToken<List<KIODietMeal>>() {}.type)

    /** Taps the food at this index of the first page; the food edit screen opens. */
    private fun tapFood(index: Int, foods: Int): ViewGroup {
        val list = page(0, foods).binding.foodsRecyclerView
        waitUntil { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return activity.screen<EditFoodFragment>().view as ViewGroup
    }

    @Test
    fun editsReachTheMealsHandedBack() {
        val meal = open(KIODietMeal("Breakfast", food = arrayListOf(KIOFood("Egg", 100.0, protein = 13.0, calories = 155.0))), KIODietMeal("Lunch"))
        assertEquals(2, meal.binding.tabLayout.tabCount)
        val first = page(0, 1).binding
        first.titleInputText.requestFocus()
        first.titleInputText.setText("Big breakfast")
        // Leaving the title retitles its tab, and the notes field that takes the focus stays.
        first.notesInputText.requestFocus()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        first.notesInputText.setText("no salt\nextra greens")
        assertSame(first, page(0, 1).binding)
        assertEquals("Big breakfast", meal.binding.tabLayout.getTabAt(0)!!.text)
        assertEquals("Big breakfast", handedBack()[0].meal_title)
        assertEquals("no salt<br>extra greens", handedBack()[0].meal_notes)

        page(0, 1).binding.addFoodButton.performClick()
        val search = activity.screen<FoodSearchFragment>()
        ((search.view as ViewGroup).getChildAt(0) as EditText).setText("oat")
        waitUntil { search.results.childCount == 2 }
        assertEquals("Oat milk", (search.results.getChildAt(1) as TextView).text)
        search.results.getChildAt(0).performClick()
        page(0, 2)
        assertEquals("Oats", handedBack()[0].food!![1].name)

        val edit = tapFood(0, 2)
        (edit.getChildAt(1) as EditText).setText("150")
        edit.getChildAt(2).performClick()
        tapFood(1, 2).getChildAt(3).performClick()
        page(0, 1)
        val egg = handedBack()[0].food!!.single()
        assertEquals(150.0, egg.amount!!, 0.0)
        assertEquals(19.5, egg.protein!!, 1e-9)
        assertEquals(232.5, egg.calories!!, 1e-9)

        activity.screen<EditFullMealFragment>().binding.viewPager.currentItem = 1
        page(1, 0).binding.deleteMealButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { handedBack().size == 1 }
        assertEquals(listOf("Big breakfast"), handedBack().map { it.meal_title })
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.clientMainFragment, nav.currentDestination!!.id)
    }

    @Test
    fun pageRules() {
        val saved = KIODietMeal(food = arrayListOf(KIOFood("Rice")))
        open(KIODietMeal("Dinner", meal_id = saved, food = arrayListOf(KIOFood("Bread"), KIOFood("Jam"))))
        val page = page(0, 1)
        // The foods shown and edited are the saved meal's; a result for another page changes nothing.
        nav.getBackStackEntry(R.id.editFullMealFragment).savedStateHandle
            .set("RESULT_FROM_EDIT_FOOD", Gson().toJson(EditFoodResult(7, -1, KIOFood("Salt"))))
        assertEquals(1, page.adapter!!.itemCount)
        assertEquals(listOf("Rice"), page.currentMeal!!.meal_id!!.food!!.map { it.name })
        assertEquals(2, page.currentMeal!!.food!!.size)
    }
}
