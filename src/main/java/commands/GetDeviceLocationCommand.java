/*
 * Starts a single location request and returns nothing at once. The outcome is reported later
 * through onLocationUpdate or onLocationTimeout, and each of these stops location requests and
 * sends its own result. Only a failure while starting the request produces an immediate error
 * result.
 */
package commands;

import android.content.Context;
import android.location.Location;

import app.core.AppLogger;
import app.dataplan.type.ActionResult;
import app.dataplan.type.RemoteCommand;
import app.helper.LocationHelper;
import app.mdm.message.CommandResult;
import app.mdm.message.CommandResultMessage;
import app.mdm.message.ErrorResultMessage;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.R;
import device.policy.PolicyAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Asks for one location fix. The result is sent later, by LocationReceiver: the fix when it
 * comes, or a timeout error when none comes in time.
 */
public final class GetDeviceLocationCommand extends BaseRequest {

    /** Default-argument bridge for MdmXmlParser: bit 2 of mask drops the comment. */
    public GetDeviceLocationCommand(String id, String comment, int mask, DefaultConstructorMarker marker) {
        // Mask 2 or 3 gives a null comment; mask 0 or 1 keeps it.
        this(id, (mask & 2) != 0 ? null : comment);
    }

    public GetDeviceLocationCommand(String id, String comment) {
        super(RemoteCommand.GetDeviceLocation, id, comment);
        setEnabled(true);
    }

    @Override
    protected CommandResult performAction(Context context, PolicyAdapter policyAdapter) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            LocationHelper.INSTANCE.requestLocation(context, this);
            // A null result tells the running thread to send nothing now, since the answer comes
            // through the callbacks below.
            return null;
        } catch (Exception e) {
            AppLogger.logException(context, e);
            return new ErrorResultMessage(context, this, e);
        }
    }

    public final void onLocationUpdate(Context context, Location location) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(location, "location");
        // Location requests are stopped before the result is built, so they end even if building
        // or sending the result throws.
        LocationHelper.INSTANCE.stopLocation(context);
        CommandResultMessage result = new CommandResultMessage(context, getId(), getType());
        // Each value is appended in Java's default string form, one CRLF-terminated element per
        // line; locationDate is the fix time in milliseconds since the epoch, as Location.getTime
        // returns it.
        result.setCustomMessage("  <result>" + ActionResult.Success + "</result>\r\n"
                + "  <latitude>" + location.getLatitude() + "</latitude>\r\n"
                + "  <longitude>" + location.getLongitude() + "</longitude>\r\n"
                + "  <accuracy>" + location.getAccuracy() + "</accuracy>\r\n"
                + "  <locationDate>" + location.getTime() + "</locationDate>\r\n");
        AppDataStore.INSTANCE.setLastExecutedCommand(getType().name());
        // The request sends its own result here, because performAction returned null and nothing
        // else will send it.
        sendResult(context, result);
    }

    public final void onLocationTimeout(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LocationHelper.INSTANCE.stopLocation(context);
        // A timeout sends an error built from a string resource and, unlike a fix, leaves the last
        // executed command unchanged.
        sendResult(context, new ErrorResultMessage(context, this, R.string.location_timeout));
    }
}
