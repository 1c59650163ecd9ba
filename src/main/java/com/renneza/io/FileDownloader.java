/*
 * Downloads a url to a file on the calling thread, so it must be called off the main thread.
 * downloadFile resets the stop flag, checks for HTTP 200, copies the body in 8 KB chunks and
 * reports progress after each chunk when the length is known. A successful copy reports over; an
 * IOException reports fail and is rethrown. stopDownload, called from another thread, ends the
 * copy loop before the next read and mutes both final reports. A stopped or failed download leaves
 * its partial file, which deleteFile removes.
 */
package com.renneza.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into dir/name on the calling thread. Progress is reported in KB (downloaded,
 * total) while the size is known; then over, or fail when the transfer breaks. stopDownload ends
 * a running download without either report.
 */
public class FileDownloader {

    public interface OnDownloadingListerner {
        void onDownloading(int downIndex, int maxIndex);
    }

    public interface OnDownloadOverListerner {
        void onDownloadOver();
    }

    public interface OnDownloadFailListerner {
        void onDownLoadFail();
    }

    private OnDownloadingListerner mOnDownloadingListerner;
    private OnDownloadOverListerner mOnDownloadOverListerner;
    private OnDownloadFailListerner mOnDownloadFailListerner;
    /**
     * volatile because stopDownload is called from a thread other than the one running the copy
     * loop.
     */
    private volatile boolean mStopped;

    public void setmOnDownloadingListerner(OnDownloadingListerner l) {
        mOnDownloadingListerner = l;
    }

    public void setmOnDownloadOverListerner(OnDownloadOverListerner l) {
        mOnDownloadOverListerner = l;
    }

    public void setmOnDownloadFailListerner(OnDownloadFailListerner l) {
        mOnDownloadFailListerner = l;
    }

    public void downloadFile(String url, String dir, String name) throws IOException {
        // Reset at the start, so a stop from an earlier download does not cancel this one.
        mStopped = false;
        HttpURLConnection conn = null;
        try {
            File folder = new File(dir);
            folder.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 is treated as a failure, and the catch below reports it.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            // -1 when the server sends no length; then no progress is reported at all.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(new File(folder, name));
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                // The flag is checked before each read, so a stop takes effect after the chunk
                // already being written.
                while (!mStopped && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0 && mOnDownloadingListerner != null) {
                        // Example: a 2,500,000 byte file gives a max of 2441 KB, and 10,240 bytes
                        // copied report 10; max(1, …) keeps the max at least 1 for a file under 1
                        // KB.
                        mOnDownloadingListerner.onDownloading((int) (done / 1024), (int) Math.max(1, total / 1024));
                    }
                }
            } finally {
                // The streams are closed even when a read or write throws.
                out.close();
                in.close();
            }
            if (!mStopped && mOnDownloadOverListerner != null) {
                mOnDownloadOverListerner.onDownloadOver();
            }
        } catch (IOException e) {
            if (!mStopped && mOnDownloadFailListerner != null) {
                mOnDownloadFailListerner.onDownLoadFail();
            }
            // Rethrown after the report, so the caller sees the failure as well.
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns false when the file is absent or cannot be removed.
     */
    public boolean deleteFile(String dir, String name) {
        return new File(dir, name).delete();
    }

    public void stopDownload() {
        mStopped = true;
    }
}
