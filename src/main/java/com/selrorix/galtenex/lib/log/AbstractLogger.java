/*
 * Turns the ILogger level methods into five abstract sinks (v, d, i, w, e) that subclasses
 * implement, and each call passes along the tag given at construction. Plain and Throwable
 * overloads forward the message unchanged. The final varargs overloads first run format, which
 * fills each "{}" in turn with the next parameter. Subclasses therefore always receive a finished
 * message string plus a Throwable that may be null.
 */
package com.selrorix.galtenex.lib.log;

public abstract class AbstractLogger implements ILogger {

    /**
     * The placeholder that format searches for; its length of two characters is why the scan index
     * advances by 2 after each match.
     */
    public static final String DELIM_STR = "{}";

    private final String tag;

    public AbstractLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void verbose(String message) {
        v(tag, message, null);
    }

    @Override
    public void verbose(String message, Throwable t) {
        v(tag, message, t);
    }

    @Override
    public final void verbose(String message, Object... params) {
        v(tag, format(message, params), null);
    }

    @Override
    public void debug(String message) {
        d(tag, message, null);
    }

    @Override
    public void debug(String message, Throwable t) {
        d(tag, message, t);
    }

    @Override
    public final void debug(String message, Object... params) {
        d(tag, format(message, params), null);
    }

    @Override
    public void info(String message) {
        i(tag, message, null);
    }

    @Override
    public void info(String message, Throwable t) {
        i(tag, message, t);
    }

    @Override
    public final void info(String message, Object... params) {
        i(tag, format(message, params), null);
    }

    @Override
    public void warn(String message) {
        w(tag, message, null);
    }

    @Override
    public void warn(String message, Throwable t) {
        w(tag, message, t);
    }

    @Override
    public final void warn(String message, Object... params) {
        w(tag, format(message, params), null);
    }

    @Override
    public void error(Throwable t) {
        e(tag, "", t);
    }

    @Override
    public void error(String message) {
        e(tag, message, null);
    }

    @Override
    public void error(String message, Throwable t) {
        e(tag, message, t);
    }

    @Override
    public final void error(String message, Object... params) {
        e(tag, format(message, params), null);
    }

    /**
     * Example: "a{}b{}c" with [1, 2] gives "a1b2c". Parameters beyond the number of placeholders
     * are dropped, surplus "{}" stay literal, and a null parameter prints as "null". If anything
     * throws, such as a null pattern or null params, the pattern comes back unchanged.
     */
    private String format(String messagePattern, Object[] params) {

        int i = 0;
        int l = 0;

        StringBuffer sbuf = null;

        try {
            sbuf = new StringBuffer(messagePattern.length() + 50);

            for (l = 0; l < params.length; l++) {

                int j = messagePattern.indexOf(DELIM_STR, i);

                if (j == -1) {
                    // no more variables
                    break;
                } else {
                    sbuf.append(messagePattern.substring(i, j));
                    sbuf.append(params[l]);
                    // Skips past the matched "{}" so the next search and the trailing substring
                    // start after it.
                    i = j + 2;
                }
            }
            // append the characters following the last {} pair.
            sbuf.append(messagePattern.substring(i, messagePattern.length()));
            messagePattern = sbuf.toString();
            return messagePattern;

        } catch (Exception e) {
        }

        return messagePattern;

    }

    protected abstract void d(String tag, String message, Throwable t);

    protected abstract void e(String tag, String message, Throwable t);

    protected abstract void i(String tag, String message, Throwable t);

    protected abstract void v(String tag, String message, Throwable t);

    protected abstract void w(String tag, String message, Throwable t);

}
