/*
 * Holds a form's uuid, title and ordered fields behind getters, and finds the first required field
 * still unanswered before the form is sent.
 */
package com.valterel.kahunas.supportingFiles.model

/** A form (check-in, Q&A) from the backend: its fields in the order they are shown. */
class KIOCheckInForm(
    private var uuid: String? = null,
    private var title: String? = null,
    private var content: ArrayList<KIOFormField>? = null,
) {
    fun getUuid() = uuid
    fun getTitle() = title
    fun getContent() = content

    /** The first required field without an answer, or null when the form can be sent. */
    fun firstUnanswered() = content?.firstOrNull { it.required && !it.isAnswered() }
}
