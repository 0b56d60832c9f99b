/*
 * Supplies CreationExtras for view model creation as a zero-argument function object. It uses the
 * optional producer's extras when these are non-null. Otherwise it uses the owner's default
 * extras, and if the owner has none it uses an empty set.
 */
package com.midevan.clientmdm.presenter.fragments;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import b6.a_2;

public final class CreationExtrasProvider extends kotlin.jvm.internal.Lambda implements a_2 {
	/**
	 * May be null; QrCodeScannerHostFragment passes null, so its lookups go straight to the owner.
	 */
	final a_2 extrasProducer;
	final kotlin.Lazy owner;

	public CreationExtrasProvider(a_2 extrasProducer, kotlin.Lazy owner) {
		super(0);
		this.extrasProducer = extrasProducer;
		this.owner = owner;
	}

	@Override
	public final CreationExtras a() {
		a_2 producer = this.extrasProducer;
		if (producer != null) {
			CreationExtras extras = (CreationExtras) producer.a();
			if (extras != null) {
				return extras;
			}
		}

		// The shared lazy owner is resolved here on the first call, not when this object is
		// constructed.
		ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
		HasDefaultViewModelProviderFactory factoryOwner;
		if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
			factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
		} else {
			factoryOwner = null;
		}

		if (factoryOwner != null) {
			return factoryOwner.getDefaultViewModelCreationExtras();
		}

		// Reached when the owner does not implement HasDefaultViewModelProviderFactory.
		return CreationExtras.Empty.INSTANCE;
	}
}
