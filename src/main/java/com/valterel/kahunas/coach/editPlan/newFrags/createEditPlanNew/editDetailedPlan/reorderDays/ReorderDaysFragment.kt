/*
 * A bottom sheet that lists the plan's days, by count, for dragging into a new order. The provider
 * passes each move and the final Done to a callback set by whoever opened the sheet. The sheet
 * only reports moves; applying them to the plan is the callback's job.
 */
package com.valterel.kahunas.coach.editPlan.newFrags.createEditPlanNew.editDetailedPlan.reorderDays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valterel.kahunas.R
import com.valterel.kahunas.supportingFiles.Extensions

/** The plan's days, dragged into a new order. */
class ReorderDaysFragment(val days: Int) : BottomSheetDialogFragment() {
    /**
     * Created together with the fragment, so setReorderCallback can be called right after
     * construction.
     */
    val provider = ReorderDaysProvider(this)

    fun setReorderCallback(callback: ReorderDaysProvider.ReorderDayCallback) { provider.callback = callback }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Extensions.reorderSheet(requireContext(), MutableList(days) { getString(R.string.day_number, it + 1) }, provider::move, provider::done)
}

/** Reordering the plan's days: each step of a drag moves one day; Done ends the arrangement. */
class ReorderDaysProvider(val fragment: ReorderDaysFragment) {
    interface ReorderDayCallback {
        fun onDayMoved(fromPos: Int, toPos: Int)
        fun onArrangementDone()
    }

    var callback: ReorderDayCallback? = null

    fun move(from: Int, to: Int) {
        callback?.onDayMoved(from, to)
    }

    /**
     * Without a callback, moves and Done are dropped, but Done still dismisses the sheet.
     */
    fun done() {
        callback?.onArrangementDone()
        fragment.dismiss()
    }
}
