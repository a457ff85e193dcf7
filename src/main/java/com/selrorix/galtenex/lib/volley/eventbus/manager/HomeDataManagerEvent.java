/*
 * Event carrying a result type plus an integer operation code, both fixed at construction and read
 * back through getters.
 */
package com.selrorix.galtenex.lib.volley.eventbus.manager;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class HomeDataManagerEvent extends AbstractEventProtocolBase {

    private final int operation;

    public HomeDataManagerEvent(int resultType, int operation) {
        super(resultType);
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }
}
