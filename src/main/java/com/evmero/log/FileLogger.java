/*
 * Appends formatted log lines to a file in the app's disk cache "log" directory. open() must run
 * first: it creates the directory with a .nomedia marker and opens an auto-flushing writer on a
 * new timestamped file, and close() releases it. Each level method funnels into println(priority,
 * tag, msg), which builds the line and hands it to println(String). The Throwable variants then
 * print the stack trace into the same writer.
 */
package com.evmero.log;

import com.evmero.pathology.AppContext;
import com.evmero.utils.ExternalStorageUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger implements ILogger {

    /**
     * The pattern includes brackets and a trailing space, so a line reads "[E]|[yyyy-MM-dd
     * HH:mm:ss] tag|msg".
     */
    private static final SimpleDateFormat TIMESTAMP_FMT;
    private static String LOG_DIR = "log";
    private static String BASE_FILENAME = "ijiankang.log";

    static {
        TIMESTAMP_FMT = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ", Locale.CHINA);
    }

    private String basePath = "";
    private String mPath;
    private File logDir;
    private PrintWriter printWriter;

    private String getCurrentTimeString() {
        Date timenow = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(timenow);
    }

    public String getPath() {
        return mPath;
    }

    public void println(String msg) {
        try {
            // If open() never ran or failed, printWriter is null, and the line is dropped; the
            // exception is caught and printed.
            printWriter.println(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int open() {
        logDir = ExternalStorageUtils.getDiskCacheDir(AppContext.getContext(), LOG_DIR);
        // The directory and its .nomedia marker are created only when the directory is missing; a
        // failure to create the marker is printed, and open() carries on.
        if(!logDir.exists()){
            logDir.mkdirs();
            try {
                new File(logDir, ".nomedia").createNewFile();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        basePath = logDir.getAbsolutePath()+"/"+BASE_FILENAME;
        try {
            // Each open() names a new file to the second, as "ijiankang.log-yyyy-MM-dd HH:mm:ss";
            // two opens within one second append to the same file.
            File f = new File(basePath + "-" + getCurrentTimeString());
            mPath = f.getAbsolutePath();
            // Append mode keeps earlier content, and autoflush flushes on each println, so lines
            // reach the file without waiting for close().
            printWriter = new PrintWriter(new BufferedWriter(new FileWriter(mPath, true), 2048),
                    true);
        } catch (Exception e) {
            e.printStackTrace();
            // mPath already holds the new path here, while printWriter keeps its previous value.
            return ILogger.FAILED;
        }

        return ILogger.SUCCESSFUL;
    }

    @Override
    public int close() {
        // Closing without a successful open() still returns SUCCESSFUL.
        if (null != printWriter) {
            try {
                printWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
                return ILogger.FAILED;
            }
        }
        return ILogger.SUCCESSFUL;
    }

    @Override
    public int println(int priority, String tag, String msg) {
        StringBuilder b = new StringBuilder();
        // Priorities without a case, such as ASSERT (7), get the "[O]|" prefix.
        switch (priority) {
            case ILogger.VERBOSE:
                b.append("[V]|");
                break;
            case ILogger.DEBUG:
                b.append("[D]|");
                break;
            case ILogger.INFO:
                b.append("[I]|");
                break;
            case ILogger.WARN:
                b.append("[W]|");
                break;
            case ILogger.ERROR:
                b.append("[E]|");
                break;
            case ILogger.TERRIBLE_FAILURE:
                b.append("[WTF]|");
                break;
            default:
                b.append("[O]|");
                break;
        }

        b.append(TIMESTAMP_FMT.format(new Date())).append(tag).append("|")
                .append(msg);

        println(b.toString());

        // Returns SUCCESSFUL whether or not the write happened, since println(String) catches its
        // own errors.
        return ILogger.SUCCESSFUL;
    }

    private int println(int priority, String tag, String msg, Throwable tr) {
        println(priority, tag, msg);
        if (null != printWriter) {
            try {
                // A null tr throws here and is caught, so the line is kept and only the trace is
                // skipped.
                tr.printStackTrace(printWriter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ILogger.SUCCESSFUL;
    }

    @Override
    public int v(String tag, String msg) {
        return println(ILogger.VERBOSE, tag, msg);
    }

    @Override
    public int v(String tag, String msg, Throwable tr) {
        return println(ILogger.VERBOSE, tag, msg, tr);
    }

    @Override
    public int d(String tag, String msg) {
        return println(ILogger.DEBUG, tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        return println(ILogger.DEBUG, tag, msg, tr);
    }

    @Override
    public int i(String tag, String msg) {
        return println(ILogger.INFO, tag, msg);
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        return println(ILogger.INFO, tag, msg, tr);
    }

    @Override
    public int w(String tag, String msg) {
        return println(ILogger.WARN, tag, msg);
    }

    @Override
    public int w(String tag, Throwable tr) {
        // tr must be non-null because getMessage() runs outside any catch; a null message is
        // appended as "null".
        return println(ILogger.WARN, tag, tr.getMessage(), tr);
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        return println(ILogger.WARN, tag, msg, tr);
    }

    @Override
    public int e(String tag, String msg) {
        return println(ILogger.ERROR, tag, msg);
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return println(ILogger.ERROR, tag, msg, tr);
    }

    @Override
    public int wtf(String tag, String msg) {
        return println(ILogger.TERRIBLE_FAILURE, tag, msg);
    }

    @Override
    public int wtf(String tag, Throwable tr) {
        // The same rule as w(tag, tr) holds: tr must be non-null.
        return println(ILogger.TERRIBLE_FAILURE, tag, tr.getMessage(), tr);
    }

    @Override
    public int wtf(String tag, String msg, Throwable tr) {
        return println(ILogger.TERRIBLE_FAILURE, tag, msg, tr);
    }

}
