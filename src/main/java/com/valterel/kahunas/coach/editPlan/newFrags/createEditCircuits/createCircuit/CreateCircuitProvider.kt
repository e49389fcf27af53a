/*
 * Lets a coach build a circuit's exercise list and then either save it to the backend or hand it
 * back to the previous screen. CreateCircuitViewModel carries the request's settings. Those
 * settings must be set before CreateCircuitProvider is built, because the provider converts the
 * passed exercises only once, at construction. The provider fills arrayList from those picks and,
 * when editing, from the fetched circuit. The adapter shows and edits that same list. save() then
 * either posts the list or writes it as JSON to the previous back-stack entry and pops.
 */
package com.valterel.kahunas.coach.editPlan.newFrags.createEditCircuits.createCircuit

import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.valterel.kahunas.coach.editPlan.exercises.ExercisesBottomSheet
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.EditDetailedPlanHelper
import com.valterel.kahunas.supportingFiles.network.ApiClient
import com.valterel.kahunas.supportingFiles.network.ApiHelper
import com.valterel.kahunas.supportingFiles.newModels.KIOExercise
import com.valterel.kahunas.supportingFiles.newModels.WorkoutExercise
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditExerciseInstructionsFragment

class CreateCircuitViewModel : ViewModel() {
    var isEdit = false
    var uuid: String? = null
    /**
     * When true, save() returns the list to the previous screen instead of posting it to the
     * backend.
     */
    var handBack = false
    var exercises: ArrayList<KIOExercise?>? = null
    /**
     * Passed back as circuitPos alongside the handed-back list.
     */
    var position = 0

    fun setEditRequest(value: Boolean) { isEdit = value }
    fun setCircuitUUID(value: String) { uuid = value }
    fun setEditInstructionsRequest(value: Boolean) { handBack = value }
    fun setExerciseList(value: ArrayList<KIOExercise?>?) { exercises = value }
    fun setEditInstructionsPosition(value: Int) { position = value }
}

/** The circuit's exercises: loaded, picked and edited, then saved or handed back. */
class CreateCircuitProvider(val fragment: CreateCircuitFragment, val viewModel: CreateCircuitViewModel?) {
    val presenter = fragment.binding
    val multiSelectList = ArrayList<KIOExercise?>()
    /**
     * Built once from the view model's picks, so later changes to viewModel.exercises never reach
     * it. This is the list the adapter shows and save() sends.
     */
    val arrayList = EditDetailedPlanHelper.convertListToWorkoutExercisesList(viewModel?.exercises)
    val exerciseAdapter = ExerciseAdapter()
    private val nav = fragment.findNavController()
    private val onFailure = { message: String? -> Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show() }

    init {
        presenter.circuitRecyclerview.adapter = exerciseAdapter
        presenter.addExerciseButton.setOnClickListener { ExercisesBottomSheet().show(fragment.parentFragmentManager, null) }
        presenter.saveButton.setOnClickListener { save() }
        // In edit mode, the circuit's stored exercises are appended after any picks already in the
        // list, and the whole list is redrawn.
        if (viewModel?.isEdit == true) ApiClient.circuit(viewModel.uuid ?: "", ApiHelper.callback(onFailure) { response ->
            arrayList += Gson().fromJson(response?.data?.asJsonObject?.get("exercises"), Array<WorkoutExercise>::class.java)
            exerciseAdapter.notifyDataSetChanged()
        })
    }

    private fun save() {
        val viewModel = viewModel ?: return
        // Without hand-back, this saves to the backend: an update when editing, a create
        // otherwise. It pops only after a 2xx answer. The return skips the hand-back steps below.
        if (!viewModel.handBack) return ApiClient.saveCircuit(if (viewModel.isEdit) viewModel.uuid else null,
            mapOf("exercises" to arrayList), ApiHelper.callback(onFailure) { nav.popBackStack() })
        // Hand-back: the previous screen reads the list's JSON and the circuit's position from its
        // saved state handle. Nothing is sent to the backend.
        nav.previousBackStackEntry?.savedStateHandle?.set("RESULT_FROM_CREATE_CIRCUIT", Gson().toJson(arrayList))
        nav.previousBackStackEntry?.savedStateHandle?.set("circuitPos", viewModel.position)
        nav.popBackStack()
    }

    inner class ExerciseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = arrayList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val exercise = arrayList[position]
            (holder.itemView as TextView).text = exercise.label
            holder.itemView.setOnClickListener {
                // Opens the instructions editor for this row, with 0 as the group index and the
                // row's position as the index within that group.
                EditExerciseInstructionsFragment(exercise, 0, position).show(fragment.parentFragmentManager, null)
            }
        }

        /**
         * Replaces the exercise at position and redraws that row. A null position or a null
         * exercise leaves the list unchanged.
         */
        fun updateExerciseSimple(exercise: WorkoutExercise?, position: Int?) {
            arrayList[position ?: return] = exercise ?: return
            notifyItemChanged(position)
        }
    }
}
