/*
 * Lets a drag screen return the reordered day, serialized as a JSON string, to whoever listens.
 */
package com.valterel.kahunas.supportingFiles.clientFragment

/** Hands back a day whose exercises were reordered, as JSON. */
interface FragmentDragCallback {
    fun onGotDragData(currentDay: String?)
}
