/*
 * Generic base for activities that handle one kind of user action. Each of the five
 * UserActionActivity callbacks casts the action to T and delegates to an abstract extension on it.
 * The activity also serves as its own Hilt component holder. inject runs from the
 * context-available listener, guarded by a flag, and fills the members through the activity
 * component. onCreate links the component's SavedStateHandleHolder to the view-model creation
 * extras and onDestroy clears it. View models come from Hilt's activity factory wrapping the
 * default one.
 */
package com.midevan.clientmdm.old.activities

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.injection.ActivatePasswordTokenActivityMembersInjector
import app.injector.UserActionActivity
import com.midevan.clientmdm.domain.models.UserAction
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts

/**
 * Hilt base of [ActivatePasswordTokenActivity]: member injection through the activity component
 * once a context is available, and the user action handled as its type T (checked, started, then
 * processed on success, rejected or failed).
 */
abstract class InjectingBaseActivity<T> : UserActionActivity(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { ActivityComponentManager(this) }
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    /** True when the action still needs the user. */
    protected abstract suspend fun T.canProcessUserAction(): Boolean
    protected abstract suspend fun T.startUserAction()
    protected abstract suspend fun T.processUserAction()
    protected abstract fun T.onUserActionFailed()
    protected abstract suspend fun T.onUserActionRejected()

    /**
     * T is erased, so these casts are unchecked; an action of the wrong type only fails where the
     * extension uses it. Note how the calls pair up: processUserAction calls canProcessUserAction,
     * isUserActionSupported calls startUserAction, and onUserActionCancelled calls
     * processUserAction.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun processUserAction(action: UserAction): Boolean = (action as T).canProcessUserAction()

    @Suppress("UNCHECKED_CAST")
    override suspend fun isUserActionSupported(action: UserAction) = (action as T).startUserAction()

    @Suppress("UNCHECKED_CAST")
    override suspend fun onUserActionCancelled(action: UserAction) = (action as T).processUserAction()

    @Suppress("UNCHECKED_CAST")
    override suspend fun onUserActionRejected(action: UserAction) = (action as T).onUserActionRejected()

    @Suppress("UNCHECKED_CAST")
    override fun onUserActionFailed(action: UserAction) = (action as T).onUserActionFailed()

    /**
     * The flag keeps injection to a single run per instance. Subclasses override the whole method
     * to use their own injector, each with its own flag.
     */
    protected open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ActivatePasswordTokenActivityMembersInjector)
                .injectMembers(UnsafeCasts.unsafeCast(this))
        }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is fetched only when the application is a Hilt component manager. Its extras
        // are set only while it reports itself invalid.
        if (application is GeneratedComponentManager<*>) {
            savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
                if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder stays null when the application is not a Hilt component manager, and then
        // nothing is cleared.
        savedStateHandleHolder?.clear()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
