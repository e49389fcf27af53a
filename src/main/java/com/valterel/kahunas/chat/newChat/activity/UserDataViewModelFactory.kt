/*
 * Lets ViewModelProvider build UserDataViewModel with its two constructor strings. A request for
 * any other ViewModel class throws IllegalArgumentException.
 */
package com.valterel.kahunas.chat.newChat.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class UserDataViewModelFactory(private val cid: String, private val uuid: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself.
        if (modelClass.isAssignableFrom(UserDataViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return UserDataViewModel(cid, uuid) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class [$modelClass]")
    }
}
