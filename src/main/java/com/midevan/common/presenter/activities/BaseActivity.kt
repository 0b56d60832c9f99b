package com.midevan.common.presenter.activities

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts

/**
 * Hilt base of the common module's screens: the activity component injects their members once a
 * context is available.
 */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    /** The activity component's member injection of these screens. */
    interface Injector {
        fun inject(activity: UsageStatsAccessActivity)
    }

    /**
     * lazy is synchronized by default, so only one manager is built even if two threads ask at
     * once.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    init {
        addOnContextAvailableListener {
            // Only the first context callback injects; later ones, such as on a new context, do
            // nothing.
            if (!injected) {
                injected = true
                (generatedComponent() as Injector).inject(UnsafeCasts.unsafeCast(this))
            }
        }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
