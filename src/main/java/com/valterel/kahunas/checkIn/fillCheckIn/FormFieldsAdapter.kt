/*
 * Builds each row in code as a vertical LinearLayout whose children are rebuilt on every bind from
 * the field at that position. Each input writes straight back onto its field object, so the form's
 * owner reads answers from those same objects. Checkboxes store an array of the checked options,
 * and every other type stores a string.
 */
package com.valterel.kahunas.checkIn.fillCheckIn

import android.text.InputType
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.valterel.kahunas.supportingFiles.model.KIOFormField

/** Shows a form's fields by `field_type`; what the user enters goes into each field's `value`. */
class FormFieldsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var fields: List<KIOFormField> = emptyList()

    fun updateItems(list: List<KIOFormField>) {
        // Keeps the caller's list by reference, so edits land on the caller's fields.
        fields = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = fields.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 16)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val field = fields[position]
        val item = holder.itemView as LinearLayout
        val context = item.context
        // A missing or non-array option gives no choices, and each entry is read as a string.
        val options = field.getOption()?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        // Only a primitive value counts as a single answer. An array, such as a checkbox answer,
        // gives null here.
        val answer = field.value?.takeIf { it.isJsonPrimitive }?.asString
        // Rows are recycled, so the previous field's views are removed before this field's are
        // built.
        item.removeAllViews()
        item.addView(TextView(context).apply { text = field.displayName + if (field.required) " *" else "" })
        when (field.field_type) {
            "dropdown" -> item.addView(Spinner(context).apply {
                adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listOf("") + options)
                // A blank entry comes first, shifting the options by one. For example, with
                // options [a, b] and answer b, indexOf gives 1 and the selection is 2. An answer
                // that is not found gives -1 + 1 = 0, the blank.
                setSelection(options.indexOf(answer) + 1)
                onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p: android.widget.AdapterView<*>?, v: android.view.View?, index: Int, id: Long) {
                        // Index 0, the blank, stores an empty string rather than clearing the
                        // value.
                        field.value = JsonPrimitive(if (index == 0) "" else options[index - 1])
                    }
                    override fun onNothingSelected(p: android.widget.AdapterView<*>?) {}
                }
            })
            "radio" -> item.addView(RadioGroup(context).apply {
                options.forEach { option ->
                    addView(RadioButton(context).apply {
                        // With an id, the group can uncheck this answer when another is picked.
                        id = android.view.View.generateViewId()
                        text = option
                        isChecked = option == answer
                        // This is a click listener, so setting isChecked above writes nothing
                        // back.
                        setOnClickListener { field.value = JsonPrimitive(option) }
                    })
                }
            })
            "checkbox" -> {
                // A set local to this bind, shared by the checkbox listeners below.
                val checked = field.value?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty().toMutableSet()
                options.forEach { option ->
                    item.addView(CheckBox(context).apply {
                        text = option
                        isChecked = option in checked
                        // Set after isChecked, so the initial state is not written back.
                        setOnCheckedChangeListener { _, on ->
                            if (on) checked.add(option) else checked.remove(option)
                            // Rebuilt in option order, not click order. For example, with options
                            // [a, b, c], checking c and then a gives [a, c].
                            field.value = JsonArray().apply { options.filter { it in checked }.forEach(::add) }
                        }
                    })
                }
            }
            else -> item.addView(EditText(context).apply {
                setText(answer)
                if (field.field_type == "date") inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
                // Added after setText, so showing the saved answer does not trigger it. Each edit
                // replaces the value with the whole text.
                doAfterTextChanged { field.value = JsonPrimitive(it.toString()) }
            })
        }
    }
}
