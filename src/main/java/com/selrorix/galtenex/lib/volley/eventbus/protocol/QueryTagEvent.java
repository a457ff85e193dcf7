/*
 * Event carrying a result type and a list of TagModel. The list reference is stored as given, so
 * it may be null.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.TagModel;

import java.util.List;

public class QueryTagEvent extends AbstractEventProtocolBase {

    private List<TagModel> tagModelList;

    public QueryTagEvent(int resultType, List<TagModel> tagModelList) {
        super(resultType);
        this.tagModelList = tagModelList;
    }

    public List<TagModel> getTagModelList() {
        return tagModelList;
    }
}
