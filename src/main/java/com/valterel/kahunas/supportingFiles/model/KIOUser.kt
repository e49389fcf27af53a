/*
 * A user's profile, with role checks that match user_type exactly and a full name joined from
 * whichever name parts are present.
 */
package com.valterel.kahunas.supportingFiles.model

data class KIOUser(
    var uuid: String? = null,
    var first_name: String? = null,
    var last_name: String? = null,
    var email: String? = null,
    var user_type: String? = null,
    var accent_color: String? = null,
) {
    val isClient: Boolean get() = user_type == "client"
    val isCoach: Boolean get() = user_type == "coach"
    /**
     * Null parts are skipped: a first name alone gives just that name, and no parts give an empty
     * string.
     */
    val fullName: String get() = listOfNotNull(first_name, last_name).joinToString(" ")
}
