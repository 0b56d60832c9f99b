package app.download;

import java.util.List;

import com.midevan.clientmdm.data.dto.responses.CatalogApiResponse;

import kotlin.coroutines.Continuation;

/**
 * API for communicating with MDM server.
 */
public interface MdmApi {

    /** Check if MDM connection is available. */
    boolean isConnected();

    /** Get device info from server. */
    Object getDeviceInfo(Continuation<? super CatalogApiResponse> continuation);

    /** Get policy configuration from server. */
    Object getPolicy(Continuation<? super CatalogApiResponse> continuation);

    /** Send report to server. */
    Object sendReport(String report, Continuation<? super CatalogApiResponse> continuation);

    /** Upload log files to server. */
    Object uploadLogs(List<String> files, Continuation<? super CatalogApiResponse> continuation);
}
