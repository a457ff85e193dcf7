/*
 * Prints each log line to System.out as "[time] [LEVEL] [tag] [line] message"; each sink method
 * only supplies its level name to log. A non-null throwable is printed after the line through
 * printStackTrace, which writes to System.err.
 */
package com.selrorix.galtenex.lib.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultLogger extends AbstractLogger {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final boolean LINE_NUMBER_ENABLE = true;// 打印行号

    private static final boolean TIME_ENABLE = true;// 打印时间

    public DefaultLogger(String tag) {
        super(tag);
    }

    /**
     * Creates a fresh SimpleDateFormat on every call, so no formatter instance is shared between
     * threads.
     */
    protected synchronized String getTime() {
        return new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(new Date(
                System.currentTimeMillis()));
    }

    private void log(String level, String tag, String message, Throwable throwable) {
        StringBuffer buffer = new StringBuffer();
        if (TIME_ENABLE) {
            buffer.append("[").append(getTime()).append("] ");
        }
        buffer.append("[").append(level).append("] ");
        buffer.append("[").append(tag).append("] ");

        // 打印行号
        if (LINE_NUMBER_ENABLE) {
            // Takes the first stack frame whose class name ends with the tag. A tag such as "Foo"
            // picks the line from "com.x.Foo" but would also match "com.x.BarFoo". If no frame
            // matches, the line segment is left out.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : elements) {
                if (element.getClassName().endsWith(tag)) {
                    buffer.append("[").append(element.getLineNumber()).append("] ");
                    break;
                }
            }

        }

        buffer.append(message);

        System.out.println(buffer.toString());

        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void v(String tag, String message, Throwable t) {
        log("VERBOSE", tag, message, t);
    }

    @Override
    protected void d(String tag, String message, Throwable t) {
        log("DEBUG", tag, message, t);
    }

    @Override
    protected void i(String tag, String message, Throwable t) {
        log("INFO", tag, message, t);
    }

    @Override
    protected void w(String tag, String message, Throwable t) {
        log("WARN", tag, message, t);
    }

    @Override
    protected void e(String tag, String message, Throwable t) {
        log("ERROR", tag, message, t);
    }
}
