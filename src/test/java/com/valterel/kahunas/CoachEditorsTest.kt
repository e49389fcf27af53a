/*
 * Drives the coach's editors for meals, workout plans and circuits through the real screens
 * against the backend stub. One home activity's NavController opens each editor. Meal results come
 * back as JSON saved on the client home's back-stack entry. Plans and circuits come back as
 * records the stub stores. Helpers wait for pages, sheets and rows, then act by visible text, so
 * the assertions depend on labels of the form "name · sets × reps". The exercise picker counts as
 * ready once it shows four rows.
 */
package com.valterel.kahunas

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.navigation.findNavController
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valterel.kahunas.coach.editPlan.diet.EditFoodFragment
import com.valterel.kahunas.coach.editPlan.diet.EditFullMealFragment
import com.valterel.kahunas.coach.editPlan.diet.EditFullMealPageFragment
import com.valterel.kahunas.coach.editPlan.diet.FoodSearchFragment
import com.valterel.kahunas.coach.editPlan.exercises.ExercisesBottomSheet
import com.valterel.kahunas.coach.editPlan.newFrags.createEditCircuits.createCircuit.CreateCircuitFragment
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.EditDetailedPlanNewFragment
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.reorderDays.ReorderDaysFragment
import com.valterel.kahunas.supportingFiles.model.KIODietMeal
import com.valterel.kahunas.supportingFiles.model.KIOFood
import com.valterel.kahunas.supportingFiles.model.KIOUser
import com.valterel.kahunas.supportingFiles.newModels.KIOWorkoutPlanNew
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditExerciseInstructionsFragment
import com.valterel.kahunas.workout.newFrags.exerciseActions.reorderExercises.ReorderExercisesFragmentNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs with a 900dp-tall screen, giving lists room to lay out more rows at once.
 */
@Config(qualifiers = "h900dp")
class CoachEditorsTest : AppTest() {
    /**
     * A var because one test replaces it with an activity rebuilt from saved state.
     */
    private var activity = home()
    private val nav = activity.findNavController(R.id.nav_host_fragment)

    /** The meal page at this position, once it shows these foods. */
    private fun page(position: Int, foods: Int): EditFullMealPageFragment {
        // Looks among the meal screen's children for the last resumed page at this position. It
        // also waits for the page's adapter to hold the given number of foods, so callers can wait
        // on a food count.
        var found: EditFullMealPageFragment? = null
        waitUntil {
            found = activity.screen<EditFullMealFragment>().childFragmentManager.fragments.filterIsInstance<EditFullMealPageFragment>()
                .lastOrNull { it.pagePosition == position && it.isResumed }
            found?.adapter?.itemCount == foods
        }
        return found!!
    }

    /**
     * Reads what an editor left for the client home on its back-stack entry's saved state.
     */
    private fun handedBack(key: String): String? = nav.getBackStackEntry(R.id.clientMainFragment).savedStateHandle.get<String>(key)

    private fun meals(): List<KIODietMeal> =
        Gson().fromJson(handedBack(EditFullMealFragment.RESULT_FROM_EDIT_MEAL), object : TypeToken<List<KIODietMeal>>() {}.type)

    /** Taps the first page's food at this index. */
    private fun tapFood(index: Int, foods: Int): View {
        // Waits until the row's holder exists before tapping it, then returns the food editor's
        // root view.
        val list = page(0, foods).binding.foodsRecyclerView
        waitUntil { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return activity.screen<EditFoodFragment>().view!!
    }

    @Test
    fun mealEditsReachTheMealsHandedBack() {
        // Egg at 100 with 13 protein and 155 calories; these are scaled when the amount changes
        // further down.
        val breakfast = KIODietMeal("Breakfast", food = arrayListOf(KIOFood("Egg", 100.0, protein = 13.0, calories = 155.0)))
        // The meals go in as a JSON list, one tab per meal.
        nav.navigate(R.id.editFullMealFragment, bundleOf(EditFullMealFragment.MEALS_ARG to Gson().toJson(listOf(breakfast, KIODietMeal("Lunch")))))
        val meal = activity.screen<EditFullMealFragment>()
        assertEquals(2, meal.binding.tabLayout.tabCount)
        val first = page(0, 1).binding
        first.titleInputText.requestFocus()
        first.titleInputText.setText("Big breakfast")
        // Leaving the title retitles its tab; the focused notes stay.
        first.notesInputText.requestFocus()
        // Gives the work that follows the title losing focus 100 ms of looper time to run before
        // the notes are typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        first.notesInputText.setText("no salt\nextra greens")
        // The same binding object shows that the page was not rebuilt by the retitle.
        assertSame(first, page(0, 1).binding)
        assertEquals("Big breakfast", meal.binding.tabLayout.getTabAt(0)!!.text)
        // Line breaks in notes come back as <br>.
        assertEquals("no salt<br>extra greens", meals()[0].meal_notes)

        first.addFoodButton.performClick()
        val search = activity.screen<FoodSearchFragment>()
        ((search.view as ViewGroup).getChildAt(0) as EditText).setText("oat")
        waitUntil { search.results.childCount == 2 }
        assertEquals("Oat milk", (search.results.getChildAt(1) as TextView).text)
        // Oats is appended after Egg, so the page waits for two foods.
        search.results.tap("Oats")
        page(0, 2)
        assertEquals("Oats", meals()[0].food!![1].name)

        val edit = tapFood(0, 2)
        ((edit as ViewGroup).getChildAt(1) as EditText).setText("150")
        edit.tap("Save")
        // Opens Oats, at index 1, and deletes it, leaving Egg alone.
        tapFood(1, 2).tap("Delete")
        page(0, 1)
        val egg = meals()[0].food!!.single()
        // The amount goes from 100 to 150, a factor of 1.5: protein is 13 × 1.5 = 19.5 and
        // calories are 155 × 1.5 = 232.5.
        assertEquals(150.0, egg.amount!!, 0.0)
        assertEquals(19.5, egg.protein!!, 1e-9)
        assertEquals(232.5, egg.calories!!, 1e-9)

        // The second page is Lunch, with no foods.
        activity.screen<EditFullMealFragment>().binding.viewPager.currentItem = 1
        page(1, 0).binding.deleteMealButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { meals().size == 1 }
        assertEquals("Big breakfast", meals()[0].meal_title)
        // Back leaves the editor for the client home.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.clientMainFragment, nav.currentDestination!!.id)
    }

    private lateinit var plan: EditDetailedPlanNewFragment
    /**
     * The presenter's fragment list, one page per day.
     */
    private val pages get() = plan.provider!!.presenter.fragments

    private fun openPlan(vararg args: Pair<String, Any>) {
        // The client goes as JSON under "user"; any extra pairs are added to the same bundle.
        nav.navigate(R.id.editDetailedPlanNewFragment, bundleOf("user" to Gson().toJson(KIOUser(uuid = "client-1")), *args))
        plan = activity.screen()
    }

    /** The rows of this day's page. */
    private fun rows(day: Int) = ((pages[day].view as? ViewGroup)?.getChildAt(0) as? ViewGroup)
        ?.children?.map { (it as TextView).text.toString() }?.toList().orEmpty()

    /** Fills the instructions' fields, taps the button. */
    private fun instructions(vararg inputs: String, button: String) {
        // Fills the EditTexts in on-screen order, only as many as inputs are given;
        // instructions("5", "3", ...) sets sets and reps and leaves rest and notes unchanged.
        val form = activity.screen<EditExerciseInstructionsFragment>().view as ViewGroup
        form.children.filterIsInstance<EditText>().zip(inputs.asSequence()).forEach { (field, text) -> field.setText(text) }
        form.tap(button)
    }

    /** The picker opened with this button, once it lists the library. */
    private fun picker(button: View): View {
        button.performClick()
        val picker = activity.screen<ExercisesBottomSheet>()
        // Four rows means the library has loaded from the stub.
        waitUntil { picker.rows.childCount == 4 }
        return picker.view!!
    }

    /** Picks these for a superset, deselects the last, and is done. */
    private fun View.pickSuperset(vararg names: String) {
        // Each pick opens the instructions sheet, which is answered with Add to superset without
        // changes.
        for (name in names) {
            tap(name)
            instructions(button = "Add to superset")
        }
        // The last pick shows with a ✓; tapping it drops that pick, so Squat, Push-up, Plank
        // yields a superset of Squat and Push-up.
        tap("✓ " + names.last())
        tap("Done")
    }

    @Test
    fun editsTheSeededPlanAndSavesIt() {
        // Opens the stored plan plan-1; it has two days.
        openPlan("planuuid" to "plan-1", "getPlan" to true)
        waitUntil { pages.size == 2 }
        // Process death:
        val state = bundleOf().also { getInstrumentation().callActivityOnSaveInstanceState(activity, it) }
        activity = Robolectric.buildActivity(activity.javaClass).setup(state).get()
        plan = activity.screen()
        waitUntil { pages.size == 2 && rows(0).isNotEmpty() }
        assertEquals(listOf("Squat · 5 × 5"), rows(0))

        picker(plan.binding.addExerciseButton).apply { tap("Plank") }
        // Plank gets 4 sets; its other fields keep their library values, shown as 4 × 45s.
        instructions("4", button = "Add")
        // Closes the picker after the single add.
        activity.screen<ExercisesBottomSheet>().view!!.tap("Done")
        picker(plan.binding.addExerciseButton).pickSuperset("Squat", "Push-up", "Plank")
        waitUntil { rows(0).size == 4 }
        // The seeded Squat, then the single Plank, then the superset's two exercises as separate
        // rows.
        assertEquals(listOf("Squat · 5 × 5", "Plank · 4 × 45s", "Squat · 3 × 8", "Push-up · 3 × 12"), rows(0))

        pages[0].view!!.tap("Squat · 5 × 5")
        // Changes the seeded Squat to 5 sets of 3.
        instructions("5", "3", button = "Save")
        plan.binding.reorderExercisesButton.performClick()
        // Swaps the first two groups; day 0 then starts with Plank, followed by the edited Squat.
        activity.screen<ReorderExercisesFragmentNew>().apply { move(0, 1) }.view!!.tap("Done")
        waitUntil { rows(0).take(2) == listOf("Plank · 4 × 45s", "Squat · 5 × 3") }

        plan.binding.viewPager.currentItem = 1
        waitUntil { rows(1).isNotEmpty() }
        // Tapping a circuit row opens the rounds-and-rest form. The new 4 rounds show on both
        // rows, since the circuit's values apply to each of its exercises.
        pages[1].view!!.tap("Push-up · 1 × 10 · 3 rounds")
        instructions("4", "90", button = "Save")
        assertEquals(listOf("Push-up · 1 × 10 · 4 rounds", "Plank · 1 × 30s · 4 rounds"), rows(1))

        plan.binding.reorderDaysButton.performClick()
        // Swaps the two days, so the circuit day is saved first.
        activity.screen<ReorderDaysFragment>().apply { provider.move(0, 1) }.view!!.tap("Done")
        plan.binding.saveButton.performClick()
        // Waits until the stored plan carries the new rest of 90.
        waitUntil { backend.records["workout_plans"]!![0].toString().contains("\"90\"") }
        assertEquals("client-1", backend.records["workout_plans"]!![0]["user"].asString)
        // Because of the day swap, the first day is the circuit. Each group is reduced to its
        // first exercise, so the superset stands as Squat.
        val (circuitDay, firstDay) = Gson().fromJson(backend.records["workout_plans"]!![0], KIOWorkoutPlanNew::class.java).workout_plan!!.workout_days!!.map { day -> day.exercise_list!!.workout!!.map { it.list!![0] } }
        assertEquals("4", circuitDay[0].circuit_detail!!.rounds)
        // Plank, the edited Squat, then the superset's Squat.
        assertEquals(listOf("Plank", "Squat", "Squat"), firstDay.map { it.name })
    }

    /**
     * The circuit screen's row texts, in order.
     */
    private fun CreateCircuitFragment.rows() = binding.circuitRecyclerview.children.map { (it as TextView).text.toString() }.toList()

    @Test
    fun circuitIsPickedEditedSavedThenUpdated() {
        nav.navigate(R.id.createCircuitFragment)
        var circuit = activity.screen<CreateCircuitFragment>()
        // The circuit gets the superset's picks, Squat and Push-up.
        picker(circuit.binding.addExerciseButton).pickSuperset("Squat", "Push-up", "Plank")
        waitUntil { circuit.rows() == listOf("Squat · 3 × 8", "Push-up · 3 × 12") }
        circuit.binding.circuitRecyclerview.tap("Squat · 3 × 8")
        // Sets Squat to 5 sets.
        instructions("5", button = "Save")
        circuit.binding.saveButton.performClick()
        // Saving returns to the client home.
        waitUntil { nav.currentDestination!!.id == R.id.clientMainFragment }
        val saved = backend.records["circuits"]!!
        // Reopens the saved circuit in edit mode by its stored uuid.
        nav.navigate(R.id.createCircuitFragment, bundleOf("isEditRequest" to true, "circuituuid" to saved.single()["uuid"].asString))
        circuit = activity.screen()
        // The saved 5 sets come back from the stub.
        waitUntil { circuit.rows() == listOf("Squat · 5 × 8", "Push-up · 3 × 12") }
        circuit.binding.saveButton.performClick()
        waitUntil { nav.currentDestination!!.id == R.id.clientMainFragment }
        // saved is the stub's own list, read after the second save; a size of 1 means the edit
        // updated the record rather than adding one.
        assertEquals(1, saved.size)
    }
}
