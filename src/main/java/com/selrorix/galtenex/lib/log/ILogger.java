/*
 * Logging contract with verbose, debug, info, warn and error levels. Each level takes a plain
 * message, a message with a Throwable, or a message whose "{}" placeholders are filled from
 * varargs; error also accepts a lone Throwable.
 */
package com.selrorix.galtenex.lib.log;

public interface ILogger {
    void verbose(String message);

    void verbose(String message, Throwable t);

    void verbose(String message, Object... args);

    void debug(String message);

    void debug(String message, Throwable t);

    void debug(String message, Object... args);

    void info(String message);

    void info(String message, Throwable t);

    void info(String message, Object... args);

    void warn(String message);

    void warn(String message, Throwable t);

    void warn(String message, Object... args);

    void error(Throwable t);

    void error(String message);

    void error(String message, Throwable t);

    void error(String message, Object... args);
}
