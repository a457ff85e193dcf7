/*
 * Varargs callback through which handlers return results to their owner.
 */
package com.selrorix.galtenex.lib.jscall;

public interface JsCallerHandlerInterface {

    void callBackData(Object... args);
}
