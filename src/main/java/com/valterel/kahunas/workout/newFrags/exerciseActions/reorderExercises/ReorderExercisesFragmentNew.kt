/*
 * Shows a day's groups as text labels in a drag sheet and applies each drag step to a private copy
 * of the day. Done serialises the copy and hands the JSON to the FragmentDragCallback. The
 * caller's WorkoutDay is never altered, so closing the sheet without Done keeps the old order.
 */
package com.valterel.kahunas.workout.newFrags.exerciseActions.reorderExercises

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valterel.kahunas.supportingFiles.Extensions.gsonWithNumberPolicy
import com.valterel.kahunas.supportingFiles.Extensions.reorderSheet
import com.valterel.kahunas.supportingFiles.clientFragment.FragmentDragCallback
import com.valterel.kahunas.supportingFiles.newModels.WorkoutDay
import java.util.Collections

/** A copy of a day whose groups are dragged into a new order; Done hands it back as JSON. */
class ReorderExercisesFragmentNew(currentDay: WorkoutDay) : BottomSheetDialogFragment() {
    /**
     * A Gson round trip makes a deep copy, so swaps never reach the day passed in.
     */
    private val day = gsonWithNumberPolicy.fromJson(gsonWithNumberPolicy.toJson(currentDay), WorkoutDay::class.java)
    private var callback: FragmentDragCallback? = null

    fun setFragmentDragCallback(callback: FragmentDragCallback) { this.callback = callback }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A group of Squat and Push-up is labelled "Squat + Push-up"; missing lists or names give
        // empty text.
        val groups = day.exercise_list?.workout.orEmpty().map { group -> group.list.orEmpty().joinToString(" + ") { it.name.orEmpty() } }
        return reorderSheet(requireContext(), groups.toMutableList(), ::move) {
            // The callback runs before dismiss, with the whole reordered day as JSON.
            callback?.onGotDragData(gsonWithNumberPolicy.toJson(day))
            dismiss()
        }
    }

    /** One step of a drag: the groups at from and to change places. */
    fun move(from: Int, to: Int) {
        // Swaps the two entries, so move(0, 1) on [A, B, C] gives [B, A, C]; when there is no
        // list, nothing changes.
        day.exercise_list?.workout?.let { Collections.swap(it, from, to) }
    }
}
