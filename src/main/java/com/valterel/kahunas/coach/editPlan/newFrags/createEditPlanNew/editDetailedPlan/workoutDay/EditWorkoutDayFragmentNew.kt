/*
 * Shows one day of a workout plan as a scrolling column of text rows, one per exercise across all
 * of the day's groups. updateAdapter rebuilds the whole column whenever the day changes. Tapping a
 * row opens the instructions editor with the exercise's group index and in-group index.
 * addNewInstructions writes an edited exercise back at those indices. The day object is shared
 * with the plan, so edits made here change the plan itself.
 */
package com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.workoutDay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valterel.kahunas.supportingFiles.newModels.KIOExercise
import com.valterel.kahunas.supportingFiles.newModels.WorkoutDay
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditExerciseInstructionsFragment

/**
 * One day of the plan: a row per exercise, in group order. A tap edits the exercise's instructions,
 * or its circuit's when its group is a circuit. A restored one shows no day; the plan screen makes
 * new pages.
 */
class EditWorkoutDayFragmentNew(val day: WorkoutDay = WorkoutDay()) : Fragment() {
    /**
     * Null before the view exists. Until then updateAdapter does nothing, and onCreateView draws
     * the day once the view is made.
     */
    private var rows: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        updateAdapter()
        return ScrollView(requireContext()).apply { addView(rows) }
    }

    /** Shows the day's exercises as they are now. */
    fun updateAdapter() {
        val rows = rows ?: return
        rows.removeAllViews()
        // mainPos is the group's index in the day, and internalPos is the exercise's index within
        // its group.
        day.exercise_list?.workout?.forEachIndexed { mainPos, group ->
            val circuit = group.list?.firstOrNull()?.circuit_detail
            // A group counts as a circuit when its first exercise carries circuit_detail; every
            // row of that group then shows the circuit's rounds.
            group.list?.forEachIndexed { internalPos, exercise ->
                rows.addView(TextView(requireContext()).apply {
                    text = exercise.label + (circuit?.let { " · ${it.rounds} rounds" } ?: "")
                    setPadding(32, 24, 32, 24)
                    setOnClickListener {
                        // The sheet goes into the plan screen's manager. This page is a child of
                        // the plan fragment, because the plan's FragmentStateAdapter is built on
                        // that fragment.
                        EditExerciseInstructionsFragment(exercise, mainPos, internalPos, circuit)
                            .show(requireParentFragment().parentFragmentManager, null)
                    }
                })
            }
        }
    }

    /** Replaces the exercise at internalPos of group mainPos with the edited one. */
    fun addNewInstructions(exercise: KIOExercise?, mainPos: Int?, internalPos: Int?, section: String?) {
        val list = day.exercise_list?.workout?.getOrNull(mainPos ?: return)?.list ?: return
        val old = list.getOrNull(internalPos ?: return) ?: return
        // The replaced exercise's circuit_detail is carried over, so the group stays a circuit. A
        // null argument or an index out of range leaves the day unchanged. For example, mainPos 1
        // with internalPos 0 replaces the first exercise of the second group.
        list[internalPos] = (exercise ?: return).exerciseToWorkoutExercise().apply { circuit_detail = old.circuit_detail }
        updateAdapter()
    }
}
