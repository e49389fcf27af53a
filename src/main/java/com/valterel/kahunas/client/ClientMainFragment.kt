/*
 * Client home fragment that publishes itself through a static reference while its view exists and
 * hands lifecycle work to a ClientMainProvider. onStart registers the badges receiver and starts
 * goal status checks; onStop undoes both.
 */
package com.valterel.kahunas.client

import android.os.Bundle
import android.view.View
import com.valterel.kahunas.base.BaseFragmentNullable
import com.valterel.kahunas.databinding.FragmentClientMainBinding

class ClientMainFragment : BaseFragmentNullable<FragmentClientMainBinding>(
    FragmentClientMainBinding::inflate
) {
    companion object {
        var instance: ClientMainFragment? = null
    }

    /**
     * A new provider is built for each created view, and onStart relies on onViewCreated having
     * set it.
     */
    lateinit var provider: ClientMainProvider

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The static instance points at the fragment whose view was created last, while it lives.
        instance = this
        provider = ClientMainProvider(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared only if it still points here, so a newer fragment's reference is kept.
        if (instance == this) instance = null
    }

    override fun onStart() {
        super.onStart()
        provider.registerBadgesBroadcastReceiver()
        provider.checkClientGoalStatus()
        provider.updateHeader()
        provider.clearVideoCompressorCache()
    }

    override fun onStop() {
        super.onStop()
        provider.unRegisterBadgesBroadcastReceiver()
        provider.stopClientGoalStatus()
    }
}
