/*
 * Picks the ViewModelProvider.Factory used to build a view model. It returns the owner's default
 * factory when the owner offers a non-null one, and otherwise the fragment's own default factory.
 * The owner comes from a shared lazy, so it is resolved on the first call.
 */
package com.midevan.clientmdm.presenter.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import b6.a_2;

public final class FactoryProvider extends kotlin.jvm.internal.Lambda implements a_2 {
	final Fragment fragment;
	final kotlin.Lazy owner;

	public FactoryProvider(Fragment fragment, kotlin.Lazy owner) {
		super(0);
		this.fragment = fragment;
		this.owner = owner;
	}

	@Override
	public final ViewModelProvider.Factory a() {
		ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
		HasDefaultViewModelProviderFactory factoryOwner;
		if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
			factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
		} else {
			factoryOwner = null;
		}

		if (factoryOwner != null) {
			ViewModelProvider.Factory factory = factoryOwner.getDefaultViewModelProviderFactory();
			if (factory != null) {
				return factory;
			}
		}

		// Used when the owner has no default factory or returns null for it.
		return this.fragment.getDefaultViewModelProviderFactory();
	}
}
