/*
 * Contract for scheduling a download of a remote URI to a local path, with a title, a description
 * and a retry count.
 */
package push.download;

import app.core.Message;

public interface DownloadStarter {
    void enqueue(String remoteUri, String localPath, Message title, Message description, int retries);
}
