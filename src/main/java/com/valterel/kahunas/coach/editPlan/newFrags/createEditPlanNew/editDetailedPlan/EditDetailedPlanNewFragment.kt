/*
 * Runs the detailed plan editor. On view creation it loads the plan, user and flags from the
 * arguments into a fragment-scoped ViewModel, then builds a provider around this fragment and that
 * ViewModel. While this fragment is attached, a listener on the parent fragment manager wires
 * callbacks into sibling screens as they attach: reorder exercises, exercise bottom sheet, edit
 * instructions and reorder days. Those callbacks write changes into both the ViewModel's plan days
 * and the presenter's page list, so the two lists must stay matched by day index. The listener is
 * added in onAttach and removed in onDetach, but viewModel and provider exist only after
 * onViewCreated, so earlier callbacks fall through the safe calls.
 */
package com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.ViewModelProvider
import com.valterel.kahunas.base.BaseFragment
import com.valterel.kahunas.coach.editPlan.exercises.ExercisesBottomSheet
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.reorderDays.ReorderDaysFragment
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.reorderDays.ReorderDaysProvider
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.workoutDay.EditWorkoutDayFragmentNew
import com.valterel.kahunas.databinding.FragmentEditDetailedPlanBinding
import com.valterel.kahunas.supportingFiles.Extensions
import com.valterel.kahunas.supportingFiles.clientFragment.FragmentDragCallback
import com.valterel.kahunas.supportingFiles.model.KIOUser
import com.valterel.kahunas.supportingFiles.newModels.CircuitDetail
import com.valterel.kahunas.supportingFiles.newModels.KIOExercise
import com.valterel.kahunas.supportingFiles.newModels.KIOWorkoutPlanNew
import com.valterel.kahunas.supportingFiles.newModels.WorkoutDay
import com.valterel.kahunas.supportingFiles.newModels.WorkoutPlan
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditCircuitInstructionsCallback
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditDetailedPlanExerciseListener
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditExerciseInstructionsFragment
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditInstructionsListener
import com.valterel.kahunas.workout.newFrags.exerciseActions.reorderExercises.ReorderExercisesFragmentNew
import com.google.gson.Gson
import java.util.Collections

class EditDetailedPlanNewFragment : BaseFragment<FragmentEditDetailedPlanBinding>(FragmentEditDetailedPlanBinding::inflate) {

    /**
     * Holds this fragment's child manager once onViewCreated runs and is null before that.
     */
    var childFragManager: FragmentManager? = null
    /**
     * Built last in onViewCreated; callbacks reach the presenter's day pages, its view pager and
     * the multi-select list through it.
     */
    var provider: EditDetailedPlanNewProvider? = null
    var viewModel: EditDetailedPlanNewViewModel? = null

    /**
     * Set in onAttach and kept so onDetach can remove this same listener instance.
     */
    private lateinit var attachListener: FragmentOnAttachListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Called for each fragment attached to the parent manager; the type checks below pick
        // which callbacks that screen receives.
        attachListener = FragmentOnAttachListener { fragmentManager, fragment ->
            if (fragment is ReorderExercisesFragmentNew) {
                fragment.setFragmentDragCallback(object : FragmentDragCallback {
                    override fun onGotDragData(currentDay: String?) {
                        if (currentDay == null) return
                        // The dragged day arrives as JSON and is parsed with the number-policy
                        // Gson.
                        val day = Extensions.gsonWithNumberPolicy.fromJson(currentDay, WorkoutDay::class.java)
                        // Without a current day index nothing changes; otherwise that index is
                        // replaced in the plan and in the page list, keeping both lists aligned.
                        val pos = viewModel?.planCurrentDay ?: return
                        viewModel?.currentPlan?.value?.workout_plan?.workout_days?.set(pos, day)

                        provider?.presenter?.fragments?.set(
                            viewModel?.planCurrentDay!!,
                            EditWorkoutDayFragmentNew(day)
                        )

                        // The pager is rebuilt from the page list, and the jump back to the edited
                        // day is posted so it runs after this rebuild.
                        provider?.presenter?.initViewPager()
                        provider?.presenter?.viewPager?.post {
                            provider?.presenter?.viewPager?.setCurrentItem(pos, true)
                        }
                    }
                })
            }
            // In the bottom sheet only the multi-select paths act, and single adds are ignored
            // here.
            if (fragment is ExercisesBottomSheet) {
                fragment.setAddExerciseCallback(object : EditDetailedPlanExerciseListener {
                    override fun addSingleExercise(exercise: KIOExercise?, section: String?) {
                    }
                    // Hands every collected multi-select exercise to the provider to add to the
                    // day as a superset.
                    override fun addMultipleExercisesToDay() {
                        provider?.addSuperSetToDay(provider?.multiSelectList)
                    }
                    override fun addMultipleExercises(exercise: KIOExercise?) {
                        exercise?.let {
                            // Deselect: drop the entry with the same uuid from the multi-select list
                            val ex = provider?.multiSelectList?.find { e -> e?.uuid == exercise.uuid }
                            // Only the first entry with that uuid is removed, and the list stays
                            // unchanged when none matches.
                            if (ex != null) {
                                provider?.multiSelectList?.remove(ex)
                            }
                        }
                    }
                })
            }
            if (fragment is EditExerciseInstructionsFragment) {
                fragment.setAddExerciseCallback(object : EditDetailedPlanExerciseListener {
                    // From the instructions screen a single exercise goes straight to the day
                    // under its section, while multi-select picks are appended with no duplicate
                    // check.
                    override fun addSingleExercise(exercise: KIOExercise?, section: String?) {
                        provider?.addSingleExerciseToDay(exercise, section)
                    }

                    override fun addMultipleExercises(exercise: KIOExercise?) {
                        exercise?.let {
                            provider?.multiSelectList?.add(exercise)
                        }
                    }

                    override fun addMultipleExercisesToDay() {
                    }
                })
                fragment.setEditInstructionsCallback(object : EditInstructionsListener {
                    override fun onGotNewInstructions(
                        exercise: KIOExercise?,
                        section: String?,
                        mainPos: Int?,
                        internalPos: Int?
                    ) {
                        // Uses the page for the current day, or page 0 when there is none, and
                        // lets it place the instructions by main and internal position.
                        val dayPage = provider?.presenter?.fragments?.get(viewModel?.planCurrentDay ?: 0)
                        dayPage?.addNewInstructions(exercise, mainPos, internalPos, section)
                    }
                })
                fragment.setEditCircuitInstructionsCallback(object : EditCircuitInstructionsCallback {
                    // Copies the circuit detail onto every exercise in the workout entry at this
                    // position of the current day in the presenter's plan; a null position skips
                    // this.
                    override fun onGotNewCircuitInstructions(circuitDetail: CircuitDetail?, position: Int?) {
                        position?.let { pos ->
                            viewModel?.planCurrentDay?.let { currentDay ->
                                provider?.presenter?.currentPlan?.workout_plan?.workout_days?.get(
                                    currentDay
                                )?.exercise_list?.workout?.get(pos)?.list?.forEach {
                                    it?.circuit_detail = circuitDetail
                                }
                            }
                        }
                        Log.w("editcircuit", "update day adapter: Position - $position")
                        Log.w("editcircuit", "update day adapter: Details - $circuitDetail")
                        // The live page comes from the pager adapter rather than the page list,
                        // and it is redrawn only when a position was given and the page is a
                        // workout day page.
                        val adapter = provider?.presenter?.viewPager?.adapter as? EditDetailedPlanNewPresenter.PagerAdapter

                        val fragment = if (position != null)
                            viewModel?.planCurrentDay?.let { adapter?.getFragment(it) }
                        else null
                        if (fragment is EditWorkoutDayFragmentNew) {
                            fragment.updateAdapter()
                        }
                    }
                })
            }
            if (fragment is ReorderDaysFragment) {
                fragment.setReorderCallback(object: ReorderDaysProvider.ReorderDayCallback {

                    // Each move swaps plan days and pages at the same indexes so they stay
                    // matched, and the pager is rebuilt only in onArrangementDone.
                    override fun onDayMoved(fromPos: Int, toPos: Int) {
                        viewModel?.currentPlan?.value?.workout_plan?.workout_days?.let { days ->
                            Collections.swap(days, fromPos, toPos)
                        }
                        provider?.presenter?.fragments?.let { frags ->
                            Collections.swap(frags, fromPos, toPos)
                        }
                    }

                    override fun onArrangementDone() {
                        provider?.presenter?.initViewPager()
                    }
                })
            }
        }
        parentFragmentManager.addFragmentOnAttachListener(attachListener)
    }

    override fun onDetach() {
        // Removed before super.onDetach so the listener stops once this fragment leaves the parent
        // manager.
        parentFragmentManager.removeFragmentOnAttachListener(attachListener)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so its state survives recreation, which is why the arguments
        // below are read only while no plan is held.
        this.viewModel = ViewModelProvider(this)[EditDetailedPlanNewViewModel::class.java]

        this.childFragManager = childFragmentManager

        if (this.viewModel?.currentPlan?.value == null) {
            // The plan, its uuid and the user are parsed from argument strings.
            this.viewModel?.currentPlanUUID = arguments?.getString("planuuid")
            this.viewModel?.currentPlan?.value = Gson().fromJson<KIOWorkoutPlanNew>(
                arguments?.getString("plan"),
                KIOWorkoutPlanNew::class.java
            )
            this.viewModel?.currentUser = Gson().fromJson(
                arguments?.getString("user"),
                KIOUser::class.java
            )

            // needToGetPlan is set only when the key exists and otherwise keeps the ViewModel's
            // value.
            if (arguments?.containsKey("getPlan") == true) {
                this.viewModel?.needToGetPlan = arguments?.getBoolean("getPlan")
            }

            // A new plan replaces whatever was parsed with an empty plan that has no days, and the
            // flag is recorded.
            if (arguments?.getBoolean("createNewPlan") == true) {
                this.viewModel?.currentPlan?.value = KIOWorkoutPlanNew(
                    WorkoutPlan(
                        workout_days = arrayListOf()
                    )
                )
                this.viewModel?.createNewPlan = true
            }
        }

        // Created after the ViewModel is filled, so the provider sees the loaded plan.
        this.provider = EditDetailedPlanNewProvider(this, this.viewModel)
    }
}
