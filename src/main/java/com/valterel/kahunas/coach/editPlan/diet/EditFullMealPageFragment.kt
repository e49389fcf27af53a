/*
 * Edits one meal shown as a page and reports every change through changeCallback, along with
 * pagePosition and a reload flag. onViewCreated fills the title, notes and food list from
 * currentMeal, then wires the listeners. Text edits change the meal in place and report without a
 * reload, while focus loss, deletion and applied food results report with one. Food is added and
 * edited in other screens reached through the top navigation controller. Their JSON result comes
 * back through the current back stack entry's saved state and is applied only when its destination
 * equals pagePosition.
 */
package com.valterel.kahunas.coach.editPlan.diet

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.valterel.kahunas.R
import com.valterel.kahunas.base.BaseFragment
import com.valterel.kahunas.databinding.FragmentEditFullMealPageBinding
import com.valterel.kahunas.diet.DietMacrosAdapter
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.Extensions
import com.valterel.kahunas.supportingFiles.KIOThemeManager
import com.valterel.kahunas.supportingFiles.model.KIODietMeal
import com.valterel.kahunas.supportingFiles.setCursorColor
import com.google.gson.Gson

/**
 * currentMeal is mutated in place and passed back whole to changeCallback; deleteMeal passes null
 * as the meal instead.
 */
class EditFullMealPageFragment(var currentMeal: KIODietMeal?, var changeCallback: ((meal: KIODietMeal?, destination: Int, shouldReload: Boolean)->Unit)?, var pagePosition: Int, ) : BaseFragment<FragmentEditFullMealPageBinding>(FragmentEditFullMealPageBinding::inflate) {

    var adapter: DietMacrosAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setData must run before initHandlers, because it creates the adapter that applied food
        // results refresh.
        setTheme()
        setData()
        initTargets()
        initHandlers()
    }

    fun initTargets(){
        binding.addFoodButton?.setOnClickListener {
            addFood()
        }

        binding.deleteMealButton?.setOnClickListener {
            activity?.let {
                with(Extensions) {
                    // The meal is deleted only through the Delete button; Cancel just closes the
                    // dialog.
                    it.showAlert("Delete this Meal", null, "Delete", {dialog,_ ->
                        dialog.dismiss()
                        deleteMeal()
                    }, "Cancel", {dialog,_ ->
                        dialog.dismiss()
                    })
                }
            }
        }

        binding.titleInputText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(s: Editable?) {
                // Runs on every keystroke and reports with shouldReload false, so typing does not
                // trigger a reload.
                currentMeal?.meal_title = s.toString()
                changeCallback?.invoke(currentMeal, pagePosition, false)
            }
        })

        binding.titleInputText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                activity?.let { Extensions.closeSoftKeyboard(it, binding.titleInputText)}
                // A reload is requested only once the title loses focus, after the keyboard is
                // closed.
                changeCallback?.invoke(currentMeal, pagePosition, true)
            }
        }

        binding.notesInputText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun afterTextChanged(s: Editable?) {
                // Newlines are stored as HTML breaks, so "a\nb" is kept as "a<br>b"; setData turns
                // them back into text with Html.fromHtml.
                currentMeal?.meal_notes = s.toString().replace("\n", "<br>")
                changeCallback?.invoke(currentMeal, pagePosition, false)
            }

        })
    }

    fun initHandlers(){
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle
        savedStateHandle?.getLiveData<String>("RESULT_FROM_EDIT_FOOD")?.observe(viewLifecycleOwner, Observer {string ->
            savedStateHandle.remove<String>("RESULT_FROM_EDIT_FOOD")

            try {
                val result = Gson().fromJson<EditFoodResult>(string, EditFoodResult::class.java)
                // Results meant for another page, or carrying no destination, leave this meal
                // unchanged.
                if(result.destination == null || result.destination != pagePosition) return@Observer
                // A position of -1 means the food is new and gets appended
                if(result.position == -1) {
                    if (result.food != null) {
                        // The food list is read from meal_id.food when present, otherwise from
                        // food. If both are null, a new list is set on food, and the next line
                        // finds it there.
                        if((currentMeal?.meal_id?.food ?:currentMeal?.food) == null) currentMeal?.food = ArrayList()
                        (currentMeal?.meal_id?.food ?:currentMeal?.food)?.add(result.food!!)

                        adapter?.updateItems(currentMeal?.meal_id?.food ?:currentMeal?.food ?: ArrayList())
                    }
                } else if(result.position != null){
                    // The position selects an existing row; for example, 2 replaces or removes the
                    // third food.
                    val position = result.position?.toInt() ?: return@Observer
                    // A null food at a valid position means the edit screen removed that item.
                    if(result.food != null) (currentMeal?.meal_id?.food ?:currentMeal?.food)?.set(position, result.food!!)
                    else (currentMeal?.meal_id?.food ?:currentMeal?.food)?.removeAt(position)

                    adapter?.updateItems(currentMeal?.meal_id?.food ?:currentMeal?.food ?: ArrayList())
                }

                // Any applied result triggers a reload. Malformed JSON is caught and only printed,
                // leaving the meal as it was.
                changeCallback?.invoke(currentMeal, pagePosition, true)
            } catch (e: Exception){ e.printStackTrace() }
        })
    }

    fun setTheme(){
        // Theme colors are applied only when the theme manager supplies an accent color.
        KIOThemeManager.shared.accentColor()?.let{ color ->
            binding.addFoodButton.setBackgroundColor(color)
            binding.titleInputText?.setCursorColor(requireContext(), color)
            binding.notesInputText?.setCursorColor(requireContext(), color)
        }
    }

    private fun setData(){
        binding.titleInputText?.setText(currentMeal?.meal_title ?: "")
        binding.notesInputText?.setText(Html.fromHtml((currentMeal?.meal_notes ?: "").replace("\n", "<br>")))

        // The adapter reports the index of the tapped row, which foodItemClicked uses to look up
        // the food.
        this.adapter = DietMacrosAdapter { foodItemClicked(it) }
        adapter?.updateItems((currentMeal?.meal_id?.food ?:currentMeal?.food ?: ArrayList()))
        binding.foodsRecyclerView.adapter = adapter
    }

    private fun deleteMeal(){
        changeCallback?.invoke(null, pagePosition, true)
    }

    private fun addFood(){
        // The flag chooses between two search screens. Both receive destination so their result
        // returns to this page, and only the newer one gets isEditRequest.
        if (DataManager.useOldAPINutrition) {
            val bundle = Bundle()
            bundle.putInt("destination", this.pagePosition)
            context?.let { Extensions.getActivity(it) }?.let {
                Extensions.topNavController(it)?.let{ nav -> with(Extensions) { nav.navigateTo(R.id.foodSearchFragment, bundle) } }
            }
        } else {
            val bundle = Bundle()
            bundle.putInt("destination", this.pagePosition)
            bundle.putBoolean("isEditRequest", true)
            context?.let { Extensions.getActivity(it) }?.let{
                Extensions.topNavController(it)?.let{ nav -> with(Extensions) { nav.navigateTo(R.id.searchFoodFragment, bundle) } }
            }
        }
    }

    private fun foodItemClicked(foodIndex: Int){
        val food = (currentMeal?.meal_id?.food ?: currentMeal?.food)?.get(foodIndex)
        val bundle = Bundle()
        // The food is sent as JSON together with its position and destination, which are the
        // fields EditFoodResult reads back in initHandlers.
        bundle.putString("food", Gson().toJson(food))
        bundle.putInt("position", foodIndex)
        bundle.putInt("destination", this.pagePosition)

        // Only foods marked is_own_food equal to 1 open the own-food editing mode.
        if(food?.is_own_food == 1) {
            bundle.putBoolean("editOwnFood", true)
        }

        context?.let{ Extensions.getActivity(it) }?.let{
            Extensions.topNavController(it)?.let{ nav -> with(Extensions) { nav.navigateTo(R.id.editFoodFragment, bundle) } }
        }
    }
}
