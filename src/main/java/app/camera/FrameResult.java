package app.camera;

import android.hardware.camera2.CaptureResult;

import androidx.annotation.NonNull;

import z.V0_2;
import z.p_2;
import z.q_2;
import z.r_2;

/**
 * Either wraps another result and delegates to it, or carries only request info and a timestamp. A
 * value of -1 means no timestamp.
 */
public class FrameResult implements r_2 {
    private final r_2 delegate;
    private final V0_2 requestInfo;
    private final long timestampNs;

    public FrameResult(V0_2 requestInfo, r_2 frameResult) {
        this(frameResult, requestInfo, -1L);
    }

    public FrameResult(V0_2 requestInfo, long timestampNs) {
        this(null, requestInfo, timestampNs);
    }

    private FrameResult(
            r_2 frameResult,
            V0_2 requestInfo, long timestampNs) {
        this.delegate = frameResult;
        this.requestInfo = requestInfo;
        this.timestampNs = timestampNs;
    }

    public V0_2 a() {
        return this.requestInfo;
    }

    /**
     * Any delegate takes precedence. Without one, a stored -1 throws IllegalStateException.
     */
    public long b() {
        if (this.delegate != null) {
            return this.delegate.b();
        } else {
            if (this.timestampNs == -1L) {
                throw new IllegalStateException("No timestamp is available.");
            } else {
                return this.timestampNs;
            }
        }
    }

    /**
     * Without a delegate, c, d and f report UNKNOWN.
     */
    public z.n c() {
        return this.delegate != null ? this.delegate.c() : z.n.UNKNOWN;
    }

    public p_2 d() {
        return this.delegate != null ? this.delegate.d() : p_2.UNKNOWN;
    }

    @NonNull
    public CaptureResult e() {
        return q_2.a(this);
    }

    public z.o_2 f() {
        return this.delegate != null ? this.delegate.f() : z.o_2.UNKNOWN;
    }
}
