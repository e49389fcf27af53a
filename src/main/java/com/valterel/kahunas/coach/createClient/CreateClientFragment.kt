/*
 * Hosts the create-client screen on the check-in form layout. All of its behaviour lives in
 * CreateClientProvider.
 */
package com.valterel.kahunas.coach.createClient

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valterel.kahunas.base.BaseFragment
import com.valterel.kahunas.databinding.FragmentFillCheckInBinding

/** The coach's form for a new client. */
class CreateClientFragment : BaseFragment<FragmentFillCheckInBinding>(FragmentFillCheckInBinding::inflate) {
    var provider: CreateClientProvider? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here because the provider reads the binding. The fragment-scoped view model keeps
        // the form and the lists across recreation.
        provider = CreateClientProvider(this, ViewModelProvider(this)[CreateClientViewModel::class.java])
    }
}
