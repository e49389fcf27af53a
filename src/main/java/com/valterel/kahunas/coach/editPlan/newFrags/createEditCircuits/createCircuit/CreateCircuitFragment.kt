/*
 * Sets up a circuit editor screen by connecting it to the exercise picker and instruction editor
 * fragments. On attach, a listener on the parent fragment manager hands callbacks to either
 * fragment when it attaches, and on detach the listener is removed. The exercise callbacks collect
 * picks in the provider's multiSelectList. The picker's final callback converts that selection,
 * appends it to arrayList, refreshes the adapter and clears the selection. onViewCreated copies
 * the arguments into a fragment-scoped view model and then builds the provider, so any callback
 * that fires before that reaches a null provider and does nothing.
 */
package com.valterel.kahunas.coach.editPlan.newFrags.createEditCircuits.createCircuit

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.ViewModelProvider

import com.valterel.kahunas.base.BaseFragment
import com.valterel.kahunas.coach.editPlan.exercises.ExercisesBottomSheet
import com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.EditDetailedPlanHelper
import com.valterel.kahunas.databinding.FragmentCreateCircuitBinding
import com.valterel.kahunas.supportingFiles.newModels.KIOExercise
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditDetailedPlanExerciseListener
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditExerciseInstructionsFragment
import com.valterel.kahunas.workout.newFrags.exerciseActions.editExerciseInstructions.EditInstructionsListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CreateCircuitFragment :
    BaseFragment<FragmentCreateCircuitBinding>(FragmentCreateCircuitBinding::inflate) {


    /**
     * Assigned in onAttach and read in onDetach, so onDetach removes the same listener instance it
     * registered.
     */
    private lateinit var attachListener: FragmentOnAttachListener

    override fun onAttach(context: Context) {
        super.onAttach(context)


        // Attach the callback to handle fragment attachment
        attachListener = FragmentOnAttachListener { fragmentManager, fragment ->
            // The exercise picker bottom sheet reports selections back to this circuit
            if (fragment is ExercisesBottomSheet) {
                // Here addMultipleExercises acts as a deselect: it removes the first selected
                // entry whose uuid matches.
                fragment.setAddExerciseCallback(object : EditDetailedPlanExerciseListener {
                    override fun addMultipleExercises(exercise: KIOExercise?) {

                        if (exercise != null) {

                            val foundInList = provider?.multiSelectList?.find { it?.uuid == exercise.uuid }
                            if (foundInList != null) {

                                provider?.multiSelectList?.remove(foundInList)
                            }
                        }


                    }

                    // Appends the converted selection to the circuit's list. When the recycler
                    // view has no adapter yet, the rows are still added but only a warning is
                    // logged.
                    override fun addMultipleExercisesToDay() {
                        val newlyCreatedList =
                            EditDetailedPlanHelper.convertListToWorkoutExercisesList(provider?.multiSelectList)

                        provider?.arrayList?.addAll(newlyCreatedList)

                        if (provider?.presenter?.circuitRecyclerview?.adapter == null) {
                            Log.w("createcircuit", "addMultipleExercisesToDay: Setting the adapter")
                        } else {
                            provider?.exerciseAdapter?.notifyDataSetChanged()

                        }


                        // Cleared after the rows are appended, so the next picker session starts
                        // with an empty selection.
                        provider?.multiSelectList?.clear()

                    }

                    override fun addSingleExercise(exercise: KIOExercise?, section: String?) {

                    }

                })


            }

            if (fragment is EditExerciseInstructionsFragment) {
                fragment.setAddExerciseCallback(object : EditDetailedPlanExerciseListener {
                    override fun addMultipleExercises(exercise: KIOExercise?) {
                        if (exercise != null) {
                            // Adds each reported exercise to the shared selection without checking
                            // for a duplicate uuid.
                            provider?.multiSelectList?.add(exercise)
                        }
                    }

                    override fun addMultipleExercisesToDay() {

                    }

                    override fun addSingleExercise(exercise: KIOExercise?, section: String?) {

                    }

                })
                fragment.setEditInstructionsCallback(object : EditInstructionsListener {
                    override fun onGotNewInstructions(
                        exercise: KIOExercise?,
                        section: String?,
                        mainPos: Int?,
                        internalPos: Int?
                    ) {
                        // Updates the adapter row at internalPos with the converted exercise;
                        // section and mainPos are not used.
                        provider?.exerciseAdapter?.updateExerciseSimple(
                            exercise?.exerciseToWorkoutExercise(),
                            internalPos
                        )
                    }

                })


            }
        }
        // Only fragments attached to this same parent fragment manager trigger the listener.
        parentFragmentManager.addFragmentOnAttachListener(attachListener)

    }

    override fun onDetach() {
        parentFragmentManager.removeFragmentOnAttachListener(attachListener)
        super.onDetach()
    }

    var viewModel: CreateCircuitViewModel? = null

    var provider: CreateCircuitProvider? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing this scopes the view model to this fragment instance.
        viewModel = ViewModelProvider(this)[CreateCircuitViewModel::class.java]

        arguments?.let {
            // getBoolean returns false when the key is missing.
            val isEditRequest = it.getBoolean("isEditRequest")
            viewModel?.setEditRequest(isEditRequest)
        }

        arguments?.let {
            // The circuit UUID is set only when the argument is present.
            it.getString("circuituuid")?.let {
                viewModel?.setCircuitUUID(it)
            }
        }
        arguments?.let {
            it.getString("circuit")?.let {

                // The TypeToken keeps the generic type, so Gson builds an ArrayList of KIOExercise
                // rather than raw maps. A "circuit" argument also switches on edit-instructions
                // mode.
                val listType = object : TypeToken<ArrayList<KIOExercise?>>() {}.type
                val list = Gson().fromJson<ArrayList<KIOExercise?>>(it, listType)

                viewModel?.setEditInstructionsRequest(true)
                viewModel?.setExerciseList(list)
            }
        }
        arguments?.let {
            // getInt returns 0 when "circuitPos" is missing, so position 0 is used then.
            val pos = it.getInt("circuitPos")

          viewModel?.setEditInstructionsPosition(pos)
        }


        // Created last, so the provider receives a view model that already holds every argument
        // value.
        provider = CreateCircuitProvider(this, viewModel)


    }


}
