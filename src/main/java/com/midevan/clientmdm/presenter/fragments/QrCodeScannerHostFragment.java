/*
 * Exposes a RecommendedApplicationListViewModel through a lazily created view model. The
 * constructor chains provider objects so that the fragment itself acts as the store owner. Its
 * view model store, default creation extras and default factory are looked up only when
 * getViewModel is first called.
 */
package com.midevan.clientmdm.presenter.fragments;

import androidx.fragment.app.FragmentViewModelLazyKt;

import app.viewmodel.RecommendedApplicationListViewModel;

import kotlin.jvm.internal.Reflection;

public final class QrCodeScannerHostFragment extends ViewModelBaseFragment {
	public static final Factory Companion = new Factory(null);
	private final kotlin.Lazy viewModel;

	public QrCodeScannerHostFragment() {
		OwnerFragmentProvider ownerProvider = new OwnerFragmentProvider(this);
		// NONE skips synchronisation, so the owner lazy should first be read from one thread, such
		// as the main thread.
		kotlin.Lazy owner = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new StoreOwnerProvider(ownerProvider)::a);
		// The null producer makes CreationExtrasProvider fall back to the owner's default extras.
		viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(RecommendedApplicationListViewModel.class), new ViewModelStoreProvider(owner)::a, new CreationExtrasProvider(null, owner)::a, new FactoryProvider(this, owner)::a);
	}

	@Override
	public RecommendedApplicationListViewModel getViewModel() {
		return (RecommendedApplicationListViewModel)this.viewModel.getValue();
	}

	/**
	 * Holder whose newInstance returns a new fragment created with no arguments.
	 */
	public static final class Factory {
		public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}

		private Factory() {
		}

		public final QrCodeScannerHostFragment newInstance() {
			return new QrCodeScannerHostFragment();
		}
	}
}
