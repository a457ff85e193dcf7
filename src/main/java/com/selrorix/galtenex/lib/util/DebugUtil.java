/*
 * Debug helpers that write stack traces to the logger. Two methods log each frame of a thread's
 * current stack at error level between start and end markers; printWarnStackTrace builds one
 * warn-level message of the caller's frames.
 */
package com.selrorix.galtenex.lib.util;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

public class DebugUtil {
    private static ILogger log = LoggerFactory
            .getLogger(DebugUtil.class);

    public static void printCurrentStackTrace() {
        printThreadStackTrace(Thread.currentThread());
    }

    /**
     * Print some thread of the stack information,need to pay attention to the effect of performance.
     */
    public static void printThreadStackTrace(Thread thread) {
        // getStackTrace on another thread returns a snapshot that may already be stale when
        // logged.
        StackTraceElement[] stackTraceElements = thread.getStackTrace();
        log.error("StackTrace ===============start=========================");
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            log.error("StackTrace {}", stackTraceElement.toString());
        }
        log.error("StackTrace ===============end=========================");
    }

    public static void printWarnStackTrace() {
        // A new Throwable captures the current stack, whose element 0 is this method itself.
        Throwable throwable = new Throwable();
        StackTraceElement aStackTrace[] = throwable.getStackTrace();
        StringBuilder sb = new StringBuilder();
        if (aStackTrace != null) {
            String rn = System.getProperty("line.separator");
            // Starting at index 1 skips this method's own frame, so the output begins at the
            // caller.
            for (int i = 1; i < aStackTrace.length; ++i) {
                StackTraceElement ste = aStackTrace[i];
                String cal = ste.getClassName();
                String md = ste.getMethodName();
                String fn = ste.getFileName();
                int lnn = ste.getLineNumber();
                sb
                        .append("at ")
                        .append(cal).append(".")
                        .append(md).append("(")
                        .append(fn).append(":")
                        .append(lnn).append(")").append(rn);
            }
        }

        log.warn("printWarnStackTrace:{}", sb.toString());

    }
}
