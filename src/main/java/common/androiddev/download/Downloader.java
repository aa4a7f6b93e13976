/*
 * Downloads a URL into the request's file with Apache HttpClient and reports through an optional
 * listener. A 200 response is copied until the stream ends or the request is cancelled. A 301
 * rewrites the request's URL and recurses, and any other status is reported to onHttpError. The
 * file is returned on success. After any cancellation the partial file is deleted and null is
 * returned.
 */
package common.androiddev.download;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class Downloader {
    /**
     * Lower bound on the bytes between progress reports.
     */
    private static final long MIN_CHUNK_SIZE = 500000L;

    public static File download(DownloadRequest request,
            DownloadListener listener,
            int divisor) {
        File resultFile = null;
        
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(request.getUrl());
        HttpResponse response;
        try {
            // A connection or protocol failure ends the call here, with the exception's message
            // sent to the listener and null returned.
            response = httpclient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
            httpclient.getConnectionManager().shutdown();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            return null;
        }
        int responsecode = response.getStatusLine()
                .getStatusCode();
        if (responsecode == 200) {
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                try {
                    // getContentLength gives -1 when the length is unknown, which makes chunk
                    // negative, so the minimum is used.
                    long filesize = response.getEntity().getContentLength();
    
                    bis = new BufferedInputStream(response.getEntity().getContent());
                    bos = new BufferedOutputStream(new FileOutputStream(request.getFile()));
                    byte[] buf = new byte[4096];
                    int len = -1;
                    int count = 1;
                    long readTotal = 0;
                    long chunk = 0;
                    if (listener != null) {
                        // With a listener, divisor must be non-zero; division by zero throws, is
                        // caught below and cancels the download. For example, 10,000,000 bytes
                        // with divisor 10 gives 1,000,000-byte chunks, while divisor 100 gives
                        // 100,000, which is raised to 500,000.
                        chunk = filesize / divisor;
                        if (chunk < MIN_CHUNK_SIZE) {
                            chunk = MIN_CHUNK_SIZE;
                        }
                    }
                    while (!((len = bis.read(buf)) == -1 || request.isCancelled())) {
                        bos.write(buf, 0, len);
                        if (listener != null) {
                            readTotal += len;
                            // With 1,000,000-byte chunks, reports fire once the total first
                            // reaches 1,000,000, then 2,000,000, and so on. One read of at most
                            // 4096 bytes never crosses two thresholds.
                            if (readTotal >= chunk * count) {
                                listener.onProgress(readTotal, filesize);
                                count++;
                            }
                        }
                    }
                    // resultFile is set even when the loop ended by cancellation; the cancelled
                    // branch below deletes the file and clears this value.
                    resultFile = request.getFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Marking the request cancelled sends the finally block and the deletion below
                    // down their cancellation paths.
                    request.cancel();
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    request.cancel();
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }
            } finally {
                if (bis != null) {
                    try {
                        if (request.isCancelled()) {
                            httpclient.getConnectionManager().shutdown();
                        } else {
                            bis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        // A cancelled file is closed without a flush, since it is about to be
                        // deleted. A failed close cancels the request, so that file is deleted
                        // too.
                        if (!request.isCancelled()) {
                            bos.flush();
                        }
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        request.cancel();
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }
                }
            }
            if (request.isCancelled() && request.getFile()
                    .exists()) {
                request.getFile()
                        .delete();
                resultFile = null;
            }
        } else if (responsecode == 301) {
            // redirect
            try {
                // Only 301 is followed here, and the request's URL is overwritten. The client itself
                // already follows redirects, at most 100, so a redirect loop ends in the execute
                // error above instead of recursing here.
                request.setUrl(response.getFirstHeader("Location")
                        .getValue());
                resultFile = download(request, listener, divisor);
            } catch (Exception e) {
                // A missing Location header makes getFirstHeader return null; the resulting
                // exception is reported as HTTP error 301.
                if (listener != null) {
                    listener.onHttpError(responsecode);
                }
            }
        } else {
            if (listener != null) {
                listener.onHttpError(responsecode);
            }
        }

        httpclient.getConnectionManager().shutdown();
        return resultFile;
    }
}
