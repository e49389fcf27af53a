/*
 * Holds the form being filled in as LiveData. The form's field objects are edited in place by the
 * form adapter.
 */
package com.valterel.kahunas.checkIn.fillCheckIn

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valterel.kahunas.supportingFiles.model.KIOCheckInForm

/** A form being filled in. */
open class FillCheckInViewModel : ViewModel() {
    open var currentCheckIn: MutableLiveData<KIOCheckInForm> = MutableLiveData()
}
