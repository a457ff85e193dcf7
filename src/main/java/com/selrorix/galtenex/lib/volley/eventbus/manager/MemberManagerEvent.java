/*
 * Immutable event carrying a result type and an integer member id, both set in the constructor and
 * exposed through getters.
 */
package com.selrorix.galtenex.lib.volley.eventbus.manager;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class MemberManagerEvent extends AbstractEventProtocolBase {

    private final int memberId;

    public MemberManagerEvent(int resultType, int memberId) {
        super(resultType);
        this.memberId = memberId;
    }

    public int getMemberId() {
        return memberId;
    }
}
