/*
 * Each of the five level methods has an empty body, so whatever AbstractLogger passes to them is
 * discarded without output, message and throwable alike.
 */
package com.selrorix.galtenex.lib.log;

/**
 * Logger for release builds: every sink drops its message.
 */
public class EmptyLogger extends AbstractLogger {

    public EmptyLogger() {
        super("");
    }

    @Override
    protected void d(String tag, String message, Throwable t) {
    }

    @Override
    protected void e(String tag, String message, Throwable t) {
    }

    @Override
    protected void i(String tag, String message, Throwable t) {
    }

    @Override
    protected void v(String tag, String message, Throwable t) {
    }

    @Override
    protected void w(String tag, String message, Throwable t) {
    }
}
