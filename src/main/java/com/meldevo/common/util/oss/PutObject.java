/*
 * Streams one local file to the OSS endpoint by HTTP PUT, reporting progress after every chunk and
 * then success or failure. All listener calls are posted to the main looper, so run can execute on
 * any worker thread, as the helpers' executors do. Any exception, including a status outside 2xx,
 * ends in onFailListener, and an opened connection is disconnected in every case.
 */
package com.meldevo.common.util.oss;

import android.os.Handler;
import android.os.Looper;

import com.meldevo.manager.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file with HTTP PUT to Constant.OSS.endpoint + objectName. Runs on the calling
 * thread; the listener is called on the main thread.
 */
public class PutObject implements Runnable {

    private final String filePath;
    private final String objectName;
    private final UploadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PutObject(String filePath, String objectName, UploadListener listener) {
        this.filePath = filePath;
        this.objectName = objectName;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            File file = new File(filePath);
            // A missing file gives 0 here, and the FileInputStream below then throws, which
            // reports failure.
            final long total = file.length();
            conn = (HttpURLConnection) new URL(Constant.OSS.endpoint + objectName).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Fixed-length streaming sends the file without buffering it all in memory; the bytes
            // written must equal this length.
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(file);
            OutputStream out;
            try {
                out = conn.getOutputStream();
            } catch (java.io.IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    // Copied into a final local for the posted runnable because sent keeps
                    // changing; a 20000-byte file reports 8192, 16384, then 20000.
                    final long current = sent;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadingListener(current, total);
                        }
                    });
                }
            } finally {
                in.close();
                out.close();
            }
            // Read only after the body is closed; a status outside 200-299 is turned into an
            // exception so it takes the failure path.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("upload failed: HTTP " + code);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccessListener(filePath, objectName);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailListener(filePath);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface UploadListener {
        /** Bytes sent so far and the file size. */
        void onUploadingListener(long currentSize, long totalSize);

        /** serverName is the stored name: a relative path for WebAddressAdapter.toPicUrl. */
        void onSuccessListener(String uploadFilePath, String serverName);

        void onFailListener(String uploadFilePath);
    }
}
