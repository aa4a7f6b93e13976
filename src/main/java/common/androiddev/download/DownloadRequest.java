/*
 * Holds the URL and target file for one download, plus a cancellation flag. The caller can set the
 * flag to stop the copy loop, and Downloader also sets it on errors so that the partial file is
 * deleted.
 */
package common.androiddev.download;

import java.io.File;

public final class DownloadRequest {
    public DownloadRequest() {
        cancelled = false;
    }

    public final String getUrl() {
        return url;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final File getFile() {
        return file;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void cancel() {
        cancelled = true;
    }

    private boolean cancelled;
    private File file;
    private String url;
}
