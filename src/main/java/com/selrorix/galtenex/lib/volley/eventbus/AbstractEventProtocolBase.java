/*
 * Base class for the event value objects. It keeps the integer result type passed to its
 * constructor and returns it unchanged from getResultType.
 */
package com.selrorix.galtenex.lib.volley.eventbus;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

public abstract class AbstractEventProtocolBase {

    private int resultType = 0;

    public AbstractEventProtocolBase(int resultType) {
        ILogger logProvider = LoggerFactory.getLogger(AbstractEventProtocolBase.class);
        // Each construction of any subclass writes one debug entry, so creating many events adds
        // log output.
        logProvider.debug("[resultType]: [{}]", resultType);
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }
}
