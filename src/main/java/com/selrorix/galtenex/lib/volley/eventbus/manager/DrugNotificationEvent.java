/*
 * Event holding a result type and an Android Intent. Unlike the sibling events it does not extend
 * the shared base class, so constructing it logs nothing.
 */
package com.selrorix.galtenex.lib.volley.eventbus.manager;

import android.content.Intent;

public class DrugNotificationEvent {

    private int resultType;

    private Intent intent;

    public DrugNotificationEvent(int resultType, Intent intent) {
        this.resultType = resultType;
        this.intent = intent;
    }

    public int getResultType() {
        return resultType;
    }

    public Intent getIntent() {
        return intent;
    }
}
