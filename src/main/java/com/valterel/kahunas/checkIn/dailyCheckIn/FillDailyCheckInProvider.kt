/*
 * Drives the daily check-in fragment from the moment it is constructed. It wires the field list
 * and the submit button, redraws the list whenever the view model's form changes, and fetches the
 * form only when the view model has none. A fetched form is parsed, stored in the view model, and
 * then given any saved draft. A successful submit clears the draft and leaves the screen.
 */
package com.valterel.kahunas.checkIn.dailyCheckIn

import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valterel.kahunas.checkIn.fillCheckIn.FormFieldsAdapter
import com.valterel.kahunas.supportingFiles.DataManager
import com.valterel.kahunas.supportingFiles.model.KIOCheckInForm
import com.valterel.kahunas.supportingFiles.network.ApiClient
import com.valterel.kahunas.supportingFiles.network.ApiHelper

/** The daily check-in screen: loads the day's form, restores a draft, and submits the answers. */
class FillDailyCheckInProvider(val fragment: FillDailyCheckInFragment, val viewModel: FillDailyCheckInViewModel) {
    /**
     * Read once, so the provider must be built while the fragment's view exists and must not
     * outlive it.
     */
    private val binding = fragment.binding
    private val adapter = FormFieldsAdapter()
    private val clientUuid = DataManager.shared.clientUUID ?: ""

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        binding.recyclerView.adapter = adapter
        binding.submitButton.setOnClickListener { submit() }
        // Tied to the view lifecycle, so a recreated view gets a fresh observer and no old
        // observer writes into a stale binding.
        viewModel.currentCheckIn.observe(fragment.viewLifecycleOwner) { form ->
            binding.headerView.headerTitle.text = form.getTitle()
            adapter.updateItems(form.getContent().orEmpty())
        }
        // The view model survives a configuration change, so a form that is already loaded keeps
        // its typed answers and is not fetched again.
        if (viewModel.currentCheckIn.value == null) load()
    }

    private fun load() {
        binding.progressView.visibility = View.VISIBLE
        ApiClient.dailyCheckInForm(clientUuid, ApiHelper.callback(::failed) { response ->
            binding.progressView.visibility = View.GONE
            viewModel.currentCheckIn.value = Gson().fromJson(response?.data, KIOCheckInForm::class.java)
            // Runs after the form is set because it writes onto that form's field objects.
            viewModel.restoreDraft()
        })
    }

    private fun submit() {
        val form = viewModel.currentCheckIn.value ?: return
        // Stops at the field returned by firstUnanswered and names it, before any request is sent.
        form.firstUnanswered()?.let {
            toast("Please fill in: ${it.displayName}")
            return
        }
        binding.progressView.visibility = View.VISIBLE
        val body = mapOf("client" to clientUuid, "form" to form.getUuid(), "answers" to viewModel.answers())
        ApiClient.submitDailyCheckIn(body, ApiHelper.callback(::failed) {
            // The flag and the draft are handled before popping, while the fragment is still on
            // screen.
            fragment.completed = true
            viewModel.clearDraft()
            toast("Check-in sent")
            fragment.findNavController().popBackStack()
        })
    }

    private fun failed(message: String?) {
        binding.progressView.visibility = View.GONE
        toast(message)
    }

    private fun toast(message: String?) = Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
}
