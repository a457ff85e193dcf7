/*
 * Event carrying a result type, a MemberModel and an isAccountInit flag, all given in the
 * constructor.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.MemberModel;

public class MemberAddEvent extends AbstractEventProtocolBase {

    private MemberModel memberModel;

    /**
     * The flag is final, while the model field is not; neither has a setter, so both stay as
     * constructed.
     */
    private final boolean isAccountInit;

    public MemberAddEvent(int resultType, MemberModel memberModel, boolean isAccountInit) {
        super(resultType);
        this.memberModel = memberModel;
        this.isAccountInit = isAccountInit;
    }

    public MemberModel getMemberModel() {
        return memberModel;
    }

    public boolean isAccountInit() {
        return isAccountInit;
    }
}
