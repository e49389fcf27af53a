/*
 * Loads one user's data for the chat screen and exposes it as a StateFlow that starts at null. The
 * request is started once, in init. Its callback writes either the parsed KIOUser or null on
 * failure, so collectors see null both while loading and after an error.
 */
package com.valterel.kahunas.chat.newChat.activity

import android.util.Log
import androidx.lifecycle.ViewModel
import com.valterel.kahunas.supportingFiles.model.KIOUser
import com.valterel.kahunas.supportingFiles.network.ApiClient
import com.valterel.kahunas.supportingFiles.network.ApiHelper
import com.valterel.kahunas.supportingFiles.network.ApiResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class UserDataViewModel(cid: String, uuid: String) : ViewModel() {
    private val _userData = MutableStateFlow<KIOUser?>(null)
    val userData: StateFlow<KIOUser?> = _userData

    init {
        ApiClient.client(uuid, object : ApiHelper.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                // Parses the response's data object into KIOUser with a fresh Gson instance.
                _userData.value = Gson().fromJson(response?.data?.asJsonObject, KIOUser::class.java)
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                Log.e(UserDataViewModel::class.java.name, "$code $message $response")
                _userData.value = null
            }
        })
    }
}
