/*
 * Base for the Hilt fragments in this package. On attach it wraps the host context, builds the
 * fragment component lazily, and injects fields through it once. getContext and
 * onGetLayoutInflater hand out that wrapper, so later lookups and inflated views see the
 * component.
 */
package fragments;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that injects its fields through the generated component when attached.
 */
public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {
    // Holds the ComponentManager.
    private  volatile FragmentComponentManager componentManager;

    /**
     * Copied from the FragmentGetContextFix flag when the wrapper is built. When true, getContext
     * keeps returning the wrapper even after the base context is gone.
     */
    private boolean contextInjected;

    // Set once the fields have been injected.
    private boolean injected = false;

    private ContextWrapper componentContext;

    private final Object componentLock = new Object();

    /**
     * Package-private, so only classes in this package can extend it.
     */
    InjectableFragment() {}

    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views are inflated with the component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the manager is set, and the
     * second check under the lock stops two threads from creating two managers.
     */
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to return a different component
     * manager if necessary.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Both onAttach overloads call this, and both can run during one attach, so the flag keeps
     * injection to a single pass.
     */
    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting. The cast that follows needs this instance to be a
            // BaseApplicationListFragment.
            this.injected = true;
            ((FragmentInjector) this.generatedComponent()).inject((BaseApplicationListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException if a wrapper already exists for a different activity, for
        // example when the fragment is reattached to a new activity.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public Context getContext() {
        // Returns null only while the base context is null and the flag is false, which matches a
        // detached plain fragment.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }
}
