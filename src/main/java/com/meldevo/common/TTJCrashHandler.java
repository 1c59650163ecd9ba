/*
 * init must be called first: it keeps the application context and installs this singleton as the
 * default handler, remembering the one it replaces. On a crash, uncaughtException writes a text
 * report (time, thread, device, stack trace) into files/crash, then passes the exception on so the
 * usual crash behaviour still follows. sendPreviousReportsToServer, called later, reads each .log
 * file there and posts it with the user token and device details. A file is deleted only when the
 * server answers OK, so failed uploads stay for the next call.
 */
package com.meldevo.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.login.SaveAppExceptionMsgRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.renneza.util.LogHelper;
import com.renneza.util.NetworkHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: each one is saved as a report file, then handed to the previous
 * handler. sendPreviousReportsToServer uploads the saved reports and deletes each one the server
 * accepted.
 */
public class TTJCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = TTJCrashHandler.class.getSimpleName();
    private static final String REPORT_DIR = "crash";
    private static final String REPORT_EXT = ".log";
    private static TTJCrashHandler sInstance;

    private Context mContext;
    /**
     * The handler in place before init, or null if there was none. It is called after saving, so
     * the process still ends as it would have.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private TTJCrashHandler() {
    }

    public static synchronized TTJCrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new TTJCrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept so the handler does not hold on to whichever activity
        // called init.
        mContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Errors while saving are only logged, so the previous handler is still reached.
        try {
            saveReport(thread, ex);
        } catch (Exception e) {
            LogHelper.e(TAG, "--- saving crash report failed: " + e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private File reportDir() {
        return new File(mContext.getFilesDir(), REPORT_DIR);
    }

    private void saveReport(Thread thread, Throwable ex) throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The locale is fixed so the date digits do not depend on the device language.
        pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        pw.println("thread: " + thread.getName());
        pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        ex.printStackTrace(pw);
        pw.flush();
        File dir = reportDir();
        // If the directory cannot be made, opening the file throws, and uncaughtException logs it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp in the name, as in crash-<millis>.log, keeps reports from
        // overwriting one another.
        FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + REPORT_EXT));
        try {
            out.write(sw.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public void sendPreviousReportsToServer() {
        File[] reports = reportDir().listFiles();
        // listFiles returns null when the directory does not exist, which means no report has been
        // saved yet.
        if (reports == null) {
            return;
        }
        HttpProxy httpProxy = new HttpProxy(mContext);
        for (final File report : reports) {
            // Only report files written by saveReport are sent.
            if (!report.isFile() || !report.getName().endsWith(REPORT_EXT)) {
                continue;
            }
            SaveAppExceptionMsgRequest request = new SaveAppExceptionMsgRequest();
            request.setUserToken(BaseInfo.getInstance().getUserToken());
            request.setMobileUuid(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            request.setMobileModel(Build.MODEL);
            request.setMobileNetwork(NetworkHelper.getNetworkType(mContext));
            try {
                request.setExceptionMsg(readFile(report));
            } catch (Exception e) {
                LogHelper.e(TAG, "--- reading crash report failed: " + e);
                // An unreadable report is skipped and left on disk.
                continue;
            }
            httpProxy.post(request, new HttpProxy.OnResponse<RequestReponse>() {
                @Override
                public void onResponse(RequestReponse result) {
                    if (result != null && result.isResultOk()) {
                        // The callback holds the final file reference and deletes it only on an OK
                        // result.
                        report.delete();
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse error) {
                    // Kept for the next start.
                }
            });
        }
    }

    private static String readFile(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            // The file length fixes the buffer size. The loop reads until the buffer is full
            // because read may return fewer bytes.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                // If the stream ends before the buffer is full, only the bytes read so far are
                // decoded.
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }
}
