package app.download;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * API for communicating with MDM server.
 */
public interface MdmApi {

    /** Check if MDM connection is available. */
    boolean isConnected();

    /** Get device info from server. */
    Object getDeviceInfo(Continuation continuation);

    /** Get policy configuration from server. */
    Object getPolicy(Continuation continuation);

    /** Send report to server. */
    Object sendReport(String report, Continuation continuation);

    /** Upload log files to server. */
    Object uploadLogs(List files, Continuation continuation);
}
