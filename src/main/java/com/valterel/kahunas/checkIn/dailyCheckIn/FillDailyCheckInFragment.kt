/*
 * Hosts the daily check-in form. The ViewModel comes from this fragment's ViewModelProvider and is
 * handed to FillDailyCheckInProvider. Progress is saved through the ViewModel whenever the
 * fragment pauses or saves instance state, unless completed is set.
 */
package com.valterel.kahunas.checkIn.dailyCheckIn

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valterel.kahunas.base.BaseFragment
import com.valterel.kahunas.databinding.FragmentFillDailyCheckInBinding

class FillDailyCheckInFragment :
    BaseFragment<FragmentFillDailyCheckInBinding>(FragmentFillDailyCheckInBinding::inflate) {

    private lateinit var viewModel: FillDailyCheckInViewModel
    var provider: FillDailyCheckInProvider? = null
    /**
     * Once true, neither onPause nor onSaveInstanceState calls saveData again.
     */
    var completed: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel has to exist before the provider is created, because the provider is given
        // it.
        viewModel = ViewModelProvider(this)[FillDailyCheckInViewModel::class.java]

        provider = FillDailyCheckInProvider(this, viewModel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Here a saveData failure is caught and printed. The same call in onPause is not wrapped,
        // so an exception there propagates.
        if (!completed) {
            try {
                viewModel.saveData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        if (!completed) {
            viewModel.saveData()
        }
        super.onPause()
    }
}
