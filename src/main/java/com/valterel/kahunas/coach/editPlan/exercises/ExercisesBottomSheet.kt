/*
 * Builds its rows in code: a Done button first, then one row per exercise once the library request
 * returns. The picked set, keyed by uuid, decides what a tap does. The listener given through
 * setAddExerciseCallback receives the reports, and Done tells it to add the collected exercises
 * before the sheet closes.
 */
package com.valterel.kahunas.coach.editPlan.exercises

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.valterel.kahunas.R
import com.valterel.kahunas.supportingFiles.network.ApiClient
import com.valterel.kahunas.supportingFiles.network.ApiHelper
import com.valterel.kahunas.supportingFiles.newModels.KIOExercise
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditDetailedPlanExerciseListener
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditExerciseInstructionsFragment

/**
 * The backend's exercise library under a Done button. A tap opens an exercise's instructions to add
 * it, and marks it picked; a tap on a picked one unmarks it and reports the deselect.
 */
class ExercisesBottomSheet : BottomSheetDialogFragment() {
    /**
     * Null until set, and every report is skipped while it is null.
     */
    private var callback: EditDetailedPlanExerciseListener? = null
    /**
     * Exercises with a null uuid share one entry here.
     */
    private val picked = mutableSetOf<String?>()
    lateinit var rows: LinearLayout

    fun setAddExerciseCallback(callback: EditDetailedPlanExerciseListener) { this.callback = callback }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        rows.addView(Button(requireContext()).apply {
            setText(R.string.done)
            setOnClickListener {
                callback?.addMultipleExercisesToDay()
                dismiss()
            }
        })
        // Loaded each time the view is created. A failure leaves only the Done button.
        ApiClient.exercises(ApiHelper.callback({}) { response ->
            response?.data?.asJsonArray?.map { Gson().fromJson(it, KIOExercise::class.java) }?.forEach { exercise ->
                rows.addView(TextView(requireContext()).apply {
                    text = exercise.name
                    setPadding(32, 24, 32, 24)
                    setOnClickListener {
                        // remove returns whether the uuid was picked, so one call both tests and
                        // unmarks it. For example, the first tap adds the exercise and opens its
                        // instructions, and the second tap removes it and reports it.
                        if (picked.remove(exercise.uuid)) {
                            callback?.addMultipleExercises(exercise)
                        } else {
                            picked.add(exercise.uuid)
                            EditExerciseInstructionsFragment(exercise).show(parentFragmentManager, null)
                        }
                        // Runs after the toggle, so the check mark shows the new state.
                        text = (if (exercise.uuid in picked) "✓ " else "") + exercise.name
                    }
                })
            }
        })
        return rows
    }
}
