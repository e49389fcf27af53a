package com.valterel.kahunas.supportingFiles.model

/** One meal alternative; a saved meal's foods come under `meal_id`, a meal's own under `food`. */
class KIODietMeal(
    var meal_title: String? = null,
    var meal_notes: String? = null,
    var meal_id: KIODietMeal? = null,
    var food: ArrayList<KIOFood>? = null,
)

/** A food of a meal with its amount (grams) and macros for that amount. */
class KIOFood(
    var name: String? = null,
    var amount: Double? = null,
    var protein: Double? = null,
    var carbs: Double? = null,
    var fat: Double? = null,
    var calories: Double? = null,
    var is_own_food: Int? = null,
)
