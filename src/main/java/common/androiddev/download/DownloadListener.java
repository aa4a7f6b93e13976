/*
 * Receives progress, exception messages and non-200 HTTP status codes from Downloader.download.
 */
package common.androiddev.download;

public interface DownloadListener {
    public abstract void onProgress(long readTotal, long filesize);

    public abstract void onError(String message);

    /**
     * Receives the HTTP status code.
     */
    public abstract void onHttpError(int statusCode);
}
