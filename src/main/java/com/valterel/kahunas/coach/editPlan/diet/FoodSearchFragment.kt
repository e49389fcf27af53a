/*
 * Searches on every text change and replaces the result rows with the foods in each response.
 * Tapping a food sends it back as an add, with position -1, for the page in the "destination"
 * argument, and returns to the meal screen.
 */
package com.valterel.kahunas.coach.editPlan.diet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.valterel.kahunas.R
import com.valterel.kahunas.supportingFiles.model.KIOFood
import com.valterel.kahunas.supportingFiles.network.ApiClient
import com.valterel.kahunas.supportingFiles.network.ApiHelper

/** Searches the backend's foods by name; a picked food is added to the meal page `destination`. */
class FoodSearchFragment : Fragment() {
    lateinit var results: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        results = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val search = EditText(requireContext()).apply {
            setHint(R.string.search_food)
            doAfterTextChanged { search(it.toString()) }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            addView(results)
        }
    }

    private fun search(text: String) {
        // Failures are ignored and leave the previous rows. Each response clears the rows first,
        // so the last response to arrive is what shows.
        ApiClient.searchFoods(text, ApiHelper.callback({}) { response ->
            results.removeAllViews()
            // A response without an array leaves no rows.
            response?.data?.asJsonArray?.map { Gson().fromJson(it, KIOFood::class.java) }?.forEach { food ->
                results.addView(TextView(requireContext()).apply {
                    this.text = food.name
                    setPadding(32, 24, 32, 24)
                    // A missing destination argument reads as 0.
                    setOnClickListener { EditFoodResult(arguments?.getInt("destination"), -1, food).send(this@FoodSearchFragment) }
                })
            }
        })
    }
}
