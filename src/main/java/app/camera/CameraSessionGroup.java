/*
 * Coordinates a fixed set of child use cases that share one parent camera stream, or a pair of
 * streams when a secondary camera is given. The constructor merges each child's default config
 * against the primary camera, builds one size resolver per camera and gives each child its own
 * handler. mergeChildConfig folds the children's needs into the parent's builder, and
 * buildStreamInfos or buildSingleStreamInfos derive each child's output from the parent's
 * SurfaceEdge. setSessionStates must supply a child's edge before the state callbacks touch it,
 * because getSession fails on a missing entry. The four state callbacks run on the main thread and
 * submit or disconnect each child's single surface, while the capture callback passes parent
 * results on to every child.
 */
package app.camera;

import androidx.camera.core.processing.SurfaceEdge;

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

import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageInputConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.TransformUtils;
import androidx.camera.core.processing.concurrent.DualOutConfig;
import androidx.camera.core.processing.util.OutConfig;
import androidx.core.util.Preconditions;

class CameraSessionGroup implements UseCase.StateChangeCallback {
    private final CameraInternal primaryConfig;
    /**
     * Maps each child use case to the parent SurfaceEdge it draws from; it stays empty until
     * setSessionStates fills it.
     */
    final Map sessionConfigs = new HashMap();
    private final ChildSizeResolver primaryRangeChecker;
    /**
     * Stays null when no secondary camera is given; only buildStreamInfos reads it.
     */
    private ChildSizeResolver secondaryRangeChecker;
    private final CameraInternal secondaryConfig;
    /**
     * Holds one ConfigureManagedApplicationCommand per child, each wrapping the primary camera;
     * bind and unbind hand it to the child as its CameraInternal.
     */
    private final Map surfaceHandlers = new HashMap();
    /**
     * Holds an active flag per child, all false at construction; the state callbacks set it and
     * read it to ignore repeated activate or deactivate calls.
     */
    final Map activeStates = new HashMap();
    /**
     * Built during field initialisation, before the constructor body assigns useCases; this works
     * because the callback reads useCases only when a capture completes.
     */
    private final CameraCaptureCallback captureCallback = createCaptureCallback();
    final Set useCases;
    /**
     * Holds each child's default config merged against the primary camera's info, computed once in
     * the constructor.
     */
    private final Map dynamicRanges;
    /**
     * Holds the same merged configs as a set, shared by both resolvers and by mergeChildConfig.
     */
    private final Set mergedRanges;
    private final UseCaseConfigFactory streamConfig;

    /**
     * secondaryConfig may be null, and then only the single-stream path can be used.
     */
    CameraSessionGroup(CameraInternal primaryConfig, CameraInternal secondaryConfig, Set useCases, UseCaseConfigFactory streamConfig, StringUtils.Callback callback) {
        this.primaryConfig = primaryConfig;
        this.secondaryConfig = secondaryConfig;
        this.streamConfig = streamConfig;
        this.useCases = useCases;

        dynamicRanges = createDynamicRanges(primaryConfig, useCases, streamConfig);
        mergedRanges = new HashSet(dynamicRanges.values());
        primaryRangeChecker = new ChildSizeResolver(primaryConfig, mergedRanges);
        if (secondaryConfig != null) {
            secondaryRangeChecker = new ChildSizeResolver(secondaryConfig, mergedRanges);
        }

        // Every child starts inactive and gets its own handler, so isActive and the handler
        // lookups never miss for a child in this set.
        for (UseCase useCase : (Set<UseCase>) useCases) {
            activeStates.put(useCase, false);
            surfaceHandlers.put(useCase, new ConfigureManagedApplicationCommand(primaryConfig, this, callback));
        }
    }

    /**
     * Takes the highest surface occupancy priority across the configs and counts a config without
     * one as 0; an empty set gives 0, and priorities 1 and 3 give 3.
     */
    private static int maxRange(Set dynamicRanges) {
        int max = 0;
        for (UseCaseConfig dynamicRange : (Set<UseCaseConfig>) dynamicRanges) {
            max = Math.max(max, dynamicRange.getSurfaceOccupancyPriority(0));
        }
        return max;
    }

    /**
     * Throws NullPointerException if setSessionStates has not supplied an edge for this child.
     */
    private SurfaceEdge getSession(UseCase useCase) {
        return (SurfaceEdge) Objects.requireNonNull(sessionConfigs.get(useCase));
    }

    /**
     * Throws NullPointerException for a use case that was not in the constructor's set.
     */
    private boolean isActive(UseCase useCase) {
        return (Boolean) Objects.requireNonNull(activeStates.get(useCase));
    }

    /**
     * Wraps the parent result with the child's repeating tag bundle, so each of that child's
     * repeating callbacks sees its own tags under the given camera id.
     */
    static void dispatchResult(CameraCaptureResult result, SessionConfig sessionConfig, int cameraId) {
        for (CameraCaptureCallback captureCallback : (List<CameraCaptureCallback>) sessionConfig.getRepeatingCameraCaptureCallbacks()) {
            captureCallback.onCaptureCompleted(cameraId,
                    new FrameResult(sessionConfig.getRepeatingCaptureConfig().getTagBundle(), result));
        }
    }

    /**
     * Every child is merged against the primary camera's info, even when a secondary camera
     * exists.
     */
    private static Map createDynamicRanges(CameraInternal primaryConfig, Set useCases, UseCaseConfigFactory streamConfig) {
        Map ranges = new HashMap();
        for (UseCase useCase : (Set<UseCase>) useCases) {
            ranges.put(useCase, useCase.mergeConfigs(primaryConfig.getCameraInfoInternal(), null, useCase.getDefaultConfig(true, streamConfig)));
        }
        return ranges;
    }

    /**
     * Derives one child's output for one camera. The resolver gives crop and size, the rotation
     * combines the child's target rotation with the edge's rotation and the camera's sensor
     * rotation, and mirroring flips when the child needs mirroring on that camera.
     */
    private OutConfig createStreamInfo(UseCase useCase, ChildSizeResolver rangeChecker, CameraInternal cameraConfig, SurfaceEdge session, int cameraId, boolean mirror) {
        int sensorRotation = cameraConfig.getCameraInfo().getSensorRotationDegrees(cameraId);
        // True when the edge's sensor-to-buffer transform mirrors the image, whichever way the
        // lens faces.
        boolean cameraFacingFront = TransformUtils.isMirrored(session.getSensorToBufferTransform());
        UseCaseConfig dynamicRange = (UseCaseConfig) Objects.requireNonNull(dynamicRanges.get(useCase));

        Pair maxSupportedSize = rangeChecker.getCropAndSize(
                dynamicRange,
                session.getCropRect(),
                TransformUtils.getRotationDegrees(session.getSensorToBufferTransform()),
                mirror);
        Rect cropRect = (Rect) maxSupportedSize.first;
        Size size = (Size) maxSupportedSize.second;
        // Always measured against the primary camera, so a child's primary and secondary outputs
        // share this value.
        int viewRotation = getRelativeRotation(useCase, primaryConfig);
        ConfigureManagedApplicationCommand surfaceHandler = (ConfigureManagedApplicationCommand) Objects.requireNonNull(surfaceHandlers.get(useCase));
        // The handler keeps the last value written; in the dual path the secondary call writes the
        // same value again.
        surfaceHandler.setRotationDegrees(viewRotation);
        // For example, viewRotation 90, edge rotation 270 and sensor rotation 90 give
        // within360(270) = 270.
        int rotationDegrees = TransformUtils.within360(viewRotation + session.getRotationDegrees() - sensorRotation);
        // A rotation of 90 or 270 swaps width and height, so 1920x1080 becomes 1080x1920; 0 or 180
        // keeps the size.
        Size rotatedSize = TransformUtils.rotateSize(size, rotationDegrees);
        // XOR: a mirrored edge and a child that needs mirroring cancel out to no mirroring.
        boolean mirroring = cameraFacingFront ^ useCase.isMirroringRequired(cameraConfig);
        return OutConfig.of(getTemplateType(useCase),
                getImageFormat(useCase),
                cropRect,
                rotatedSize,
                rotationDegrees,
                mirroring);
    }

    /**
     * invalidate() always runs before setProvider(). A SurfaceClosedException is not rethrown; it is
     * reported as SESSION_ERROR_SURFACE_NEEDS_RESET, or dropped when the config has no error listener.
     */
    private static void submitSession(
            SurfaceEdge session,
            DeferrableSurface config, SessionConfig sessionConfig) {
        session.invalidate();
        try {
            session.setProvider(config);
        } catch (DeferrableSurface.SurfaceClosedException e) {
            if (sessionConfig.getErrorListener() != null) {
                sessionConfig.getErrorListener().onError(sessionConfig,
                        SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET);
            }
        }
    }

    /**
     * ImageCapture children get JPEG output; every other child gets the private format.
     */
    private static int getImageFormat(UseCase useCase) {
        if (useCase instanceof ImageCapture) {
            return ImageFormat.JPEG;
        }
        return ImageFormat.PRIVATE;
    }

    /**
     * Passes the child's target rotation to this camera's sensor rotation query as the relative
     * rotation, or CAMERA_FACING_BACK when no target rotation is set.
     */
    private int getRelativeRotation(UseCase useCase, CameraInternal cameraConfig) {
        int cameraId = ((ImageOutputConfig) useCase.getCurrentConfig()).getTargetRotation(
                CameraInfo.CAMERA_FACING_BACK);
        return cameraConfig.getCameraInfo().getSensorRotationDegrees(cameraId);
    }

    /**
     * More than one surface fails the Preconditions.checkState check, and no surface gives null.
     */
    @Nullable
    static DeferrableSurface getSingleSurface(UseCase useCase) {
        List surfaceList;
        // For ImageCapture the surfaces come from the whole session config; for other children
        // they come only from the repeating capture config.
        if (useCase instanceof ImageCapture) {
            surfaceList = useCase.getSessionConfig().getSurfaces();
        } else {
            surfaceList = useCase.getSessionConfig().getRepeatingCaptureConfig().getSurfaces();
        }
        Preconditions.checkState(surfaceList.size() <= 1);
        return surfaceList.size() == 1 ? (DeferrableSurface) surfaceList.get(0) : null;
    }

    /**
     * Preview, ImageCapture and all other children each map to one fixed template value that goes
     * into OutConfig.
     */
    private static int getTemplateType(UseCase useCase) {
        if (useCase instanceof Preview) {
            return 1;
        } else if (useCase instanceof ImageCapture) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Requires a secondary camera: without one, requireNonNull throws NullPointerException before
     * any output is built. Both outputs of a child use the same camera id and mirror flag.
     */
    Map buildStreamInfos(
            SurfaceEdge clientA,
            SurfaceEdge clientB,
            int cameraId, boolean mirror) {
        Map infos = new HashMap();
        for (UseCase useCase : (Set<UseCase>) useCases) {
            infos.put(useCase, DualOutConfig.of(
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

    CameraCaptureCallback getCallback() {
        return captureCallback;
    }

    /**
     * Writes three values into the parent's builder: the primary resolver's merged resolution
     * list, the highest occupancy priority and a dynamic range that every child accepts.
     */
    void mergeChildConfig(MutableConfig builder) {
        List primaryFpsRanges = primaryRangeChecker.getMergedResolutions(builder);
        builder.insertOption(ImageOutputConfig.OPTION_CUSTOM_ORDERED_RESOLUTIONS, primaryFpsRanges);

        builder.insertOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY, maxRange(mergedRanges));

        DynamicRange compatibleRange = DynamicRangeMerger.merge(mergedRanges);
        // When no common range exists this throws IllegalArgumentException, and the resolutions
        // and priority already inserted stay in the builder.
        if (compatibleRange == null) {
            throw new IllegalArgumentException("Failed to merge child dynamic ranges, can not find a "
                    + "dynamic range that satisfies all children.");
        }
        builder.insertOption(ImageInputConfig.OPTION_INPUT_DYNAMIC_RANGE, compatibleRange);

        // Only non-zero stabilization modes are copied; when several children set one, the last in
        // the set's iteration order wins.
        for (UseCase useCase : (Set<UseCase>) useCases) {
            UseCaseConfig useCaseConfig = useCase.getCurrentConfig();
            if (useCaseConfig.getVideoStabilizationMode() != 0) {
                builder.insertOption(UseCaseConfig.OPTION_VIDEO_STABILIZATION_MODE, useCaseConfig.getVideoStabilizationMode());
            }
            if (useCaseConfig.getPreviewStabilizationMode() != 0) {
                builder.insertOption(UseCaseConfig.OPTION_PREVIEW_STABILIZATION_MODE, useCaseConfig.getPreviewStabilizationMode());
            }
        }
    }

    /**
     * Each child is told that the session started and then that camera control is ready, in that
     * order.
     */
    void startSessions() {
        for (UseCase useCase : (Set<UseCase>) useCases) {
            useCase.onSessionStart();
            useCase.onCameraControlReady();
        }
    }

    void stopSessions() {
        for (UseCase useCase : (Set<UseCase>) useCases) {
            useCase.onSessionStop();
        }
    }

    /**
     * Resubmits the surface of every active child; every child must already have an edge from
     * setSessionStates.
     */
    void updateSessions() {
        Threads.checkMainThread();
        for (UseCase useCase : (Set<UseCase>) useCases) {
            onUseCaseReset(useCase);
        }
    }

    /**
     * Replaces all edges, then pushes each edge's crop rect, transform and stream spec into its
     * child before notifying it; children without an entry are left unchanged.
     */
    void setSessionStates(Map sessionConfigs) {
        this.sessionConfigs.clear();
        this.sessionConfigs.putAll(sessionConfigs);
        for (Map.Entry entry : (Set<Map.Entry>) this.sessionConfigs.entrySet()) {
            UseCase useCase = (UseCase) entry.getKey();
            SurfaceEdge session = (SurfaceEdge) entry.getValue();
            useCase.setViewPortCropRect(session.getCropRect());
            useCase.setSensorToBufferTransformMatrix(session.getSensorToBufferTransform());
            useCase.updateSuggestedStreamSpec(session.getStreamSpec(), null);
            useCase.notifyState();
        }
    }

    /**
     * Unbinds each child from its own handler, which undoes configureSessions.
     */
    void applyConfigs() {
        for (UseCase useCase : (Set<UseCase>) useCases) {
            useCase.unbindFromCamera((CameraInternal) Objects.requireNonNull(surfaceHandlers.get(useCase)));
        }
    }

    /**
     * Binds each child to its handler with its default config.
     */
    void configureSessions() {
        for (UseCase useCase : (Set<UseCase>) useCases) {
            useCase.bindToCamera((CameraInternal) Objects.requireNonNull(surfaceHandlers.get(useCase)),
                    null, null, useCase.getDefaultConfig(true, streamConfig));
        }
    }

    @Override
    public void onUseCaseActive(UseCase useCase) {
        Threads.checkMainThread();
        // A child that is already active is ignored, so a repeated activation submits nothing.
        if (isActive(useCase)) {
            return;
        }

        // The flag is set before the surface lookup, so a child whose session lists more than one
        // surface stays marked active when checkState throws.
        activeStates.put(useCase, true);
        DeferrableSurface singleSurface = getSingleSurface(useCase);
        // A child without a surface is marked active, but nothing is submitted until an update or
        // reset brings one.
        if (singleSurface != null) {
            submitSession(getSession(useCase), singleSurface, useCase.getSessionConfig());
        }
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
        Threads.checkMainThread();
        // Updates to inactive children are ignored; their surface is submitted when they become
        // active.
        if (!isActive(useCase)) {
            return;
        }

        SurfaceEdge session = getSession(useCase);
        DeferrableSurface singleSurface = getSingleSurface(useCase);
        if (singleSurface != null) {
            submitSession(session, singleSurface, useCase.getSessionConfig());
        } else {
            // The child no longer has a surface, so the edge is disconnected.
            session.disconnect();
        }
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
        Threads.checkMainThread();

        // Looked up before the active check, so reset throws NullPointerException for a child
        // without an edge even when that child is inactive.
        SurfaceEdge session = getSession(useCase);

        if (isActive(useCase)) {
            DeferrableSurface singleSurface = getSingleSurface(useCase);
            if (singleSurface != null) {
                // Unlike onUseCaseUpdated, a missing surface here leaves the edge as it is.
                submitSession(session, singleSurface, useCase.getSessionConfig());
            }
        }
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
        Threads.checkMainThread();
        if (!isActive(useCase)) {
            return;
        }

        // The flag is cleared before the disconnect, so a second deactivation returns early.
        activeStates.put(useCase, false);
        getSession(useCase).disconnect();
    }

    CameraCaptureCallback createCaptureCallback() {
        return new CameraCaptureCallback() {
            @Override
            public void onCaptureCompleted(int cameraId, CameraCaptureResult result) {
                // Runs the base behaviour first, then forwards the same result to every child's
                // repeating callbacks.
                super.onCaptureCompleted(cameraId, result);
                for (UseCase useCase : (Set<UseCase>) useCases) {
                    dispatchResult(result, useCase.getSessionConfig(), cameraId);
                }
            }
        };
    }

    /**
     * Returns the set passed to the constructor itself, not a copy.
     */
    Set getUseCases() {
        return useCases;
    }

    /**
     * Uses only the primary camera and resolver, so this works when no secondary camera was given.
     */
    Map buildSingleStreamInfos(SurfaceEdge session, int cameraId, boolean mirror) {
        Map infos = new HashMap();
        for (UseCase useCase : (Set<UseCase>) useCases) {
            infos.put(useCase, createStreamInfo(useCase,
                    primaryRangeChecker,
                    primaryConfig, session, cameraId, mirror));
        }
        return infos;
    }
}
