/*
 * Carries a food edit back to the meal screen as JSON in that screen's saved state handle.
 */
package com.valterel.kahunas.coach.editPlan.diet

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.valterel.kahunas.R
import com.valterel.kahunas.supportingFiles.model.KIOFood

/** A food edit for the meal page `destination`: position -1 adds, a null food deletes. */
class EditFoodResult(var destination: Int?, var position: Int?, var food: KIOFood?) {
    /** Hands this result to the meal screen's back-stack entry and returns there. */
    fun send(from: Fragment) {
        val navController = from.findNavController()
        // Throws if that destination is not on the back stack. The result is set before popping,
        // so it is waiting when the meal screen returns.
        navController.getBackStackEntry(R.id.editFullMealFragment).savedStateHandle.set("RESULT_FROM_EDIT_FOOD", Gson().toJson(this))
        navController.popBackStack(R.id.editFullMealFragment, false)
    }
}
