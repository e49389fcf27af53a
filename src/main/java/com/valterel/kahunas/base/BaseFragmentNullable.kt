/*
 * Keeps the same binding lifecycle as BaseFragment but exposes the binding as nullable, so callers
 * use safe calls that do nothing once the view is gone.
 */
package com.valterel.kahunas.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** A fragment whose binding lives from onCreateView to onDestroyView, and is null outside it. */
abstract class BaseFragmentNullable<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {
    var binding: VB? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a fragment kept on the back stack does not hold on to its destroyed
        // views.
        binding = null
    }
}
