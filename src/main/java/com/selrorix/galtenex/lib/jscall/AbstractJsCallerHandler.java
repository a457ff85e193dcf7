/*
 * Base for JS-call handlers that stores the callback results go back through; subclasses supply
 * getJsCallType and responseData.
 */
package com.selrorix.galtenex.lib.jscall;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

public abstract class AbstractJsCallerHandler implements JsCallNativeInterface {

    protected JsCallerHandlerInterface handler;
    protected ILogger log = LoggerFactory.getLogger(AbstractJsCallerHandler.class);
    public AbstractJsCallerHandler(JsCallerHandlerInterface handler){
        this.handler = handler;
    }

}
