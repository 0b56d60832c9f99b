/*
 * Wraps a fragment in a zero-argument function object that returns that same fragment on every
 * call; QrCodeScannerHostFragment uses it as the source of its store owner.
 */
package com.midevan.clientmdm.presenter.fragments;

import androidx.fragment.app.Fragment;

import b6.a_2;

public final class OwnerFragmentProvider extends kotlin.jvm.internal.Lambda implements a_2 {
	final Fragment fragment;

	public OwnerFragmentProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Fragment a() {
		return this.fragment;
	}
}
