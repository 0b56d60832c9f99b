/*
 * Gives this fragment a ToInstallApplicationListViewModel that is created lazily and kept in the
 * fragment's own ViewModelStore, and returns it from getViewModel. The constructor only wires up
 * small Function0 producers. OwnerProvider yields the fragment, StoreOwnerProvider casts it to
 * ViewModelStoreOwner, and a cached lazy shares that owner with the store, creation-extras and
 * factory producers passed to createViewModelLazy. None of them runs until getViewModel is first
 * called. After that, the lazy returns the same ViewModel instance.
 */
package com.midevan.clientmdm.presenter.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.viewmodel.ToInstallApplicationListViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.fragment.app.FragmentViewModelLazyKt;

public final class ProfileFragment extends Hilt_ProfileFragment {

    /**
     * Holds the ViewModelLazy from createViewModelLazy, which looks the ViewModel up in the store
     * on its first getValue and caches it for later reads.
     */
    private final Lazy viewModel;

    public ProfileFragment() {
        OwnerProvider ownerProvider = new OwnerProvider(this);
        // The store owner is resolved lazily and shared by all three producers
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(ownerProvider));
        // Nothing is resolved here, and that matters: a fragment under construction is not
        // attached, and androidx Fragment throws IllegalStateException if its ViewModelStore is
        // read while detached.
        viewModel =
                FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ToInstallApplicationListViewModel.class),
                new ViewModelStoreProvider(owner),
                new CreationExtrasProvider(
                        null,
                        owner),
                new FactoryProvider(
                        this,
                        owner));
    }

    /**
     * Must be called only once the fragment is attached. The first call runs the store, extras and
     * factory producers against the shared owner.
     */
    @Override
    public ToInstallApplicationListViewModel getViewModel() {
        return (ToInstallApplicationListViewModel) viewModel.getValue();
    }

    static final class OwnerProvider extends Lambda implements Function0 {
        final Fragment fragment;

        public OwnerProvider(Fragment fragment) {
            // Arity 0 matches Function0, whose invoke takes no arguments.
            super(0);
            this.fragment = fragment;
        }

        public final Fragment invoke() {
            return this.fragment;
        }
    }

    static final class StoreOwnerProvider extends Lambda implements Function0 {
        final Function0 ownerProducer;

        public StoreOwnerProvider( Function0 ownerProducer) {
            super(0);
            this.ownerProducer = ownerProducer;
        }

        /**
         * The cast cannot fail for this owner, because androidx Fragment implements
         * ViewModelStoreOwner.
         */
        public final ViewModelStoreOwner invoke() {
            return (ViewModelStoreOwner)this.ownerProducer.invoke();
        }
    }

    static final class ViewModelStoreProvider extends Lambda implements Function0 {
        final Lazy lazyOwner;

        public ViewModelStoreProvider( Lazy lazyOwner) {
            super(0);
            this.lazyOwner = lazyOwner;
        }

        public final ViewModelStore invoke() {
            // Reads the shared lazy, so the owner is resolved at most once, no matter how many
            // producers run.
            return ((ViewModelStoreOwner) this.lazyOwner.getValue()).getViewModelStore();
        }
    }

    static final class CreationExtrasProvider extends Lambda implements Function0 {
        final Function0 extrasProducer;
        final Lazy owner;

        public CreationExtrasProvider( Function0 extrasProducer, Lazy owner) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.owner = owner;
        }

        public final CreationExtras invoke() {
            CreationExtras extras;
            Function0 producer = this.extrasProducer;
            // The constructor passes null as extrasProducer, so this branch is skipped and the
            // owner's default extras are used.
            if (producer != null && (extras = (CreationExtras)producer.invoke()) != null) {
                return extras;
            } else {
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner;
                if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
                } else {
                    factoryOwner = null;
                }

                if (factoryOwner != null) {
                    return factoryOwner.getDefaultViewModelCreationExtras();
                }
                // Empty is returned only for an owner lacking HasDefaultViewModelProviderFactory.
                // A Fragment owner implements it, so its own default extras are returned instead.
                return CreationExtras.Empty.INSTANCE;
            }
        }
    }

    static final class FactoryProvider extends Lambda implements Function0 {
        final Fragment fragment;
        final Lazy owner;

        public FactoryProvider( Fragment fragment, Lazy owner) {
            super(0);
            this.fragment = fragment;
            this.owner = owner;
        }

        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory defaultFactory;
            // Prefers the owner's default factory and falls back to the fragment's own. Because
            // the owner here is this same fragment, both paths yield one factory.
            ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
            HasDefaultViewModelProviderFactory factoryOwner;
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
                factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            } else {
                factoryOwner = null;
            }

            if (factoryOwner != null) {
                defaultFactory = factoryOwner.getDefaultViewModelProviderFactory();
                if (defaultFactory != null) {
                    return defaultFactory;
                }
            }

            defaultFactory = this.fragment.getDefaultViewModelProviderFactory();
            return defaultFactory;
        }
    }


    /**
     * Single shared Factory. Code outside the class can build one only through the marker
     * constructor, because the no-argument constructor is private.
     */
    public static final ProfileFragment.Factory factory = new ProfileFragment.Factory((DefaultConstructorMarker)null);


    public static final class Factory {
        public final ProfileFragment create() {
            // Each call returns a new fragment with its own, still unresolved, ViewModel lazy.
            return new ProfileFragment();
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

}
