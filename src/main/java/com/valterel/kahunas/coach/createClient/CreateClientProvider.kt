/*
 * Reuses the check-in layout and the form adapter for a new-client form taken from the view model.
 * Three independent requests fill the package, questionnaire and check-in lists, and each reload
 * lets the view model act on its list before the rows are rebound. Submit sends the answers keyed
 * by field name.
 */
package com.valterel.kahunas.coach.createClient

import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valterel.kahunas.R
import com.valterel.kahunas.checkIn.fillCheckIn.FormFieldsAdapter
import com.valterel.kahunas.supportingFiles.model.KIOCheckInForm
import com.valterel.kahunas.supportingFiles.model.KIOPackage
import com.valterel.kahunas.supportingFiles.network.ApiClient
import com.valterel.kahunas.supportingFiles.network.ApiHelper

/** Fills the create-client form's dropdowns from the backend and sends the new client. */
class CreateClientProvider(val fragment: CreateClientFragment, val viewModel: CreateClientViewModel) {
    /**
     * Read once, so the provider must not outlive the fragment's view.
     */
    private val binding = fragment.binding
    private val adapter = FormFieldsAdapter()

    init {
        binding.headerView.headerTitle.setText(R.string.new_client)
        binding.dateTimeView.visibility = View.GONE
        binding.termsCheckboxView.visibility = View.GONE
        binding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        binding.recyclerView.adapter = adapter
        // The adapter keeps this list, and later loads only rebind it.
        adapter.updateItems(viewModel.currentCheckIn.value?.getContent().orEmpty())
        binding.submitButton.setOnClickListener { submit() }
        load(ApiClient::packages, KIOPackage::class.java, viewModel.packages, viewModel::reloadPackages)
        load(ApiClient::qnaForms, KIOCheckInForm::class.java, viewModel.qnaForms, viewModel::reloadInitQnAForms)
        load(ApiClient::checkInForms, KIOCheckInForm::class.java, viewModel.checkInForms, viewModel::reloadCheckInForms)
    }

    /**
     * The list is cleared only on success, so a failed call keeps the old items and just shows a
     * toast.
     */
    private fun <T> load(request: (ApiHelper.ApiRequestCallback) -> Unit, type: Class<T>, into: ArrayList<T>, reload: () -> Unit) {
        request(ApiHelper.callback(::done) { response ->
            into.clear()
            // A response without an array leaves the list empty.
            response?.data?.asJsonArray?.mapTo(into) { Gson().fromJson(it, type) }
            reload()
            adapter.notifyDataSetChanged()
        })
    }

    private fun submit() {
        val form = viewModel.currentCheckIn.value ?: return
        form.firstUnanswered()?.let { return done("Please fill in: ${it.displayName}") }
        val answers = form.getContent().orEmpty().associateTo(HashMap<String?, Any?>()) { it.getName() to it.value }
        // Reads a dropdown's chosen title. A missing field or a null value gives null.
        fun title(name: String) = form.getContent()?.find { it.getName() == name }?.value?.asString
        // Titles are swapped for ids. For example, package_plan answered "Gold" becomes
        // getPackageId("Gold") under the same key.
        answers["package_plan"] = viewModel.getPackageId(title("package_plan"))
        answers["questionnaire_form"] = viewModel.getQnAFormId(title("questionnaire_form"))
        answers["checkin_uuid"] = viewModel.getCheckInId(title("checkin_uuid"))
        binding.progressView.visibility = View.VISIBLE
        // A failure also goes to done, which hides the progress view and shows the message.
        ApiClient.createClient(answers, ApiHelper.callback(::done) {
            done("Client created")
            fragment.findNavController().popBackStack()
        })
    }

    private fun done(message: String?) {
        binding.progressView.visibility = View.GONE
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
