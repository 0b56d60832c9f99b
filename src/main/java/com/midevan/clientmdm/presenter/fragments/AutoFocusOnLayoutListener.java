package com.midevan.clientmdm.presenter.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

import com.midevan.clientmdm.R;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import w.A_2;
import w.d0_2;
import w.q0_2;

/**
 * Runs the deferred autofocus once the preview view has a nonzero measured size.
 */
public final class AutoFocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final QrCodeScannerFragment fragment;

    public AutoFocusOnLayoutListener(View view, QrCodeScannerFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // we need to wait till the preview view dimensions has been calculated
        if (this.view.getMeasuredWidth() > 0 && this.view.getMeasuredHeight() > 0) {
            // remove the listener, so this runs only once
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            fragment.getLogVerbose().log("QrCodeScannerFragment: Activate autofocus");

            try {
                d0_2 focusPoint = new q0_2(1.0f, 1.0f)
                        .b(0.5f, 0.5f);
                // Same centre point and 2 second duration as the immediate path in the fragment.
                A_2 focusSettings = new A_2.a_2(focusPoint, 1)
                        .d(2, TimeUnit.SECONDS)
                        .b();
                Objects.requireNonNull(
                        QrCodeScannerFragment.getCamera(fragment).c().c(focusSettings)
                );
            } catch (Exception e) {
                // Focus failures are logged only.
                fragment.getLogger().log(R.string.couldnt_find_auto_focus_mode_error, e);
            }
        }
    }
}
