/*
 * Describes one form field and decides from its JSON value whether the field has been answered.
 */
package com.valterel.kahunas.supportingFiles.model

import com.google.gson.JsonElement

/** One field of a form; `value` holds the answer (a string, or a list for checkboxes). */
class KIOFormField(
    val field_type: String? = null,
    private var name: String? = null,
    val displayName: String? = null,
    val required: Boolean = false,
    private var option: JsonElement? = null,
    var value: JsonElement? = null,
) {
    fun getName() = name
    fun getOption() = option

    fun setOption(option: JsonElement?) {
        this.option = option
    }

    /**
     * Null, JSON null, an empty string and an empty array count as unanswered. Anything else
     * counts as answered, including 0, false and an empty object.
     */
    fun isAnswered() = value?.let { !it.isJsonNull && it.toString() !in listOf("\"\"", "[]") } == true
}
