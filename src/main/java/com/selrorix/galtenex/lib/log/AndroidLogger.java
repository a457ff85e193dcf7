/*
 * Sends log lines to Android's Log at the matching level, but only when BuildConfig.DEBUG is true,
 * so release builds emit nothing from these sinks. Every message is first prefixed by
 * toFullMessage. The prefix holds the milliseconds since this class was loaded, the tag, the
 * current thread id and the caller's source line, which getLine finds by walking the stack.
 */
package com.selrorix.galtenex.lib.log;

import android.util.Log;

import com.selrorix.galtenex.BuildConfig;

public class AndroidLogger extends AbstractLogger {
    private static final boolean DEBUG = false;

    /**
     * Reference point for the millisecond counter, captured once when the class initialises.
     */
    private static final long START_TIME = System.nanoTime();

    public AndroidLogger(String tag) {
        super(tag);
    }

    @Override
    protected void v(String tag, String message, Throwable t) {
        if (BuildConfig.DEBUG) {
            String s = toFullMessage(tag, message);
            // Only the three-argument Log call appends the throwable's stack trace, so the null
            // check picks the form.
            if (null != t) {
                Log.v(tag, s, t);
            } else {
                Log.v(tag, s);
            }

        }
    }

    @Override
    protected void d(String tag, String message, Throwable t) {
        if (BuildConfig.DEBUG) {
            String s = toFullMessage(tag, message);
            if (null != t) {
                Log.d(tag, s, t);
            } else {
                Log.d(tag, s);
            }

        }
    }

    @Override
    protected void i(String tag, String message, Throwable t) {
        if (BuildConfig.DEBUG) {
            String s = toFullMessage(tag, message);
            if (null != t) {
                Log.i(tag, s, t);
            } else {
                Log.i(tag, s);
            }
        }
    }

    @Override
    protected void w(String tag, String message, Throwable t) {
        if (BuildConfig.DEBUG) {
            String s = toFullMessage(tag, message);
            if (null != t) {
                Log.w(tag, s, t);
            } else {
                Log.w(tag, s);
            }
        }
    }

    @Override
    protected void e(String tag, String message, Throwable t) {
        if (BuildConfig.DEBUG) {
            String full_message = toFullMessage(tag, message);
            if (null != t) {
                Log.e(tag, full_message, t);
            } else {
                Log.e(tag, full_message);
            }
        }
    }

    private String toFullMessage(String tag, String message) {
        // Dividing nanoseconds by 1,000,000 gives whole milliseconds, so 2,500,000,000 ns becomes
        // 2500; the result then looks like "[2500][Tag][tid_1](57)message".
        long ms = (System.nanoTime() - START_TIME) / 1000000;
        String msg = "[" + ms + "][" + tag + "][tid_" + Thread.currentThread().getId() + "](" + getLine() + ")" +
                message;
        return msg;
    }


    /**
     * The stack runs from getStackTrace through getLine, toFullMessage and the sink into
     * AbstractLogger's level method. The first frame after the AbstractLogger frames is the code
     * that called the logger, and its line number is returned. Returns 0 when no AbstractLogger
     * frame is present.
     */
    private int getLine() {
        int i = 0;
        StackTraceElement[] s = Thread.currentThread().getStackTrace();
        boolean find = false;
        for (StackTraceElement ste : s) {
            if (ste.getClassName().equals(AbstractLogger.class.getName())) {
                find = true;
                continue;
            }
            if (find) {
                if (!ste.getClassName().equals(AbstractLogger.class.getName())) {
                    i = ste.getLineNumber();
                    break;
                }
            }
        }
        return i;
    }
}
