/*
 * Waits until the preview view has a nonzero measured size, then makes a single request for the
 * fragment's camera to focus on the centre of the surface. QrCodeScannerFragment registers this
 * listener only while the preview is still unmeasured. On the first layout pass that gives the
 * view a positive width and height, the listener removes itself and sends the request, logging any
 * failure.
 */
package com.midevan.clientmdm.presenter.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

import com.midevan.clientmdm.R;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;

public final class AutoFocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The view whose measured size gates the request; its tree observer is also the one this
     * listener is removed from.
     */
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
                // With a factory size of 1.0 by 1.0, the coordinates are normalised, so the point
                // (0.5, 0.5) is the middle of the surface.
                MeteringPoint focusPoint = new SurfaceOrientedMeteringPointFactory(1.0f, 1.0f)
                        .createPoint(0.5f, 0.5f);
                // The request is cancelled automatically once two seconds have passed.
                FocusMeteringAction focusSettings = new FocusMeteringAction.Builder(focusPoint, 1)
                        .setAutoCancelDuration(2, TimeUnit.SECONDS)
                        .build();
                // If getCamera still returns null, the NullPointerException is caught below and
                // logged, so it does not crash the layout pass.
                Objects.requireNonNull(
                        QrCodeScannerFragment.getCamera(fragment).getCameraControl().startFocusAndMetering(focusSettings)
                );
            } catch (Exception e) {
                fragment.getLogger().log(R.string.couldnt_find_auto_focus_mode_error, e);
            }
        }
    }
}
