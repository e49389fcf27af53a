/*
 * A bottom sheet that builds its form in code and reports through one of three listener
 * interfaces, chosen by how it was constructed. A non-null circuit selects circuit mode. Otherwise
 * a mainPos of 0 or more selects edit mode, and the default -1 selects add mode. The caller must
 * set the matching callback before showing the sheet. If no callback is set, a button only
 * dismisses. Exercise fields are written into the exercise object that was passed in, and that
 * same object is handed back.
 */
package com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valterel.kahunas.R
import com.valterel.kahunas.supportingFiles.newModels.CircuitDetail
import com.valterel.kahunas.supportingFiles.newModels.KIOExercise

/**
 * Add-mode callback; this sheet calls addSingleExercise and addMultipleExercises, never
 * addMultipleExercisesToDay.
 */
interface EditDetailedPlanExerciseListener {
    fun addSingleExercise(exercise: KIOExercise?, section: String?)
    fun addMultipleExercises(exercise: KIOExercise?)
    fun addMultipleExercisesToDay()
}

/**
 * Edit-mode callback; mainPos and internalPos are passed through unchanged from the constructor.
 */
interface EditInstructionsListener {
    fun onGotNewInstructions(exercise: KIOExercise?, section: String?, mainPos: Int?, internalPos: Int?)
}

/**
 * Circuit-mode callback; position receives mainPos.
 */
interface EditCircuitInstructionsCallback {
    fun onGotNewCircuitInstructions(circuitDetail: CircuitDetail?, position: Int?)
}

/**
 * An exercise's instructions. Add mode (no position): adds the exercise alone, or to the superset
 * being picked. Edit mode: hands back the exercise at mainPos/internalPos. Circuit mode (a circuit
 * given): the rounds and rest of the circuit at mainPos.
 */
class EditExerciseInstructionsFragment(
    val exercise: KIOExercise?, val mainPos: Int = -1, val internalPos: Int = -1, val circuit: CircuitDetail? = null,
) : BottomSheetDialogFragment() {
    /**
     * Each mode reads only its own callback, so a sheet can carry all three without conflict.
     */
    private var addCallback: EditDetailedPlanExerciseListener? = null
    private var editCallback: EditInstructionsListener? = null
    private var circuitCallback: EditCircuitInstructionsCallback? = null

    fun setAddExerciseCallback(callback: EditDetailedPlanExerciseListener) { addCallback = callback }

    fun setEditInstructionsCallback(callback: EditInstructionsListener) { editCallback = callback }

    fun setEditCircuitInstructionsCallback(callback: EditCircuitInstructionsCallback) { circuitCallback = callback }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val form = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Each field joins the form as it is created, so call order is on-screen order; the
        // EditText is returned so its text can be read on tap.
        fun field(hint: String, value: String?) = EditText(requireContext()).apply {
            this.hint = hint
            setText(value)
            form.addView(this)
        }
        // The action runs before dismiss(), so the callback sees the fields while the sheet is
        // still up.
        fun button(text: Int, action: () -> Unit) = form.addView(Button(requireContext()).apply {
            setText(text)
            setOnClickListener { action(); dismiss() }
        })

        // Circuit mode takes precedence: the exercise and internalPos are ignored, and only the
        // rounds and rest fields are shown.
        if (circuit != null) {
            val (rounds, rest) = listOf(field("Rounds", circuit.rounds), field("Rest", circuit.rest))
            // Texts are read when Save is tapped, and a new CircuitDetail is built; the one passed
            // in is left as it was.
            button(R.string.save) { circuitCallback?.onGotNewCircuitInstructions(CircuitDetail("${rounds.text}", "${rest.text}"), mainPos) }
            return form
        }
        form.addView(TextView(requireContext()).apply { text = exercise?.name })
        val (sets, reps, rest, notes) = listOf(field("Sets", exercise?.sets), field("Reps", exercise?.reps),
            field("Rest", exercise?.rest), field("Notes", exercise?.notes))
        // Mutates the caller's exercise rather than a copy, so the caller's object changes as it
        // is handed back; with a null exercise, null is passed on.
        fun edited() = exercise?.apply {
            this.sets = "${sets.text}"
            this.reps = "${reps.text}"
            this.rest = "${rest.text}"
            this.notes = "${notes.text}"
        }
        // A mainPos of 0 or more means edit; the default -1 falls through to add.
        if (mainPos >= 0) {
            // The section is always "workout".
            button(R.string.save) { editCallback?.onGotNewInstructions(edited(), "workout", mainPos, internalPos) }
        } else {
            button(R.string.add) { addCallback?.addSingleExercise(edited(), "workout") }
            // Unlike the single add, no section is passed here.
            button(R.string.add_to_superset) { addCallback?.addMultipleExercises(edited()) }
        }
        return form
    }
}
