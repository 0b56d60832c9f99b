/*
 * Adapts a capture result to CameraCaptureResult under a caller-chosen tag bundle, either by
 * wrapping another result or by carrying only a timestamp. With a wrapped result, the timestamp
 * and 3A states come from it; without one, the states read UNKNOWN and the timestamp comes from
 * the stored value.
 */
package app.camera;

import android.hardware.camera2.CaptureResult;

import androidx.annotation.NonNull;

import androidx.camera.core.impl.CameraCaptureMetaData;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;

public class FrameResult implements CameraCaptureResult {
    private final CameraCaptureResult delegate;
    private final TagBundle requestInfo;
    /**
     * -1 marks that no timestamp is stored; the wrapping constructor always stores -1.
     */
    private final long timestampNs;

    public FrameResult(TagBundle requestInfo, CameraCaptureResult frameResult) {
        this(frameResult, requestInfo, -1L);
    }

    public FrameResult(TagBundle requestInfo, long timestampNs) {
        this(null, requestInfo, timestampNs);
    }

    private FrameResult(
            CameraCaptureResult frameResult,
            TagBundle requestInfo, long timestampNs) {
        this.delegate = frameResult;
        this.requestInfo = requestInfo;
        this.timestampNs = timestampNs;
    }

    public TagBundle getTagBundle() {
        return this.requestInfo;
    }

    /**
     * Without a wrapped result, a stored -1 throws IllegalStateException; new FrameResult(tags,
     * 5000L) returns 5000.
     */
    public long getTimestamp() {
        if (this.delegate != null) {
            return this.delegate.getTimestamp();
        } else {
            if (this.timestampNs == -1L) {
                throw new IllegalStateException("No timestamp is available.");
            } else {
                return this.timestampNs;
            }
        }
    }

    public CameraCaptureMetaData.AeState getAeState() {
        return this.delegate != null ? this.delegate.getAeState() : CameraCaptureMetaData.AeState.UNKNOWN;
    }

    public CameraCaptureMetaData.AfState getAfState() {
        return this.delegate != null ? this.delegate.getAfState() : CameraCaptureMetaData.AfState.UNKNOWN;
    }

    @NonNull
    public CaptureResult getCaptureResult() {
        // Calls the interface's default method rather than anything on the wrapped result.
        return CameraCaptureResult.super.getCaptureResult();
    }

    public CameraCaptureMetaData.AwbState getAwbState() {
        return this.delegate != null ? this.delegate.getAwbState() : CameraCaptureMetaData.AwbState.UNKNOWN;
    }
}
