/*
 * Data classes shaped like the backend's workout plan JSON, nested from plan to days, then to a
 * day's exercise list, its ordered groups and their exercises. Every field is a nullable var with
 * a default, so Gson can fill any subset of it. A library exercise (KIOExercise) becomes a plan
 * exercise by copying its six fields into a WorkoutExercise, which adds only circuit_detail.
 */
package com.valterel.kahunas.supportingFiles.newModels

/** A client's workout plan, as the backend keeps it. */
class KIOWorkoutPlanNew(var workout_plan: WorkoutPlan? = null, var uuid: String? = null)

class WorkoutPlan(var workout_days: ArrayList<WorkoutDay>? = arrayListOf())

class WorkoutDay(var exercise_list: ExerciseList? = ExerciseList())

/** A day's groups in order: one exercise, a superset, or a circuit when its exercises carry circuit_detail. */
class ExerciseList(var workout: ArrayList<WorkoutGroup>? = arrayListOf())

/**
 * One exercise alone, or several together; the editors' tests read list[0] as the group's head.
 */
class WorkoutGroup(var list: ArrayList<WorkoutExercise>? = arrayListOf())

/**
 * Rounds and rest are kept as the strings typed into the form, not as numbers.
 */
class CircuitDetail(var rounds: String? = null, var rest: String? = null)

/** An exercise of the library, with the instructions it is added with. */
open class KIOExercise(
    var uuid: String? = null,
    var name: String? = null,
    var sets: String? = null,
    var reps: String? = null,
    var rest: String? = null,
    var notes: String? = null,
) {
    /** How a row of a day or a circuit shows it. */
    val label get() = "$name · $sets × $reps"

    /**
     * The copy's circuit_detail stays null, so it starts as a plain exercise and not a circuit
     * member.
     */
    fun exerciseToWorkoutExercise() = WorkoutExercise(uuid, name, sets, reps, rest, notes)
}

/** An exercise of a plan. */
class WorkoutExercise(
    uuid: String? = null, name: String? = null, sets: String? = null, reps: String? = null, rest: String? = null, notes: String? = null,
    var circuit_detail: CircuitDetail? = null,
) : KIOExercise(uuid, name, sets, reps, rest, notes)
