/*
 * Edits one food passed as JSON in the "food" argument, with the meal page and the position in
 * "destination" and "position". Save rescales the macros to the new amount and sends the food
 * back, while delete sends null. Both return to the meal screen through EditFoodResult.
 */
package com.valterel.kahunas.coach.editPlan.diet

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.valterel.kahunas.R
import com.valterel.kahunas.supportingFiles.model.KIOFood

/** One food of a meal page: change its amount and save, or delete it. */
class EditFoodFragment : Fragment() {
    lateinit var amountInput: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val food = Gson().fromJson(arguments?.getString("food"), KIOFood::class.java)
        // Missing int arguments read as 0 from the bundle.
        fun send(food: KIOFood?) = EditFoodResult(arguments?.getInt("destination"), arguments?.getInt("position"), food).send(this)
        amountInput = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText(food.amount?.toString())
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(requireContext()).apply { text = food.name })
            addView(amountInput)
            addView(Button(requireContext()).apply {
                setText(R.string.save)
                setOnClickListener {
                    // The macros are for the food's amount, so they follow it.
                    val amount = amountInput.text.toString().toDoubleOrNull()
                    // For example, changing an amount of 100 with 20 g protein to 150 gives a
                    // scale of 1.5 and 30 g. A missing or zero old amount, or unreadable input,
                    // keeps the scale at 1.
                    val scale = if (amount != null && (food.amount ?: 0.0) > 0) amount / food.amount!! else 1.0
                    send(food.apply {
                        // Unreadable input stores a null amount and leaves the macros unchanged.
                        this.amount = amount
                        protein = protein?.times(scale)
                        carbs = carbs?.times(scale)
                        fat = fat?.times(scale)
                        calories = calories?.times(scale)
                    })
                }
            })
            addView(Button(requireContext()).apply {
                setText(R.string.delete)
                setOnClickListener { send(null) }
            })
        }
    }
}
