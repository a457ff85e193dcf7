/*
 * Subclass of QueryMeasureDataEvent that adds no members; only its runtime type differs from the
 * parent.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

public class QueryMeasureDataForHomePageEvent extends QueryMeasureDataEvent {

    public QueryMeasureDataForHomePageEvent(int resultType) {
        super(resultType);
    }
}
