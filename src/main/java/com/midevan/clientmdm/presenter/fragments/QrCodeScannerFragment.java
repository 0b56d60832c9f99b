/*
 * Runs the camera to read barcodes and leaves the screen once one is found. onCreateView inflates
 * the preview layout and requests the process camera provider. When that future completes on the
 * main thread, onCameraReady binds the preview, installs pinch-to-zoom, starts autofocus and binds
 * image analysis, in that order, because zoom and focus both use the camera that the preview
 * binding stores. Each analysed frame goes to an ML Kit barcode scanner. A non-empty result is
 * passed to the subclass's onBarcodesFound, and the screen then pops itself from navigation, as it
 * also does on a scan error or on pause.
 */
package com.midevan.clientmdm.presenter.fragments;

import kotlin.Unit;

import app.binding.CameraPreviewBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Reflection;

import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NavigationStatusModel;

import notification.ToastNotifier;

import logging.ErrorLogger2;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.navigation.NavController;

public abstract class QrCodeScannerFragment extends ScannerBaseFragment {
    /**
     * Public so it can be assigned from outside; getLogger throws while it is still null.
     */
    public ErrorLogger2 logger;

    public ToastNotifier showToastUseCase;

    /**
     * Resolved on the first getNavController call, so the fragment must be inside a navigation
     * host by then.
     */
    private final kotlin.Lazy navController = kotlin.LazyKt.lazy(() -> createNavController(this));

    private static NavController createNavController(final QrCodeScannerFragment fragment) {
        return androidx.navigation.fragment.FragmentKt.findNavController(fragment);
    }

    private CameraPreviewBinding binding;

    // CameraProvider
    private ProcessCameraProvider processCameraProvider;
    // Select back camera as a default
    private CameraSelector cameraSelector;

    private Preview cameraPreview;
    private Camera camera;
    private ImageAnalysis imageAnalysis;

    /**
     * Created in onCreateView and read in onCameraReady once its listener fires.
     */
    private ListenableFuture cameraProviderFuture;

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Pinch handler that multiplies the camera's current zoom ratio by the scale factor of each
     * gesture step.
     */
    public static final class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private final Camera camera;

        public ZoomListener(Camera camera) {
            this.camera = camera;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            ZoomState zoomState = (ZoomState) camera.getCameraInfo().getZoomState().getValue();

            // The zoom LiveData may hold no value yet; such steps are skipped.
            if (zoomState != null) {
                // scale the current zoom ratio and keep it within the supported range
                float currentZoomRatio = zoomState.getZoomRatio() * detector.getScaleFactor();
                // For example, a ratio of 2.0 and a scale factor of 1.5 give 3.0, which becomes
                // 2.5 if the maximum is 2.5; pinching below the minimum is raised to the minimum.
                float newZoomRatio = kotlin.ranges.RangesKt.coerceIn(currentZoomRatio, zoomState.getMinZoomRatio(), zoomState.getMaxZoomRatio());
                camera.getCameraControl().setZoomRatio(newZoomRatio);
            }

            // Returning true marks the step as handled, so the detector resets and the next scale
            // factor is relative to this step rather than to the gesture start.
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // True lets the detector go on recognising this gesture and deliver onScale calls.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * Used by AutoFocusOnLayoutListener; returns null until bindCameraPreview has stored the
     * camera.
     */
    public static final Camera getCamera(QrCodeScannerFragment fragment) {
        return fragment.camera;
    }

    private void setupZoomGesture(final Context context) {
        // ZoomListener captures the camera as it is at this moment, so this must run after
        // bindCameraPreview.
        scaleGestureDetector = new ScaleGestureDetector(context, new ZoomListener(camera));
        // Returning true consumes every touch on the preview, so all touches go to the zoom
        // detector.
        binding.previewView.setOnTouchListener((v, event) -> {
            scaleGestureDetector.onTouchEvent(event);
            return true;
        });
    }

    private void bindCameraPreview() {
        // getDisplay is null while the view is unattached; the preview then keeps the builder's
        // default target rotation.
        if (binding.previewView.getDisplay() != null) {
            int rotation = binding.previewView.getDisplay().getRotation();
            cameraPreview = new Preview.Builder()
                    .setTargetRotation(rotation)
                    .build();
        } else {
            cameraPreview = new Preview.Builder().build();
        }

        cameraPreview.setSurfaceProvider(
                binding.previewView.getSurfaceProvider()
        );
        // Bind use cases to camera
        camera = processCameraProvider.bindToLifecycle(
                this, cameraSelector, cameraPreview
        );
    }

    private void startImageAnalysis() {
        // Detection is limited to the formats selected by this flags value.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(256)
                .build();
        // Get a barcode scanner instance
        BarcodeScanner scanner = BarcodeScanning.getClient(options);

        if (binding.previewView.getDisplay() != null) {
            int rotation = binding.previewView.getDisplay().getRotation();
            imageAnalysis = new ImageAnalysis.Builder()
                    .setTargetRotation(rotation)
                    .build();
        } else {
            imageAnalysis = new ImageAnalysis.Builder().build();
        }

        // A single worker thread, so analyzer calls run one at a time, off the main thread.
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        // scanImage closes every frame it gets, on both of its paths, because CameraX holds back
        // further frames until the current one is closed.
        imageAnalysis.setAnalyzer(
                executor,
                imageProxy -> scanImage(scanner, imageProxy));
        // Bind use cases to camera
        processCameraProvider.bindToLifecycle(
                this, cameraSelector, imageAnalysis
        );
    }

    /**
     * Focuses at once when the preview already has a size; otherwise the same request is deferred
     * to AutoFocusOnLayoutListener until layout gives it one.
     */
    private void startAutoFocus() {
        final View view = binding.previewView;

        // we need to wait till the preview view dimensions has been calculated
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            getLogVerbose().log("QrCodeScannerFragment: Activate autofocus");

            try {
                // focus on the centre of the preview
                MeteringPoint focusPoint = new SurfaceOrientedMeteringPointFactory(1.0f, 1.0f)
                        .createPoint(0.5f, 0.5f);
                FocusMeteringAction focusSettings = new FocusMeteringAction.Builder(focusPoint, 1)
                        .setAutoCancelDuration(2, TimeUnit.SECONDS)
                        .build();
                // A null camera or a failing control throws into the catch below, so a focus
                // failure is logged and onCameraReady still goes on to start image analysis.
                Objects.requireNonNull(getCamera(this).getCameraControl().startFocusAndMetering(focusSettings));
            } catch (Exception e) {
                getLogger().log(R.string.couldnt_find_auto_focus_mode_error, e);
            }
        } else {
            // Listen for layout changes
            view.getViewTreeObserver().addOnGlobalLayoutListener(new AutoFocusOnLayoutListener(view, this));
        }
    }

    private void stopScanning() {
        // Pops the scanner's own entry, leaving the scanner screen; once a result has navigated away, the page
        // beneath stays.
        getNavController().popBackStack(R.id.enrolmentQrCodeFragment, true);
    }

    public QrCodeScannerFragment() {
        // Gives ScannerBaseFragment the layout and a predicate on the navigation status that reads
        // its enrolment flag.
        super(R.layout.fragment_camera_preview, status -> isEnrolled((NavigationStatusModel) status));
    }

    private static boolean isEnrolled(NavigationStatusModel status) {
        return status.getEnrolment();
    }

    @Override
    public void onPause() {
        super.onPause();

        getLogVerbose().log("QrCodeScannerFragment.onPause");
        // Any pause pops the scanner off the back stack instead of keeping it for a later resume.
        stopScanning();
    }

    /**
     * Throws UninitializedPropertyAccessException when logger was never assigned; the trailing
     * return is not reached.
     */
    public final ErrorLogger2 getLogger() {
        ErrorLogger2 errorLogger2 = this.logger;
        if (errorLogger2 != null) {
            return errorLogger2;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("logErrorWithException");
        return null;
    }

    protected final NavController getNavController() {
        return (NavController) navController.getValue();
    }

    /**
     * Same pattern as getLogger: throws while showToastUseCase is unassigned.
     */
    public final ToastNotifier getToastUseCase() {
        ToastNotifier toastNotifier = this.showToastUseCase;
        if (toastNotifier != null) {
            return toastNotifier;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("showToastUseCase");
        return null;
    }

    /**
     * Runs on the main executor after the provider future completes; an exception from the
     * provider or from preview, zoom or analysis setup is logged and shown as a toast.
     */
    private void onCameraReady(final Context context) {
        try {
            // Does not block, since the listener fires only after completion; a failed future
            // rethrows here and lands in the catch.
            this.processCameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();

            bindCameraPreview();
            setupZoomGesture(context);
            startAutoFocus();
            startImageAnalysis();
        } catch (Exception e) {
            getLogger().log(R.string.failed_to_open_camera_error_scan_qr_code, e);
            getToastUseCase().show(R.string.failed_to_open_camera_error);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        getLogVerbose().log(Reflection.getOrCreateKotlinClass(getClass()).getSimpleName() + ".onCreateView");

        // Inflate fragment_camera_preview into this fragment
        this.binding = CameraPreviewBinding.inflate(getLayoutInflater());

        // Captured once, so the later listener uses this same context.
        final Context context = requireContext();

        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(1)
                .build();

        // Listening on the main executor puts onCameraReady on the main thread, where CameraX
        // requires bindToLifecycle to be called.
        cameraProviderFuture = ProcessCameraProvider.Companion.getInstance(context);
        cameraProviderFuture.addListener(() -> onCameraReady(context), ContextCompat.getMainExecutor(context));

        return binding.getRoot();
    }

    /**
     * Receives a non-empty list, on the main thread where the scanner's success listener runs,
     * just before the screen pops itself.
     */
    protected abstract void onBarcodesFound(List<Barcode> barcodes);

    private void scanImage(BarcodeScanner scanner, ImageProxy imageProxy) {
        // A proxy with no media image must still be closed so that analysis can continue.
        if (imageProxy.getImage() == null) {
            imageProxy.close();
            return;
        }

        assert imageProxy.getImage() != null;
        // Passing the frame's rotation lets the scanner read barcodes in the upright orientation.
        InputImage inputImageIdk = InputImage.fromMediaImage(
                imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees()
        );

        // process is asynchronous, so this method returns at once and the frame stays open until
        // the task completes.
        Task task = scanner.process(inputImageIdk)
                .addOnSuccessListener(
                        (res) -> {
                            onBarcodesScanned(this, (List) res);
                        }
                ).addOnFailureListener(ex -> {
                    onScanError(this, ex);
                    return;
                });

        // The completion listener fires after success and after failure, so the frame is closed
        // whatever the outcome.
        task.addOnCompleteListener(
                (res) -> {
                    closeImage(imageProxy, res);
                    return;
                }
        );
    }

    private static Unit onBarcodesScanned(final QrCodeScannerFragment fragment, List barcodes) {
        // Empty results are ignored, and analysis continues with the next frame.
        if (!barcodes.isEmpty()) {
            fragment.getLogVerbose().log("QrCodeScannerFragment: barcodes scanned");
            fragment.onBarcodesFound(barcodes);
            // Runs after onBarcodesFound, so the subclass receives the barcodes before the screen
            // leaves.
            fragment.stopScanning();
        }
        return Unit.INSTANCE;
    }

    private static void onScanError(final QrCodeScannerFragment fragment, Exception ex) {
        fragment.getLogger().log(2131952100, ex);
        // A scanner failure ends the scan instead of retrying on the next frame.
        fragment.stopScanning();
    }

    private static void closeImage(ImageProxy imageProxy, Task task) {
        imageProxy.close();
    }

}
