package fragments;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.midevan.clientmdm.presenter.fragments.QrCodeScannerFragment;

import scanner.QrCodeProcessor;

/**
 * Passes each analyzed camera frame to {@link QrCodeScannerFragment}.
 */
public final class ImageAnalyzerAdapter implements ImageAnalysis.Analyzer {

    /**
     * Kept so each frame goes to this fragment together with the same processor.
     */
    public final QrCodeScannerFragment fragment;
    public final QrCodeProcessor processor;

    public ImageAnalyzerAdapter(
        QrCodeScannerFragment fragment,
        QrCodeProcessor processor
    ) {
        this.fragment = fragment;
        this.processor = processor;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        QrCodeScannerFragment.processImage(fragment, processor, imageProxy);
    }

    @Override
    public Size getDefaultTargetResolution() {
        // The default target resolution comes from the Analyzer interface, not from this class.
        return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }
}
