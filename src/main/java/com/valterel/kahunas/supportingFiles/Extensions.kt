/*
 * Shared UI and parsing helpers: a Gson set up for untyped numbers, an alert builder, keyboard
 * hiding, activity and navigation lookups, and a drag-to-reorder sheet. reorderSheet builds its
 * views in code, as a RecyclerView over the given labels with an ItemTouchHelper for vertical
 * drags and a Done button underneath. The sheet keeps its labels in step with each drag itself and
 * reports every swap, so the caller can apply the same swaps to its own data.
 */
package com.valterel.kahunas.supportingFiles

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.valterel.kahunas.R
import java.util.Collections

object Extensions {
    /** Gson that reads untyped numbers as Long where they are whole, else Double. */
    val gsonWithNumberPolicy: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    /**
     * A member extension of Extensions, so call it within Extensions' scope or after importing it.
     * Each standard dialog button dismisses the dialog after running its listener.
     */
    fun Activity.showAlert(
        title: String?, message: String?,
        positiveText: String, positive: DialogInterface.OnClickListener,
        negativeText: String, negative: DialogInterface.OnClickListener,
    ) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).show()
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * close.
     */
    fun closeSoftKeyboard(activity: Activity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Unwraps context wrappers until it reaches an activity. For example, a ContextThemeWrapper
     * around an activity gives that activity, and a chain that ends without one gives null.
     */
    fun getActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> getActivity(context.baseContext)
        else -> null
    }

    /** The controller of the activity's top navigation host. */
    fun topNavController(activity: Activity): NavController? =
        (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)?.findNavController()

    fun NavController.navigateTo(id: Int, bundle: Bundle?) = navigate(id, bundle)

    /** Rows reordered by dragging (each step of a drag calls move(from, to)), and a Done button. */
    fun reorderSheet(context: Context, labels: MutableList<String>, move: (Int, Int) -> Unit, done: () -> Unit): View {
        // The adapter reads labels on every bind, so the swaps made in onMove are what it shows
        // next.
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = labels.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(32, 24, 32, 24) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = labels[position]
            }
        }
        // Drag flags are UP and DOWN with no swipe flags, so rows only move vertically and
        // onSwiped is never called.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // Positions are read before the swap, so move gets the dragged row's old index and
                // the index of the row it passed: dragging row 0 over row 1 calls move(0, 1).
                move(from.adapterPosition, to.adapterPosition)
                // labels is swapped in place, so the caller's list changes as well.
                Collections.swap(labels, from.adapterPosition, to.adapterPosition)
                list.adapter?.notifyItemMoved(from.adapterPosition, to.adapterPosition)
                // Returning true tells ItemTouchHelper the move was applied.
                return true
            }
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(list)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(Button(context).apply {
                setText(R.string.done)
                setOnClickListener { done() }
            })
        }
    }
}

fun EditText.setCursorColor(context: Context, color: Int) {
    // textCursorDrawable exists from API 29 on; on older versions the cursor keeps its colour.
    if (Build.VERSION.SDK_INT >= 29) textCursorDrawable?.setTint(color)
}
