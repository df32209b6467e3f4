package com.evmero.log;

/**
 * Logging contract that follows android.util.Log method names. Every method returns SUCCESSFUL or
 * FAILED.
 */
public interface ILogger {
    public static final int FAILED = -1;
    public static final int SUCCESSFUL = 0;

    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable ex);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable ex);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable ex);

    public int w(String tag, String msg);

    public int w(String tag, Throwable tr);

    public int w(String tag, String msg, Throwable ex);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable ex);

    public int wtf(String tag, String msg);

    public int wtf(String tag, Throwable tr);

    public int wtf(String tag, String msg, Throwable ex);

    /**
     * priority takes the constants below. They match android.util.Log's values, except
     * TERRIBLE_FAILURE, which has no counterpart there.
     */
    public int println(int priority, String tag, String msg);

    /**
     * Must be called before logging so an output exists. close() releases it.
     */
    public int open();

    public int close();

    /**
     * Priority constant for the println method; use Log.d.
     */
    public static final int DEBUG = 3;
    /**
     * Priority constant for the println method; use Log.i.
     */
    public static final int INFO = 4;
    /**
     * Priority constant for the println method; use Log.w.
     */
    public static final int WARN = 5;
    /**
     * Priority constant for the println method; use Log.e.
     */
    public static final int ERROR = 6;
    /**
     * Priority constant for the println method. What a Terrible Failure
     *
     * @see android.util.Log#wtf
     */
    public static final int TERRIBLE_FAILURE = 9;
    /**
     * Priority constant for the println method.
     *
     * @see android.util.Log#ASSERT
     */
    public static final int ASSERT = 7;
    /**
     * Priority constant for the println method; use Log.v.
     *
     * @see android.util.Log#VERBOSE
     */
    public static final int VERBOSE = 2;
}
