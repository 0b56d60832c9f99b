package app.camera;

import I.E_2;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera.CameraInfo;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import w.D0_2;
import w.Q;
import w.k0_2;
import w.y_2;

import z.G_2;
import z.N0_2;
import z.Y_2;
import z.d1_2;
import z.e1_2;
import z.k_2;
import z.m0_2;
import z.r_2;
import z.u0_2;

/**
 * Ties a fixed set of use cases to a primary camera config and an optional secondary one. It keeps
 * one active flag, one surface handler and, once setSessionStates runs, one session per use case.
 */
class CameraSessionGroup implements D0_2.b_2 {
    private final G_2 primaryConfig;
    final Map sessionConfigs = new HashMap();
    private final ChildSizeResolver primaryRangeChecker;
    private ChildSizeResolver secondaryRangeChecker;
    private final G_2 secondaryConfig;
    private final Map surfaceHandlers = new HashMap();
    final Map activeStates = new HashMap();
    private final k_2 captureCallback = createCaptureCallback();
    final Set useCases;
    private final Map dynamicRanges;
    private final Set mergedRanges;
    private final e1_2 streamConfig;

    CameraSessionGroup(G_2 primaryConfig, G_2 secondaryConfig, Set useCases, e1_2 streamConfig, StringUtils.Callback callback) {
        this.primaryConfig = primaryConfig;
        this.secondaryConfig = secondaryConfig;
        this.streamConfig = streamConfig;
        this.useCases = useCases;

        // dynamicRanges must be built first, because mergedRanges is derived from it and both
        // range checkers share mergedRanges.
        dynamicRanges = createDynamicRanges(primaryConfig, useCases, streamConfig);
        mergedRanges = new HashSet(dynamicRanges.values());
        primaryRangeChecker = new ChildSizeResolver(primaryConfig, mergedRanges);
        // Without a secondary config this checker stays null, and buildStreamInfos then fails on
        // its requireNonNull(secondaryConfig).
        if (secondaryConfig != null) {
            secondaryRangeChecker = new ChildSizeResolver(secondaryConfig, mergedRanges);
        }

        // Every use case starts inactive with its own surface handler. isActive and the handler
        // lookups throw NullPointerException for any use case not in this set.
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            activeStates.put(useCase, false);
            surfaceHandlers.put(useCase, new ConfigureManagedApplicationCommand(primaryConfig, this, callback));
        }
    }

    /**
     * An empty set yields 0. For example, q(0) values of 30 and 60 give 60.
     */
    private static int maxRange(Set dynamicRanges) {
        int max = 0;
        for (d1_2 dynamicRange : (Set<d1_2>) dynamicRanges) {
            max = Math.max(max, dynamicRange.q(0));
        }
        return max;
    }

    /**
     * Throws NullPointerException until setSessionStates has supplied a session for this use case.
     */
    private E_2 getSession(D0_2 useCase) {
        return (E_2) Objects.requireNonNull(sessionConfigs.get(useCase));
    }

    private boolean isActive(D0_2 useCase) {
        return (Boolean) Objects.requireNonNull(activeStates.get(useCase));
    }

    /**
     * Every callback registered on the config gets a FrameResult that pairs the config's j().j()
     * with the original result.
     */
    static void dispatchResult(r_2 result, N0_2 sessionConfig, int cameraId) {
        for (k_2 captureCallback : (List<k_2>) sessionConfig.i()) {
            captureCallback.b(cameraId,
                    new FrameResult(sessionConfig.j().j(), result));
        }
    }

    private static Map createDynamicRanges(G_2 primaryConfig, Set useCases, e1_2 streamConfig) {
        Map ranges = new HashMap();
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            ranges.put(useCase, useCase.D(primaryConfig.l(), null, useCase.k(true, streamConfig)));
        }
        return ranges;
    }

    /**
     * For the secondary stream, cameraConfig differs from primaryConfig, but the view rotation
     * below still comes from primaryConfig.
     */
    private K.f_2 createStreamInfo(D0_2 useCase, ChildSizeResolver rangeChecker, G_2 cameraConfig, E_2 session, int cameraId, boolean mirror) {
        int sensorRotation = cameraConfig.a().g(cameraId);
        boolean cameraFacingFront = A.j_2.k(session.q());
        d1_2 dynamicRange = (d1_2) Objects.requireNonNull(dynamicRanges.get(useCase));

        Pair maxSupportedSize = rangeChecker.getCropAndSize(
                dynamicRange,
                session.n(),
                A.j_2.g(session.q()),
                mirror);
        Rect cropRect = (Rect) maxSupportedSize.first;
        Size size = (Size) maxSupportedSize.second;
        // This also pushes the rotation into the use case's surface handler as a side effect, once
        // per call.
        int viewRotation = getRelativeRotation(useCase, primaryConfig);
        ConfigureManagedApplicationCommand surfaceHandler = (ConfigureManagedApplicationCommand) Objects.requireNonNull(surfaceHandlers.get(useCase));
        surfaceHandler.setRotationDegrees(viewRotation);
        // The sum can go negative before s is applied, e.g. 0 + 90 - 270 = -180.
        int rotationDegrees = A.j_2.s(viewRotation + session.p() - sensorRotation);
        Size rotatedSize = A.j_2.n(size, rotationDegrees);
        // A front-facing session inverts the use case's own mirror choice.
        boolean mirroring = cameraFacingFront ^ useCase.C(cameraConfig);
        return K.f_2.h(getTemplateType(useCase),
                getImageFormat(useCase),
                cropRect,
                rotatedSize,
                rotationDegrees,
                mirroring);
    }

    /**
     * u() always runs before x(). A Y_2.a_2 is not rethrown; it is reported as
     * SESSION_ERROR_SURFACE_NEEDS_RESET, or dropped when the config has no error listener.
     */
    private static void submitSession(
            E_2 session,
            Y_2 config, N0_2 sessionConfig) {
        session.u();
        try {
            session.x(config);
        } catch (Y_2.a_2 e) {
            if (sessionConfig.d() != null) {
                sessionConfig.d().a(sessionConfig,
                        N0_2.g_2.SESSION_ERROR_SURFACE_NEEDS_RESET);
            }
        }
    }

    private static int getImageFormat(D0_2 useCase) {
        if (useCase instanceof Q) {
            return ImageFormat.JPEG;
        }
        return ImageFormat.PRIVATE;
    }

    private int getRelativeRotation(D0_2 useCase, G_2 cameraConfig) {
        int cameraId = ((m0_2) useCase.j()).M(
                CameraInfo.CAMERA_FACING_BACK);
        return cameraConfig.a().g(cameraId);
    }

    /**
     * More than one surface fails the q0.h_2.i check, and no surface gives null.
     */
    @Nullable
    static Y_2 getSingleSurface(D0_2 useCase) {
        List surfaceList;
        if (useCase instanceof Q) {
            surfaceList = useCase.w().n();
        } else {
            surfaceList = useCase.w().j().i();
        }
        q0.h_2.i(surfaceList.size() <= 1);
        return surfaceList.size() == 1 ? (Y_2) surfaceList.get(0) : null;
    }

    private static int getTemplateType(D0_2 useCase) {
        if (useCase instanceof k0_2) {
            return 1;
        } else if (useCase instanceof Q) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Requires a secondary config. Each use case maps to a pair: clientA against the primary
     * config and checker, clientB against the secondary.
     */
    Map buildStreamInfos(
            E_2 clientA,
            E_2 clientB,
            int cameraId, boolean mirror) {
        Map infos = new HashMap();
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            infos.put(useCase, J.d_2.c(
                    createStreamInfo(useCase,
                            primaryRangeChecker,
                            primaryConfig, clientA, cameraId, mirror),
                    createStreamInfo(useCase,
                            secondaryRangeChecker,
                            Objects.requireNonNull(secondaryConfig),
                            clientB, cameraId, mirror)));
        }
        return infos;
    }

    k_2 getCallback() {
        return captureCallback;
    }

    /**
     * If no merged range satisfies every child, this throws after the first two values have
     * already been written to builder.
     */
    void mergeChildConfig(u0_2 builder) {
        List primaryFpsRanges = primaryRangeChecker.getMergedResolutions(builder);
        builder.D(m0_2.w, primaryFpsRanges);

        builder.D(d1_2.B, maxRange(mergedRanges));

        y_2 compatibleRange = DynamicRangeMerger.merge(mergedRanges);
        if (compatibleRange == null) {
            throw new IllegalArgumentException("Failed to merge child dynamic ranges, can not find a "
                    + "dynamic range that satisfies all children.");
        }
        builder.D(z.k0_2.m, compatibleRange);

        // Zero values are skipped. When several use cases set a nonzero value, the last one in the
        // set's iteration order wins.
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            d1_2 useCaseConfig = useCase.j();
            if (useCaseConfig.i() != 0) {
                builder.D(d1_2.H, useCaseConfig.i());
            }
            if (useCaseConfig.w() != 0) {
                builder.D(d1_2.G, useCaseConfig.w());
            }
        }
    }

    void startSessions() {
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            useCase.L();
            useCase.J();
        }
    }

    void stopSessions() {
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            useCase.M();
        }
    }

    void updateSessions() {
        A.i_2.a();
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            f(useCase);
        }
    }

    /**
     * The old map is replaced, not merged, so use cases left out make getSession throw afterwards.
     */
    void setSessionStates(Map sessionConfigs) {
        this.sessionConfigs.clear();
        this.sessionConfigs.putAll(sessionConfigs);
        for (Map.Entry entry : (Set<Map.Entry>) this.sessionConfigs.entrySet()) {
            D0_2 useCase = (D0_2) entry.getKey();
            E_2 session = (E_2) entry.getValue();
            // Each use case receives its session's n, q and r before H runs.
            useCase.T(session.n());
            useCase.S(session.q());
            useCase.W(session.r(), null);
            useCase.H();
        }
    }

    void applyConfigs() {
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            useCase.U((G_2) Objects.requireNonNull(surfaceHandlers.get(useCase)));
        }
    }

    void configureSessions() {
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            useCase.b((G_2) Objects.requireNonNull(surfaceHandlers.get(useCase)),
                    null, null, useCase.k(true, streamConfig));
        }
    }

    @Override
    public void d(D0_2 useCase) {
        A.i_2.a();
        if (isActive(useCase)) {
            return;
        }

        activeStates.put(useCase, true);
        Y_2 singleSurface = getSingleSurface(useCase);
        if (singleSurface != null) {
            submitSession(getSession(useCase), singleSurface, useCase.w());
        }
    }

    @Override
    public void e(D0_2 useCase) {
        A.i_2.a();
        if (!isActive(useCase)) {
            return;
        }

        E_2 session = getSession(useCase);
        Y_2 singleSurface = getSingleSurface(useCase);
        if (singleSurface != null) {
            submitSession(session, singleSurface, useCase.w());
        } else {
            session.m();
        }
    }

    @Override
    public void f(D0_2 useCase) {
        A.i_2.a();

        // This runs before the active check, so it throws even for an inactive use case that has
        // no session.
        E_2 session = getSession(useCase);

        if (isActive(useCase)) {
            Y_2 singleSurface = getSingleSurface(useCase);
            if (singleSurface != null) {
                submitSession(session, singleSurface, useCase.w());
            }
        }
    }

    @Override
    public void p(D0_2 useCase) {
        A.i_2.a();
        if (!isActive(useCase)) {
            return;
        }

        // The flag is cleared before m(), so a later d() submits again.
        activeStates.put(useCase, false);
        getSession(useCase).m();
    }

    /**
     * super.b runs first, then one result fans out to the session config callbacks of every use
     * case.
     */
    k_2 createCaptureCallback() {
        return new k_2() {
            @Override
            public void b(int cameraId, r_2 result) {
                super.b(cameraId, result);
                for (D0_2 useCase : (Set<D0_2>) useCases) {
                    dispatchResult(result, useCase.w(), cameraId);
                }
            }
        };
    }

    /**
     * Returns the same Set instance that was given to the constructor.
     */
    Set getUseCases() {
        return useCases;
    }

    /**
     * Single-camera variant that uses only the primary config and checker.
     */
    Map buildSingleStreamInfos(E_2 session, int cameraId, boolean mirror) {
        Map infos = new HashMap();
        for (D0_2 useCase : (Set<D0_2>) useCases) {
            infos.put(useCase, createStreamInfo(useCase,
                    primaryRangeChecker,
                    primaryConfig, session, cameraId, mirror));
        }
        return infos;
    }
}
