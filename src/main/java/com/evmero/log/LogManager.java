/*
 * Static logging front end that writes every message to the platform log under one fixed tag. It
 * mirrors the message to a FileLogger only after opening that logger has returned
 * ILogger.SUCCESSFUL. openFileLogger should run before logging starts, since earlier messages
 * reach only the platform log.
 */
package com.evmero.log;

import android.util.Log;

/**
 * Logs to android Log and, once openFileLogger has succeeded, to the log file.
 */
public class LogManager {

    private static final String TAG = "Pathology";

    private static final FileLogger fileLogger = new FileLogger();
    private static boolean fileLoggerOpened = false;

    private LogManager() {
    }

    public static void openFileLogger() {
        // Any result other than SUCCESSFUL leaves the flag false, so later calls skip the file.
        fileLoggerOpened = fileLogger.open() == ILogger.SUCCESSFUL;
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
        if (fileLoggerOpened) {
            fileLogger.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
        if (fileLoggerOpened) {
            fileLogger.d(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
        if (fileLoggerOpened) {
            fileLogger.e(TAG, msg, tr);
        }
    }
}
