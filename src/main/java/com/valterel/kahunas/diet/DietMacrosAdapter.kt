/*
 * Lists a meal's foods as text rows showing name, grams and macros, and reports taps to the owner
 * by index.
 */
package com.valterel.kahunas.diet

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valterel.kahunas.supportingFiles.model.KIOFood

/** A meal's foods with their amounts and macros; a tap reports the food's index. */
class DietMacrosAdapter(val onClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var foods: List<KIOFood> = emptyList()

    fun updateItems(list: List<KIOFood>) {
        // Copied, so later changes to the caller's list don't show until the next updateItems.
        foods = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = foods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 16, 32, 16) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Missing values show as 0.0. For example, a food with only a name and 100.0 g shows P 0.0
        // · C 0.0 · F 0.0 · 0.0 kcal.
        val food = foods[position]
        (holder.itemView as TextView).text = "${food.name} · ${food.amount ?: 0.0} g\n" +
            "P ${food.protein ?: 0.0} · C ${food.carbs ?: 0.0} · F ${food.fat ?: 0.0} · ${food.calories ?: 0.0} kcal"
        // The position is read at tap time, so a row that moved since binding reports its current
        // index. It is RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
    }
}
