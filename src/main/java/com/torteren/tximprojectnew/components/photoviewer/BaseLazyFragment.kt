/*
 * Runs onLazyLoad once, when the fragment is both visible to the user and past onActivityCreated;
 * whichever of the two callbacks comes last triggers it.
 */
package com.torteren.tximprojectnew.components.photoviewer

import android.os.Bundle
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment

abstract class BaseLazyFragment : Fragment() {
    @JvmField
    var lazyLoaded = false

    @JvmField
    var activityCreated = false
    @UiThread
    abstract fun onLazyLoad()

    private fun tryLazyLoad() {
        if (userVisibleHint && activityCreated && !lazyLoaded) {
            onLazyLoad()
            // Set only after the call, so if onLazyLoad throws, the flag stays false and a later
            // visibility change retries it.
            lazyLoaded = true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityCreated = true
        tryLazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLazyLoad()
    }
}
