/*
 * Drives the coach's detailed plan editor. The view model holds the plan and the selected day, the
 * provider wires the buttons and changes the plan, and the presenter turns the plan's days into
 * ViewPager2 pages with one tab each. The provider shows the plan once it is in the view model,
 * fetching it first when needToGetPlan is set. Edits go straight into the plan's day objects, and
 * the provider then asks the day's page or the pager to redraw. The pager's page callback keeps
 * planCurrentDay in step with the visible page, which is where new exercise groups go.
 */
package com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.valterel.kahunas.R
import com.valterel.kahunas.coach.editPlan.exercises.ExercisesBottomSheet
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.reorderDays.ReorderDaysFragment
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.workoutDay.EditWorkoutDayFragmentNew
import com.valterel.kahunas.supportingFiles.model.KIOUser
import com.valterel.kahunas.supportingFiles.network.ApiClient
import com.valterel.kahunas.supportingFiles.network.ApiHelper
import com.valterel.kahunas.supportingFiles.newModels.KIOExercise
import com.valterel.kahunas.supportingFiles.newModels.KIOWorkoutPlanNew
import com.valterel.kahunas.supportingFiles.newModels.WorkoutDay
import com.valterel.kahunas.supportingFiles.newModels.WorkoutExercise
import com.valterel.kahunas.supportingFiles.newModels.WorkoutGroup
import com.valterel.kahunas.workout.newFrags.exerciseActions.reorderExercises.ReorderExercisesFragmentNew

/** The plan being edited, whose it is, and the day shown. */
class EditDetailedPlanNewViewModel : ViewModel() {
    var currentPlanUUID: String? = null
    val currentPlan = MutableLiveData<KIOWorkoutPlanNew>()
    var currentUser: KIOUser? = null
    var needToGetPlan: Boolean? = false
    var createNewPlan = false
    /**
     * Index into the plan's days. The pager writes it when a page is selected, and addGroup and
     * the reorder button read it as the target day.
     */
    var planCurrentDay: Int? = 0
}

/**
 * convertListToWorkoutExercisesList drops null entries and gives an empty list for a null list, so
 * callers can pass picks straight through.
 */
object EditDetailedPlanHelper {
    /** Picked exercises as the workout exercises of one group. */
    fun convertListToWorkoutExercisesList(list: List<KIOExercise?>?): ArrayList<WorkoutExercise> =
        list.orEmpty().filterNotNull().mapTo(ArrayList()) { it.exerciseToWorkoutExercise() }
}

/** The plan screen's logic: loads and saves the plan, adds days and exercises to it. */
class EditDetailedPlanNewProvider(val fragment: EditDetailedPlanNewFragment, val viewModel: EditDetailedPlanNewViewModel?) {
    val presenter = EditDetailedPlanNewPresenter(fragment, viewModel)
    /** The exercises picked for a superset, added as one group when the picker is done. */
    val multiSelectList = ArrayList<KIOExercise?>()
    /**
     * Read on each access, so it follows whatever plan the view model holds now. It is null until
     * a plan is loaded.
     */
    private val days get() = presenter.currentPlan?.workout_plan?.workout_days
    private val dayIndex get() = viewModel?.planCurrentDay ?: 0

    init {
        // The sheets are shown in the manager whose attach listener the fragment set.
        val manager = fragment.parentFragmentManager
        fragment.binding.run {
            addExerciseButton.setOnClickListener { ExercisesBottomSheet().show(manager, null) }
            reorderExercisesButton.setOnClickListener { days?.getOrNull(dayIndex)?.let { ReorderExercisesFragmentNew(it).show(manager, null) } }
            // The sheet gets only the number of days, which it uses to label its rows.
            reorderDaysButton.setOnClickListener { ReorderDaysFragment(days?.size ?: 0).show(manager, null) }
            addDayButton.setOnClickListener { addDay() }
            saveButton.setOnClickListener { save() }
        }
        if (viewModel?.needToGetPlan == true) {
            // The callback runs on the main thread, so the LiveData value can be set directly
            // before the pages are built from it.
            ApiClient.workoutPlan(viewModel.currentPlanUUID ?: "", ApiHelper.callback(::toast) { response ->
                viewModel.currentPlan.value = Gson().fromJson(response?.data, KIOWorkoutPlanNew::class.java)
                presenter.showPlan()
            })
        } else {
            presenter.showPlan()
        }
    }

    /**
     * Appends an empty day to the plan and a page for it. When the plan has no day list, nothing
     * is added. The pager gets a new adapter so the new page and its tab appear, then jumps to the
     * new page without animation.
     */
    private fun addDay() {
        val day = WorkoutDay()
        days?.add(day) ?: return
        presenter.fragments.add(EditWorkoutDayFragmentNew(day))
        presenter.initViewPager()
        presenter.viewPager.setCurrentItem(presenter.fragments.lastIndex, false)
    }

    /**
     * Adds the exercise as a group of its own on the current day. A null exercise converts to an
     * empty list, so nothing is added.
     */
    fun addSingleExerciseToDay(exercise: KIOExercise?, section: String?) {
        addGroup(EditDetailedPlanHelper.convertListToWorkoutExercisesList(listOf(exercise)))
    }

    /** The picked exercises as one group of the current day; the picks are then cleared. */
    fun addSuperSetToDay(list: ArrayList<KIOExercise?>?) {
        addGroup(EditDetailedPlanHelper.convertListToWorkoutExercisesList(list))
        list?.clear()
    }

    /**
     * Empty groups are skipped, and when no day exists at the current index only a toast is shown.
     * Otherwise the group goes at the end of the day's workout list and that day's page rebuilds
     * its rows. This works because fragments and days share indices: the page at dayIndex shows
     * the day at dayIndex.
     */
    private fun addGroup(exercises: ArrayList<WorkoutExercise>) {
        if (exercises.isEmpty()) return
        val day = days?.getOrNull(dayIndex) ?: return toast("Add a day first")
        day.exercise_list?.workout?.add(WorkoutGroup(exercises))
        presenter.fragments[dayIndex].updateAdapter()
    }

    private fun save() {
        val viewModel = viewModel ?: return
        // Nothing is saved before a plan is loaded.
        val plan = presenter.currentPlan ?: return
        // The body carries the owner's uuid, taken from the view model's current user, together
        // with the plan's workout_plan rather than the whole plan object.
        val body = mapOf("user" to viewModel.currentUser?.uuid, "workout_plan" to plan.workout_plan)
        // Creates a new plan, and keeps its uuid so that the next save updates it.
        ApiClient.saveWorkoutPlan(if (viewModel.createNewPlan) null else viewModel.currentPlanUUID ?: plan.uuid ?: "", body,
            ApiHelper.callback({ toast("Plan not saved: $it") }) { response ->
                viewModel.currentPlanUUID = response?.data?.asJsonObject?.get("uuid")?.asString
                viewModel.createNewPlan = false
                toast("Plan saved")
            })
    }

    /**
     * requireContext throws when the fragment is not attached, so this needs an attached fragment.
     */
    private fun toast(message: String?) = Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
}

/** The plan screen's views: a page and a tab for each day. */
class EditDetailedPlanNewPresenter(val fragment: EditDetailedPlanNewFragment, val viewModel: EditDetailedPlanNewViewModel?) {
    val viewPager = fragment.binding.viewPager
    /** The days' pages, in the order of the plan's days. */
    val fragments = ArrayList<EditWorkoutDayFragmentNew>()
    /**
     * The view model's plan at the moment of reading; null until it is loaded.
     */
    val currentPlan get() = viewModel?.currentPlan?.value
    /**
     * Counts adapters; each new PagerAdapter derives its item ids from this count.
     */
    private var generation = 0L
    private var mediator: TabLayoutMediator? = null

    init {
        // Whenever a page is selected, including by setCurrentItem, the view model's current day
        // is set to that page.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel?.planCurrentDay = position
            }
        })
    }

    fun showPlan() {
        // Adds one page per day, in the days' order, after any pages already in fragments.
        currentPlan?.workout_plan?.workout_days?.mapTo(fragments) { EditWorkoutDayFragmentNew(it) }
        initViewPager()
    }

    /** A new adapter with new item ids each time, so replaced or swapped pages show. */
    fun initViewPager() {
        // Incremented before the adapter is built, so every id of the new adapter differs from the
        // old adapter's ids. The old mediator is detached so the tabs can be rebuilt against the
        // new adapter.
        generation++
        mediator?.detach()
        viewPager.adapter = PagerAdapter()
        // Tabs are labelled with the day_number string for 1-based positions: position 0 shows day
        // 1.
        mediator = TabLayoutMediator(fragment.binding.tabLayout, viewPager) { tab, position ->
            tab.text = fragment.getString(R.string.day_number, position + 1)
        }.also { it.attach() }
    }

    inner class PagerAdapter : FragmentStateAdapter(fragment) {
        /**
         * Example: the third adapter (generation 3) uses ids 3000, 3001 and so on. Ids from
         * earlier adapters fail containsItem, so FragmentStateAdapter drops their fragments and
         * creates the pages again. Ids stay distinct across generations while a plan has fewer
         * than 1000 days.
         */
        private val firstId = generation * 1000

        override fun getItemCount() = fragments.size
        override fun getItemId(position: Int) = firstId + position
        override fun containsItem(itemId: Long) = itemId - firstId in 0 until fragments.size
        /**
         * Hands out the stored page object itself, so the provider's updateAdapter calls through
         * fragments reach the page being shown.
         */
        override fun createFragment(position: Int) = fragments[position]

        fun getFragment(position: Int) = fragments.getOrNull(position)
    }
}
