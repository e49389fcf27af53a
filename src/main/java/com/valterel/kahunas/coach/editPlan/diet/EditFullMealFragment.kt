/*
 * Parses the meals once in onCreate and shows one pager page per meal, with tabs titled from the
 * meals. Pages report edits through onMealChanged, and every change writes the whole list as JSON
 * to the previous back-stack entry. Adding or removing a meal bumps the generation and rebuilds
 * all pages.
 */
package com.valterel.kahunas.coach.editPlan.diet

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valterel.kahunas.R
import com.valterel.kahunas.base.BaseFragment
import com.valterel.kahunas.databinding.EditFullMealFragmentBinding
import com.valterel.kahunas.supportingFiles.model.KIODietMeal

/** A meal's alternatives, one page each; the edited meals go back to the screen that opened it. */
class EditFullMealFragment : BaseFragment<EditFullMealFragmentBinding>(EditFullMealFragmentBinding::inflate) {
    companion object {
        const val MEALS_ARG = "meals"
        const val RESULT_FROM_EDIT_MEAL = "RESULT_FROM_EDIT_MEAL"
    }

    var meals: ArrayList<KIODietMeal> = arrayListOf()

    /** Counts the rebuilds; the pages' ids change with it, so a rebuild replaces every page. */
    private var generation = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = object : TypeToken<ArrayList<KIODietMeal>>() {}.type
        // A missing or unreadable argument starts the screen with an empty list.
        meals = Gson().fromJson(arguments?.getString(MEALS_ARG), type) ?: arrayListOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerView.headerTitle.setText(R.string.edit_meal)
        binding.addAltButton.setOnClickListener {
            meals.add(KIODietMeal())
            mealsChanged(true)
            // Set after the rebuild so the pager moves to the new last page.
            binding.viewPager.currentItem = meals.lastIndex
        }
        showPages()
    }

    private fun showPages() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = meals.size
            // For example, generation 2 and position 3 give the id 2003. Ids stay distinct only
            // while there are fewer than 1000 meals.
            override fun getItemId(position: Int) = generation * 1000 + position
            // Once the generation moves on, an old id such as 2003 fails the first check, so its
            // fragment is dropped and recreated.
            override fun containsItem(itemId: Long) = itemId / 1000 == generation && itemId % 1000 < meals.size
            // Each page receives its position as its destination. That is why a removal rebuilds
            // every page: the positions after it shift down.
            override fun createFragment(position: Int) = EditFullMealPageFragment(meals[position], ::onMealChanged, position)
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = title(position)
        }.attach()
    }

    /**
     * An untitled meal gets the numbered string, so position 0 shows number 1.
     */
    private fun title(position: Int) = meals[position].meal_title?.takeIf { it.isNotEmpty() } ?: getString(R.string.meal_number, position + 1)

    private fun onMealChanged(meal: KIODietMeal?, destination: Int, shouldReload: Boolean) {
        // destination is the page's index into meals.
        if (meal == null) meals.removeAt(destination) else meals[destination] = meal
        mealsChanged(meal == null)
        // A reload retitles the tabs; the pages stay, so the field that has the focus keeps it.
        if (shouldReload && meal != null) (0 until binding.tabLayout.tabCount).forEach { binding.tabLayout.getTabAt(it)?.text = title(it) }
    }

    /** Hands the meals back; with pages added or removed, every page is rebuilt. */
    private fun mealsChanged(pagesChanged: Boolean) {
        findNavController().previousBackStackEntry?.savedStateHandle?.set(RESULT_FROM_EDIT_MEAL, Gson().toJson(meals))
        if (pagesChanged) {
            generation++
            binding.viewPager.adapter?.notifyDataSetChanged()
        }
    }
}
