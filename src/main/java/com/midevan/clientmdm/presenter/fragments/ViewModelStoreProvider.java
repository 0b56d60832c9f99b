/*
 * Returns the view model store of the owner held in a lazy, resolving that lazy on the first call;
 * the owner must implement ViewModelStoreOwner, or the cast fails.
 */
package com.midevan.clientmdm.presenter.fragments;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import b6.a_2;

public final class ViewModelStoreProvider extends kotlin.jvm.internal.Lambda implements a_2 {
	final kotlin.Lazy owner;

	public ViewModelStoreProvider(kotlin.Lazy owner) {
		super(0);
		this.owner = owner;
	}

	@Override
	public final ViewModelStore a() {
		return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
	}
}
