/*
 * Adapts a provider object into a source of ViewModelStoreOwner by calling it and casting the
 * result; the cast fails if the result is not a store owner.
 */
package com.midevan.clientmdm.presenter.fragments;

import androidx.lifecycle.ViewModelStoreOwner;

import b6.a_2;

public final class StoreOwnerProvider extends kotlin.jvm.internal.Lambda implements a_2 {
	final a_2 ownerProvider;

	public StoreOwnerProvider(a_2 ownerProvider) {
		super(0);
		this.ownerProvider = ownerProvider;
	}

	@Override
	public final ViewModelStoreOwner a() {
		return (ViewModelStoreOwner) this.ownerProvider.a();
	}
}
