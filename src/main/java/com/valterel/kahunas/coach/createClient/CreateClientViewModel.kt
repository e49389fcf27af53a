/*
 * Builds the create-client screen as one check-in form, reusing the form-filling logic of the
 * parent view model. The init block assembles the field list and publishes it through
 * currentCheckIn. The packages, questionnaire forms and check-in forms lists are filled from
 * outside. Each reload method then copies one list's titles into the options of a single dropdown
 * field, and the matching lookup turns a chosen title back into a uuid. Reloads change only fields
 * inside the current form, so they have an effect only once that form is set.
 */
package com.valterel.kahunas.coach.createClient

import androidx.lifecycle.MutableLiveData
import com.valterel.kahunas.checkIn.fillCheckIn.FillCheckInViewModel
import com.valterel.kahunas.supportingFiles.model.KIOCheckInForm
import com.valterel.kahunas.supportingFiles.model.KIOFormField
import com.valterel.kahunas.supportingFiles.model.KIOPackage
import com.google.gson.Gson
import com.google.gson.JsonPrimitive

class CreateClientViewModel : FillCheckInViewModel() {
    /**
     * Overridden with its own empty LiveData, so the form starts null here and is created by the
     * init block below.
     */
    override var currentCheckIn: MutableLiveData<KIOCheckInForm> = MutableLiveData()

    /**
     * Source for the package_plan dropdown; its order sets the option order, and getPackageId
     * searches it by title.
     */
    var packages: ArrayList<KIOPackage> = arrayListOf()
    /**
     * Source for the questionnaire_form dropdown, searched by getQnAFormId.
     */
    var qnaForms: ArrayList<KIOCheckInForm> = arrayListOf()
    /**
     * Source for the checkin_uuid dropdown, searched by getCheckInId.
     */
    var checkInForms: ArrayList<KIOCheckInForm> = arrayListOf()

    init {
        // build the form only when none is set yet
        if (currentCheckIn.value == null) {
            // Mutable because the remaining fields are appended step by step before the list is
            // wrapped in the form; list order is field order in the form.
            var content: ArrayList<KIOFormField> = arrayListOf(
                KIOFormField(
                    field_type = "text",
                    name = "firstname",
                    displayName = "First Name",
                    required = true
                ),
                KIOFormField(
                    field_type = "text",
                    name = "lastname",
                    displayName = "Last Name",
                    required = true
                ),
                KIOFormField(
                    field_type = "text",
                    name = "email",
                    displayName = "Email",
                    required = true
                ),
                // Phone
                KIOFormField(
                    field_type = "text",
                    name = "phone",
                    displayName = "Phone"
                ),
                // Package
                KIOFormField(
                    field_type = "dropdown",
                    name = "package_plan",
                    displayName = "Payment plan/package"
                )
            )
            // packages
            reloadPackages()
            // yes/no
            content.add(
                KIOFormField(
                    field_type = "radio",
                    name = "is_pay",
                    displayName = "Does this client need to pay?",
                    required = true,
                    option = Gson().toJsonTree(arrayListOf("Yes", "No"))
                )
            )
            // Neither date field sets required, unlike the name, email, is_pay and check-in day
            // fields.
            content.add(
                // Plan start date
                KIOFormField(
                    field_type = "date",
                    name = "plan_start_date",
                    displayName = "Plan start date"
                )
            )
            content.add(
                // Payment start date
                KIOFormField(
                    field_type = "date",
                    name = "payment_start_date",
                    displayName = "Payment start date"
                )
            )
            // Initial Q&A
            content.add(
                KIOFormField(
                    field_type = "dropdown",
                    name = "questionnaire_form",
                    displayName = "Initial Q&A"
                )
            )
            // Like the other reloads, this edits only fields of a form already held by
            // currentCheckIn and returns without change while the value is null.
            reloadInitQnAForms()
            // Check in forms
            content.add(
                KIOFormField(
                    field_type = "dropdown",
                    name = "checkin_uuid",
                    displayName = "Check in form"
                )
            )
            reloadCheckInForms()
            // Check in days
            content.add(
                KIOFormField(
                    field_type = "checkbox",
                    name = "check_in_day",
                    displayName = "Check in day(s)",
                    required = true,
                    option = Gson().toJsonTree(
                        arrayListOf(
                            "Monday",
                            "Tuesday",
                            "Wednesday",
                            "Thursday",
                            "Friday",
                            "Saturday",
                            "Sunday"
                        )
                    )
                )
            )
            // Welcome pack
            content.add(
                KIOFormField(
                    field_type = "document",
                    name = "welcome_pack",
                    displayName = "Upload a welcome pack"
                )
            )
            // Allow competition
            content.add(
                KIOFormField(
                    field_type = "radio",
                    value = JsonPrimitive("No"),
                    name = "allow_competition",
                    displayName = "Do you want this client to add a goal/competition?",
                    option = Gson().toJsonTree(arrayListOf("Yes", "No"))
                )
            )
            // Allow exercise
            content.add(
                KIOFormField(
                    field_type = "radio",
                    value = JsonPrimitive("No"),
                    name = "allow_exercises",
                    displayName = "Do you want to show exercises to this client?",
                    option = Gson().toJsonTree(arrayListOf("Yes", "No"))
                )
            )
            // init current checkIn form
            currentCheckIn.value = KIOCheckInForm(
                content = content
            )
        }
    }

    /**
     * Replaces the options of every field named package_plan with the current package titles. A
     * missing title becomes an empty string, so there is still one option per package: titles
     * "Gold" and null give the JSON array ["Gold", ""].
     */
    fun reloadPackages() {
        val content = currentCheckIn.value?.getContent()
        val packageNames : List<String> = packages.map({ it.getTitle() ?: "" })

        if (content != null) {
            for (item: KIOFormField in content) {
                // Matching is by field name, not position, so reordering the fields does not
                // affect it.
                if (item.getName() == "package_plan") {
                    // Mutates the field in place; the LiveData value is not reassigned, so
                    // observers are not notified by this call.
                    item.setOption(Gson().toJsonTree(packageNames))
                }
            }
        }
    }

    /**
     * Maps a dropdown choice back to a package uuid. The first package whose title equals the
     * argument wins, so duplicate titles resolve to the earliest one. No match gives null, and a
     * null argument matches a package whose title is null.
     */
    fun getPackageId(title: String?): String? {
        val selectedPackage: KIOPackage? = packages.find { it.getTitle() == title }

        return selectedPackage?.getUuid()
    }

    /**
     * Same steps as reloadPackages, applied to the questionnaire_form field with the titles of
     * qnaForms.
     */
    fun reloadInitQnAForms() {
        val content = currentCheckIn.value?.getContent()
        val qnaNames : List<String> = qnaForms.map({ it.getTitle() ?: "" })

        if (content != null) {
            for (item: KIOFormField in content) {
                if (item.getName() == "questionnaire_form") {
                    item.setOption(Gson().toJsonTree(qnaNames))
                }
            }
        }
    }

    /**
     * Same first-match and null rules as getPackageId, over qnaForms.
     */
    fun getQnAFormId(title: String?): String? {
        val selectedQnA: KIOCheckInForm? = qnaForms.find { it.getTitle() == title }

        return selectedQnA?.getUuid()
    }

    /**
     * Fills the checkin_uuid field with form titles, not uuids; getCheckInId converts the chosen
     * title into the uuid.
     */
    fun reloadCheckInForms() {
        val content = currentCheckIn.value?.getContent()
        val formNames : List<String> = checkInForms.map({ it.getTitle() ?: "" })

        if (content != null) {
            for (item: KIOFormField in content) {
                if (item.getName() == "checkin_uuid") {
                    item.setOption(Gson().toJsonTree(formNames))
                }
            }
        }
    }

    /**
     * Same first-match and null rules as getPackageId, over checkInForms.
     */
    fun getCheckInId(title: String?): String? {
        val selectedForm: KIOCheckInForm? = checkInForms.find { it.getTitle() == title }

        return selectedForm?.getUuid()
    }
}
