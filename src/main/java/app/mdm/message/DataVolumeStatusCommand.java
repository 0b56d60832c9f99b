/*
 * Renders the data volume result as the custom body of a CommandResultMessage. The body is a
 * result element, then one dataVolume element per entry with its start date and its roaming, home
 * and Wi-Fi values. toString stores that body and then hands off to the base class's toString.
 */
package app.mdm.message;

import android.content.Context;

import app.activesync.DataPlanConsumption;
import app.dataplan.type.RemoteCommand;

import java.util.List;

/**
 * Result of GetDataVolumeStatus: the data used in the current cycle and the one before it, per
 * network (roaming, home, Wi-Fi), in bytes.
 */
public final class DataVolumeStatusCommand extends CommandResultMessage {
    private List<DataPlanConsumption> volumes;

    public DataVolumeStatusCommand(Context context, String commandId) {
        super(context, commandId, RemoteCommand.GetDataVolumeStatus);
    }

    public final void setVolumes(List<DataPlanConsumption> volumes) {
        this.volumes = volumes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("  <result>" + getResultCode() + "</result>\r\n");
        // With no volumes set, or an empty list, the body holds only the result line.
        if (volumes != null) {
            for (DataPlanConsumption volume : volumes) {
                sb.append("  <dataVolume><startDate>").append(volume.getCreateDate()).append("</startDate><roaming>")
                        .append(volume.getDataRoaming()).append("</roaming><home>").append(volume.getDataHome())
                        .append("</home><wifi>").append(volume.getDataWifi()).append("</wifi></dataVolume>\r\n");
            }
        }
        // The body is stored before super.toString runs, so each call rebuilds it from the current
        // volumes.
        setCustomMessage(sb.toString());
        return super.toString();
    }
}
