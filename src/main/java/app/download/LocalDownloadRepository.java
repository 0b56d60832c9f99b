package app.download;

/** Interface for local download management. */
public interface LocalDownloadRepository extends DownloadRepository {}
