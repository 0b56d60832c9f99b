/*
 * Contract for turning a raw download-method string into a Resource result.
 */
package app.download2;

import com.midevan.clientmdm.domain.enums.DownloadMethod;
import app.result.Resource;

public interface DownloadMethodParser {
    Resource parse(String input);
}
